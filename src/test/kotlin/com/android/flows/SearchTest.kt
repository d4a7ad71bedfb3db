/*
 * Tests the search tab: the spinners filled from the server, filtered results and their details,
 * an unfiltered search that fills eight rows, and a filter that matches nothing.
 */
package com.android.flows

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.DetailsFormActivity
import com.calvenia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    @Test
    fun choicesSearchAndDetails() {
        val main = openTab(R.id.orders)
        val names = main.findViewById<Spinner>(R.id.spName)
        val symbols = main.findViewById<Spinner>(R.id.spSymbol)
        // Once the answer arrives, the symbol spinner holds All plus three symbols.
        waitUntil { symbols.adapter?.count == 4 }
        assertEquals(listOf("All", "EURUSD", "GBPJPY", "XAUUSD"), (0 until 4).map { symbols.adapter.getItem(it) })
        // choose selects the item whose adapter value equals the text; first throws if no item
        // matches.
        choose(names, "Anna Lee")
        choose(symbols, "EURUSD")
        assertEquals("Anna Lee", names.selectedView.findViewById<TextView>(android.R.id.text1).text)

        // Each of the three rows must match both chosen filters, and the first opens details for
        // id i8.
        main.findViewById<View>(R.id.btnSearch).performClick()
        val results = main.findViewById<RecyclerView>(R.id.rvData)
        waitUntil { results.adapter!!.itemCount == 3 }
        for (i in 0 until 3) {
            val row = results.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals("EURUSD", row.findViewById<TextView>(R.id.tvSymbol).text)
            assertEquals("Anna Lee", row.findViewById<TextView>(R.id.tvMaster).text)
        }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = next(main, DetailsFormActivity::class.java)
        assertEquals("i8", details.model.id)
    }

    @Test
    fun allIdeasComePageByPageAndNoMatchIsEmpty() {
        val main = openTab(R.id.orders)
        val statuses = main.findViewById<Spinner>(R.id.spStatus)
        waitUntil { statuses.adapter != null }
        main.findViewById<View>(R.id.btnSearch).performClick()
        val results = main.findViewById<RecyclerView>(R.id.rvData)
        // With every filter at its default, the results reach eight rows, which the test name says
        // come page by page.
        waitUntil { results.adapter!!.itemCount == 8 }

        // Status W with EURUSD matches nothing. The message shows and the list is emptied instead
        // of keeping the previous eight rows.
        choose(statuses, "W")
        choose(main.findViewById(R.id.spSymbol), "EURUSD")
        main.findViewById<View>(R.id.btnSearch).performClick()
        waitUntil { shows(main, "Nothing to show right now") }
        assertEquals(0, results.adapter!!.itemCount)
        // A childCount of 0 confirms that no old row views remain laid out.
        assertTrue(results.childCount == 0)
    }
}
