/*
 * Tests MainActivity's bottom navigation and fragments: each tab's screen, the profile popup and
 * its entries, back handling from a chat, screens left before their answers arrive, and the stored
 * country. shown reads the fragment currently in frame_container, and checked reads whether a
 * navigation item is checked.
 */
package com.android.flows

import android.webkit.WebView
import com.android.flows.activity.ChatActivity
import com.android.flows.activity.ChatListFragment
import com.android.flows.activity.FaqActivity
import com.android.flows.activity.MainActivity
import com.android.flows.activity.ProfileSettingsActivity
import com.android.flows.activity.SearchActivity
import com.android.flows.activity.SwipeableActivity
import com.android.flows.activity.TradeWebActivity
import com.android.flows.activity.VideosActivity
import com.android.flows.utils.Config
import com.calvenia.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTest : AppTest() {

    private fun checked(main: MainActivity, id: Int) =
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).menu.findItem(id).isChecked

    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frame_container)

    @Test
    fun tabsPopupPicksAndBack() {
        val main = startLoggedIn()
        // Home is the first screen after login.
        assertTrue(shown(main) is SwipeableActivity)
        tab(main, R.id.orders)
        assertTrue(shown(main) is SearchActivity)
        tab(main, R.id.membership)
        assertTrue(shown(main) is VideosActivity)
        tab(main, R.id.explore)
        assertTrue(shown(main) is ChatListFragment)
        tab(main, R.id.home)
        assertTrue(shown(main) is SwipeableActivity)

        // The profile tab only opens a popup. Dismissing it leaves home checked, while picking an
        // entry checks profile.
        tab(main, R.id.profile)
        dismissPopup()
        assertTrue(checked(main, R.id.home))
        tab(main, R.id.profile)
        pickPopup("FAQ")
        assertTrue(shown(main) is FaqActivity)
        assertTrue(checked(main, R.id.profile))
        tab(main, R.id.profile)
        pickPopup("Setting")
        assertTrue(shown(main) is ProfileSettingsActivity)
        tab(main, R.id.profile)
        // The calendar entry starts TradeWebActivity, whose WebView must load Config.CALENDAR_URL.
        pickPopup("Economic calendar")
        val web = next(main, TradeWebActivity::class.java).findViewById<WebView>(R.id.webView)
        assertEquals(Config.CALENDAR_URL, shadowOf(web).lastLoadedUrl)

        // A chat entered directly still goes back to the chat list, and a second back from the
        // list finishes MainActivity.
        main.changeFragment(ChatActivity())
        waitUntil { shown(main) is ChatActivity }
        main.onBackPressed()
        waitUntil { shown(main) is ChatListFragment }
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun screensLeftBeforeTheirAnswersDropThem() {
        val main = openTab(R.id.explore)
        // Each screen is left before its answers come (a left screen's view, fading out, goes at
        // the next change)
        change(main, SwipeableActivity(), SearchActivity(), VideosActivity(), ProfileSettingsActivity(), FaqActivity(), ChatListFragment(), ChatListFragment())
        // The sleep gives the dropped screens' answers time to arrive before the looper runs them.
        // None of them may replace the last screen or show a toast.
        Thread.sleep(500)
        waitUntil { true }
        assertTrue(shown(main) is ChatListFragment)
        // A null latest toast means no toast was shown at all.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun countryLookupIsStored() {
        // Nothing is stored yet, so the passed default comes back. After login the lookup must
        // store Spain.
        assertEquals("India", prefs.getData("country", "India"))
        startLoggedIn()
        waitUntil { prefs.getData("country", "") == "Spain" }
    }
}
