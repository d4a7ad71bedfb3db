/*
 * Tests the chat tab: opening a chat from the list, the earlier messages it loads, sending one,
 * going back, and an empty list when the server can't be reached. openTab waits for the stored
 * chat list before it switches tabs. Each step polls the main looper through waitUntil because the
 * server answers asynchronously.
 */
package com.android.flows

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.ChatActivity
import com.android.flows.activity.ChatListFragment
import com.calvenia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {

    @Test
    fun listEarlierMessagesLiveMessagesAndBack() {
        val main = openTab(R.id.explore)
        val chats = main.findViewById<RecyclerView>(R.id.rvData)
        // Position 0 must be laid out, or findViewHolderForAdapterPosition returns null and the
        // assertion throws.
        assertEquals(2, chats.adapter!!.itemCount)
        val first = chats.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Forex room", first.findViewById<TextView>(R.id.tvQuestion).text)
        first.findViewById<View>(R.id.llMain).performClick()
        // The chat opens as a fragment in frame_container, not as a new activity.
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.frame_container) is ChatActivity }
        assertEquals("Forex room", main.findViewById<TextView>(R.id.heading).text)

        // Looked up again by id: the chat screen's own rvData replaces the list's.
        val messages = main.findViewById<RecyclerView>(R.id.rvData)
        // The three earlier messages arrive asynchronously, and text reads the messageView of a
        // row that is laid out.
        waitUntil { messages.adapter?.itemCount == 3 }
        val text = { i: Int -> messages.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.messageView).text.toString() }
        assertEquals("Good morning, EURUSD idea is up.", text(0))
        // "uploads/chart.JPG" is a picture, not a clip
        assertEquals(View.VISIBLE, messages.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ivImage).visibility)

        main.findViewById<EditText>(R.id.etMessage).setText("Hello room")
        main.findViewById<View>(R.id.btnSend).performClick()
        // Sending appends a fourth row and empties the input field.
        waitUntil { messages.adapter!!.itemCount == 4 }
        assertEquals("Hello room", text(3))
        assertEquals("", main.findViewById<EditText>(R.id.etMessage).text.toString())

        // Back from the chat returns to the list fragment and doesn't finish MainActivity.
        main.onBackPressed()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.frame_container) is ChatListFragment }
        assertTrue(!main.isFinishing)
    }

    @Test
    fun noStoredListShowsNoChats() {
        // The server is unreachable from login on, so no chat list is stored and the tab opens
        // with an empty adapter.
        val main = serverDown { startLoggedIn().also { tab(it, R.id.explore) } }
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rvData).adapter!!.itemCount)
    }
}
