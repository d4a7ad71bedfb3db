/*
 * Tests LoginActivity: the form checks in order, a wrong password, no network, a stored login that
 * skips the form, the login video, and a correct login stopped by the version dialog. login fills
 * the email, the password and the terms box, then clicks the login button. Results come from the
 * server asynchronously, so each one is awaited with waitUntil. LOGINKEY never becomes anything
 * but 0 or unset unless a stored login is set up beforehand.
 */
package com.android.flows

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.android.flows.activity.LoginActivity
import com.android.flows.activity.MainActivity
import com.android.flows.activity.VideoPlay
import com.android.flows.utils.Config
import com.calvenia.R
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * Each call overwrites all three fields, so earlier input never carries over.
     */
    private fun login(activity: Activity, email: String, password: String, terms: Boolean) {
        activity.findViewById<EditText>(R.id.edit_email).setText(email)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<CheckBox>(R.id.cbTerms).isChecked = terms
        activity.findViewById<View>(R.id.login).performClick()
    }

    @Test
    fun rightLoginStopsAtThePassedVersionDate() {
        val activity = start() as LoginActivity
        login(activity, "anna@example.com", "secret123", true)
        // A correct login gets the version_update dialog instead of reaching MainActivity.
        waitUntil { dialogMessage() == activity.getString(R.string.version_update) }
        // Confirming the dialog finishes LoginActivity without starting another activity.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        // With "0" as the default, this passes whether the key holds 0 or is unset; either way no
        // login was stored.
        assertEquals("0", prefs.getData(LoginActivity.LOGINKEY, "0"))
    }

    @Test
    fun formErrorsWrongPasswordAndNoNetwork() {
        val activity = start()
        // The checks run in order: empty email, then empty password, then the unchecked terms box.
        // Each message only appears once the fields before it are filled.
        login(activity, "", "", false)
        waitUntil { shows(activity, activity.getString(R.string.username_validation)) }
        login(activity, "anna@example.com", "", false)
        waitUntil { shows(activity, activity.getString(R.string.password_validation)) }
        login(activity, "anna@example.com", "secret123", false)
        waitUntil { shows(activity, activity.getString(R.string.acknowledge_validation)) }
        // With the terms accepted, a wrong password shows the server's message.
        login(activity, "anna@example.com", "wrong", true)
        waitUntil { shows(activity, "Invalid username or password") }
        val network = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the same valid login shows No Network Available.
        shadowOf(network).setActiveNetworkInfo(null)
        login(activity, "anna@example.com", "secret123", true)
        waitUntil { shows(activity, "No Network Available") }
        assertEquals("0", prefs.getData(LoginActivity.LOGINKEY, "0"))
    }

    @Test
    fun storedLoginGoesStraightToMain() {
        // LOGINKEY 1 plus stored credentials makes the launcher chain end in MainActivity.
        assertTrue(startLoggedIn() is MainActivity)
    }

    @Test
    fun loginVideoShowsAndPlaysItsCode() {
        val activity = start()
        // tvVideo appears once the server's video code arrives. The test expects
        // Config.YOUTUBE_VIDEO_CODE to hold that code and VideoPlay's player to receive it.
        waitUntil { activity.findViewById<View>(R.id.tvVideo).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.video_play).performClick()
        val player = next(activity, VideoPlay::class.java).findViewById<YouTubePlayerView>(R.id.youtube_view)
        assertEquals("dQw4w9WgXcQ", Config.YOUTUBE_VIDEO_CODE)
        assertEquals("dQw4w9WgXcQ", player.videoId)
    }
}
