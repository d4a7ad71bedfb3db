/*
 * Tests the settings screen, reached through the profile popup. It covers switches and rows read
 * from the server, toggles sent one after another and read back after a new launch, the server's
 * error message, a language pick that restarts MainActivity, and logout. switch finds a fixed
 * switch by id. row searches a RecyclerView for the laid-out row with a matching title and returns
 * that row's switch.
 */
package com.android.flows

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.ChatListFragment
import com.android.flows.activity.LoginActivity
import com.android.flows.activity.MainActivity
import com.android.flows.utils.Constants
import com.calvenia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    private fun switch(main: MainActivity, id: Int) = main.findViewById<SwitchCompat>(id)

    /**
     * row throws if no row has the title, and every position must be laid out or the non-null
     * assertion fails.
     */
    private fun row(main: MainActivity, list: Int, title: String): SwitchCompat {
        val rows = main.findViewById<RecyclerView>(list)
        return (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.tvTitle).text == title }.findViewById(R.id.switch_button)
    }

    @Test
    fun switchesFromTheAnswerAndAToggleIsSent() {
        var main = openTab(R.id.profile, "Setting")
        // rvChat gets its adapter only after the answer is shown, so the switches are read after
        // that.
        waitUntil { main.findViewById<RecyclerView>(R.id.rvChat).adapter != null }
        assertTrue(switch(main, R.id.switch_button).isChecked)
        assertFalse(switch(main, R.id.switch_phone).isChecked)
        assertTrue(switch(main, R.id.switch_second).isChecked)
        assertFalse(switch(main, R.id.switch_third).isChecked)
        assertTrue(row(main, R.id.rvSignal, "Signals").isChecked)
        assertFalse(row(main, R.id.rvGolive, "Carl Diaz").isChecked)
        assertEquals(2, main.findViewById<RecyclerView>(R.id.rvChat).adapter!!.itemCount)

        // The first toggle must report success before the other toggles run.
        switch(main, R.id.switch_phone).performClick()
        waitUntil { shows(main, "Settings saved successfully") }
        // Each change waits for its answer, so the next read follows the last one
        for (toggle in listOf(switch(main, R.id.switch_third), row(main, R.id.rvGolive, "Carl Diaz"))) {
            // Each toggle waits for the previous request's progress dialog to close, so the
            // requests reach the server in order.
            waitUntil { !main.progressDialog.isShowing }
            toggle.performClick()
        }
        // The last change is answered after its screen is left
        change(main, ChatListFragment(), ChatListFragment())
        // The dialog closing shows that the last answer arrived, even though the settings screen
        // is gone.
        waitUntil { !main.progressDialog.isShowing }

        // The next read shows what was sent
        main = openTab(R.id.profile, "Setting")
        waitUntil { main.findViewById<RecyclerView>(R.id.rvChat).adapter != null }
        // The three toggled controls are now on, and second and Signals keep their first values.
        assertTrue(switch(main, R.id.switch_phone).isChecked)
        assertTrue(switch(main, R.id.switch_third).isChecked)
        assertTrue(switch(main, R.id.switch_second).isChecked)
        assertTrue(row(main, R.id.rvGolive, "Carl Diaz").isChecked)
        assertTrue(row(main, R.id.rvSignal, "Signals").isChecked)
    }

    @Test
    fun anErrorAnswerShowsTheServersMessage() {
        // For an unknown login, the settings request fails and the server's message is shown in an
        // Error toast.
        val main = startLoggedIn("nobody@example.com", "none")
        tab(main, R.id.profile)
        pickPopup("Setting")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Error : Unknown user" }
    }

    @Test
    fun languagePickRestartsMainInIt() {
        val main = openTab(R.id.profile, "Setting")
        main.findViewById<View>(R.id.tvLanguage).performClick()
        // Picking Español stores both the code and the name, then finishes MainActivity and starts
        // it again.
        pickPopup("Español")
        assertEquals("es", prefs.getData(Constants.SELECTED_LANGUAGE, ""))
        assertEquals("Español", prefs.getData(Constants.SELECTED_LANGUAGE_NAME, ""))
        assertTrue(main.isFinishing)
        val restarted = next(main, MainActivity::class.java)
        // The restarted activity's configuration carries the stored language.
        assertEquals("es", restarted.resources.configuration.locale.language)
    }

    @Test
    fun logoutClearsTheStoredLogin() {
        val main = openTab(R.id.profile, "Setting")
        // Logout from settings stores LOGINKEY as 0 and starts LoginActivity.
        main.findViewById<View>(R.id.logout).performClick()
        waitUntil { prefs.getData(LoginActivity.LOGINKEY, "") == "0" }
        next(main, LoginActivity::class.java)
    }
}
