/*
 * Tests the FAQ screen, which is reached through the profile tab's popup. It checks the rows and
 * the video link, and the error toast when the server can't be reached.
 */
package com.android.flows

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.VideoPlay
import com.calvenia.R
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FaqTest : AppTest() {

    @Test
    fun faqsListedAndTheirVideo() {
        val main = openTab(R.id.profile, "FAQ")
        val list = main.findViewById<RecyclerView>(R.id.rvData)
        waitUntil { list.adapter?.itemCount == 3 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // A row's visible texts are only the question followed by its answer, in view order.
        assertEquals(listOf("How do I log in?", row.findViewById<TextView>(R.id.tvAnswer).text.toString()), texts(row))
        val video = main.findViewById<View>(R.id.ivVideo)
        // The video view starts hidden and appears once the answer supplies a code.
        waitUntil { video.visibility == View.VISIBLE }
        video.performClick()
        // The click starts VideoPlay, whose player must carry the code the server gave.
        assertEquals("dQw4w9WgXcQ", next(main, VideoPlay::class.java).findViewById<YouTubePlayerView>(R.id.youtube_view).videoId)
    }

    @Test
    fun anErrorAnswerShowsItsToast() {
        val main = openTab(R.id.home)
        // The tab is opened while the server answers, and only the FAQ request goes to the dead
        // port, so only that request fails.
        serverDown {
            tab(main, R.id.profile)
            pickPopup("FAQ")
            waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Error : ") == true }
        }
    }
}
