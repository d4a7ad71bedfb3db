/*
 * Robolectric tests of launch. One test follows AppTest.start to the activity left showing, prints
 * its visible texts and checks the login form. The other checks MyApplication's visibility flag
 * across resume and pause.
 */
package com.android.flows

import com.android.flows.activity.LoginActivity
import com.android.flows.activity.MyApplication
import com.calvenia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's start: prints the activity that shows and the texts on its screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {

    @Test
    fun launcherShowsTheLoginForm() {
        // texts walks the view tree depth first and collects only visible TextViews.
        val activity = start()
        val texts = texts(activity.window.decorView)
        println("Showing: ${activity.javaClass.name}")
        texts.filter { it.isNotBlank() }.forEach { println("  $it") }
        assertTrue(activity is LoginActivity)
        // Both labels must be among the visible texts, so a hidden view would fail the test.
        assertTrue(texts.containsAll(listOf(activity.getString(R.string.terms), activity.getString(R.string.login))))
        assertEquals(activity.getString(R.string.email), activity.findViewById<android.widget.EditText>(R.id.edit_email).hint)
    }

    @Test
    fun theRunningApplicationKnowsWhetherAnActivityShows() {
        // setup drives create, start and resume, so the activity counts as visible before the
        // pause.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val application = activity.get().application as MyApplication
        assertTrue(application.isActivityVisible())
        // A pause alone, without a stop, must already clear the flag.
        activity.pause()
        assertFalse(application.isActivityVisible())
    }
}
