/*
 * Tests the home tab's card stack. A right swipe opens a card's details, a left drag only removes
 * the card, and the last card's button opens details that lead back to MainActivity. It also
 * covers a Spanish comment, the alerts for an unknown user and for an empty list, and logout.
 * cards polls until the adapter holds an expected count, so each swipe is confirmed by the count
 * dropping by one. The login passed to startLoggedIn decides how many cards the server returns.
 */
package com.android.flows

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.flows.activity.DetailsFormActivity
import com.android.flows.activity.LoginActivity
import com.android.flows.activity.MainActivity
import com.android.flows.activity.VideoImageActivity
import com.android.flows.utils.Constants
import com.calvenia.R
import com.yuyakaido.android.cardstackview.CardStackView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    /**
     * Returns only once the adapter holds exactly count cards; otherwise waitUntil times out after
     * ten seconds.
     */
    private fun cards(main: MainActivity, count: Int): CardStackView {
        val stack = main.findViewById<CardStackView>(R.id.flingContainer)
        waitUntil { stack.adapter?.itemCount == count }
        return stack
    }

    /**
     * Position 0 is the card on top of the stack, the one that swipes and drags act on.
     */
    private fun topCard(stack: CardStackView) = stack.findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * Fakes a leftward drag at half height with one timestamp: down at 90% of the width, moves to
     * 50% and 10%, then up at 10%. For a view 1000 px wide the x values are 900, 500, 100 and 100.
     */
    private fun dragLeft(view: View) {
        val t = SystemClock.uptimeMillis()
        val y = view.height / 2f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to view.width * 0.9f, MotionEvent.ACTION_MOVE to view.width * 0.5f,
                MotionEvent.ACTION_MOVE to view.width * 0.1f, MotionEvent.ACTION_UP to view.width * 0.1f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun cardsSwipeRightToTheirDetailsAndLeftAway() {
        val main = startLoggedIn()
        // The default stored login gets six cards.
        val stack = cards(main, 6)
        // The answer's last idea is on top
        val top = topCard(stack)
        assertEquals("XAUUSD", text(top, R.id.tvType))
        assertEquals("Sell", text(top, R.id.tvOrderType))
        assertEquals("Rejection at resistance.", text(top, R.id.tvComment))
        assertEquals("New Idea", text(top, R.id.login))

        // The programmatic swipe must drop one card and start DetailsFormActivity for the card
        // that was on top.
        stack.swipe()
        cards(main, 5)
        val details = next(main, DetailsFormActivity::class.java)
        // i6 is the id of the swiped card, and the next card, EURUSD, is now on top.
        assertEquals("i6", details.model.id)
        assertEquals("EURUSD", text(topCard(stack), R.id.tvType))

        // The left drag removes a card without starting any activity.
        dragLeft(stack)
        cards(main, 4)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("XAUUSD", text(topCard(stack), R.id.tvType))

        // Labels and copy
        assertEquals("Sell", text(details.window.decorView, R.id.text_buy))
        // This details screen is the one the right swipe opened, so its fields describe the swiped
        // XAUUSD card.
        assertEquals("Asian Session", text(details.window.decorView, R.id.tvSession))
        assertEquals("Lost", text(details.window.decorView, R.id.tvStatus))
        assertEquals("Rejection at resistance.", text(details.window.decorView, R.id.comments))
        // copy1 puts the symbol on the clipboard and shows the Copied toast.
        details.findViewById<View>(R.id.copy1).performClick()
        val clipboard = details.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("XAUUSD", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        details.findViewById<View>(R.id.image2).performClick()
        // image2 opens VideoImageActivity with the card's picture.
        val viewer = next(details, VideoImageActivity::class.java)
        // The served avatar (64 px), not the 32 px placeholder
        val picture = viewer.findViewById<ImageView>(R.id.ivImage)
        assertEquals(View.VISIBLE, picture.visibility)
        // Picasso delivers the bitmap asynchronously, so its width is polled rather than read
        // once.
        waitUntil { (picture.drawable as? BitmapDrawable)?.bitmap?.width == 64 }
        // Back from details opened by a swipe starts nothing, while the last-card route below
        // starts MainActivity again.
        details.onBackPressed()
        assertNull(shadowOf(details).nextStartedActivity)
    }

    @Test
    fun spanishShowsTheSpanishComment() {
        // The language is stored before launch so it applies when MainActivity starts. The default
        // Locale is process-wide, so the finally block restores it for later tests.
        prefs.setData(Constants.SELECTED_LANGUAGE, "es")
        val locale = Locale.getDefault()
        try {
            val main = startLoggedIn()
            val stack = cards(main, 6)
            assertEquals("Arriesgada, lote pequeño.", text(topCard(stack), R.id.tvComment))
            stack.swipe()
            val details = next(main, DetailsFormActivity::class.java)
            // The details screen shows the same translated comment.
            assertEquals("Arriesgada, lote pequeño.", text(details.window.decorView, R.id.comments))
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun lastCardOpensDetailsThatLeadBackToMain() {
        // This user has two cards, so one left drag leaves only the last card.
        val main = startLoggedIn("ben@example.com", "hunter22")
        val stack = cards(main, 2)
        dragLeft(stack)
        cards(main, 1)
        // The last card's button finishes MainActivity and starts the details screen.
        topCard(stack).findViewById<Button>(R.id.login).performClick()
        assertTrue(main.isFinishing)
        val details = next(main, DetailsFormActivity::class.java)
        // On this route the details button reads See Note, not New Idea.
        assertEquals("See Note", text(details.window.decorView, R.id.login))
        // MainActivity has finished, so back from these details must start a new MainActivity.
        details.onBackPressed()
        next(details, MainActivity::class.java)
    }

    @Test
    fun anUnknownUsersAlertLeadsToLogin() {
        // An unknown login gets the session-expired alert. Its positive button stores LOGINKEY as
        // 0 and starts LoginActivity.
        val main = startLoggedIn("nobody@example.com", "none")
        waitUntil { dialogMessage() == "Your session has expired, please login again" }
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("0", prefs.getData(LoginActivity.LOGINKEY, ""))
        next(main, LoginActivity::class.java)
    }

    @Test
    fun anEmptyListOffersRetry() {
        // A user with no ideas gets the Nothing to show alert instead of cards.
        startLoggedIn("cara@example.com", "newbie123")
        waitUntil { dialogMessage() == "Nothing to show right now" }
    }

    @Test
    fun logoutClearsTheStoredLogin() {
        val main = startLoggedIn()
        // Waiting for the cards makes logout run after the first answer has arrived.
        cards(main, 6)
        main.findViewById<View>(R.id.logout).performClick()
        // LOGINKEY becomes 0 asynchronously. The x default tells an email stored as empty apart
        // from a removed key, and the test expects the empty string.
        waitUntil { prefs.getData(LoginActivity.LOGINKEY, "") == "0" }
        assertEquals("", prefs.getData(LoginActivity.EMAILKEY, "x"))
        next(main, LoginActivity::class.java)
    }
}
