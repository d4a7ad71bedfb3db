/*
 * Tests the membership tab's video screens under Robolectric: one test narrows the video list by
 * type and language, then opens a video and checks the id the player loaded, and the other walks
 * the intro list into its viewer and back. Each test waits on the RecyclerView's item count or
 * titles before asserting, then reads titles from the bound rows through the titles helper.
 */
package com.android.flows

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.MasterVideosActivity
import com.android.flows.activity.VideoImageActivity
import com.android.flows.activity.VideoPlay
import com.calvenia.R
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideosTest : AppTest() {

    /**
     * Reads tvTitle from each row in adapter order; findViewHolderForAdapterPosition gives null
     * for a row that is not laid out, so the !! fails the test if the list holds more rows than
     * are bound.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString()
    }

    @Test
    fun typeAndLanguageChosenPagesAndPlay() {
        val main = openTab(R.id.membership)
        val list = main.findViewById<RecyclerView>(R.id.rvData)
        // Two videos a page: the next pages come up to the last, the third
        waitUntil { list.adapter!!.itemCount == 5 }
        choose(main.findViewById(R.id.spType), "Basics")
        // Basics keeps three of the five videos, Spanish ones included, because no language is
        // chosen yet.
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("What is a pip", "Reading candles", "Qué es un pip"), titles(list))
        choose(main.findViewById(R.id.spType), "Strategy")
        choose(main.findViewById(R.id.spLanguage), "Spanish")
        // Strategy plus Spanish leaves a single video, so comparing titles also checks which one
        // it is.
        waitUntil { titles(list) == listOf("Soportes y resistencias") }

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // With the YouTube stub, videoId is the id last passed to loadVideo, so this checks what
        // VideoPlay loaded for the clicked row.
        val player = next(main, VideoPlay::class.java).findViewById<YouTubePlayerView>(R.id.youtube_view)
        assertEquals("M7lc1UVf-VE", player.videoId)
    }

    @Test
    fun introVideos() {
        val main = openTab(R.id.membership)
        main.findViewById<View>(R.id.btnIntro).performClick()
        val intro = next(main, MasterVideosActivity::class.java)
        val list = intro.findViewById<RecyclerView>(R.id.rvData)
        // Uses ?. because the adapter may not be set yet when the wait starts.
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Welcome", "How to read an idea"), titles(list))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val viewer = next(intro, VideoImageActivity::class.java)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.videoView).visibility)
        // The back arrow on the intro screen must finish it.
        intro.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(intro.isFinishing)
    }
}
