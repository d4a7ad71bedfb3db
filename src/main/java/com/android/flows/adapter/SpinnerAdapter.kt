/*
 * Feeds a list of strings to a spinner. The closed view uses the caller's resource layout, and the
 * open list uses the platform's simple_spinner_dropdown_item. getView and getDropDownView both
 * reuse convertView when given, otherwise inflate, then write the string into android.R.id.text1.
 * For that reason the resource layout must contain a TextView with that id.
 */
package com.android.flows.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.android.flows.activity.BaseActivity

class SpinnerAdapter(
    var baseActivity: BaseActivity,
    var resource: Int,
    var items: ArrayList<String>
) : ArrayAdapter<String>(baseActivity, resource, items) {
    /**
     * Reads straight from items, the same list handed to ArrayAdapter.
     */
    override fun getItem(position: Int): String {
        return items[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(
            convertView,
            parent,
            resource
        )
        return bindData(getItem(position), view)
    }

    /**
     * The dropdown always uses the platform layout, whatever resource was passed.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = createViewFromResource(
            convertView,
            parent,
            android.R.layout.simple_spinner_dropdown_item
        )
        return bindData(getItem(position), view)

    }

    private fun createViewFromResource(
        convertView: View?,
        parent: ViewGroup,
        layoutResource: Int
    ): View {
        // Inflates with attachToRoot false, so the spinner adds the view itself.
        return (convertView ?: LayoutInflater.from(parent.context)
            .inflate(layoutResource, parent, false))

    }

    // The value goes into the row's text1.
    private fun bindData(value: String, view: View): View {
        view.findViewById<TextView>(android.R.id.text1).text = value
        return view
    }
}
