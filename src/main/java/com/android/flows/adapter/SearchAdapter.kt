/*
 * Shows a list of Datum records in a RecyclerView, one adapter_search row per record, and opens
 * DetailsFormActivity when a row is tapped. onCreateViewHolder inflates a row, and MyViewHolder
 * looks up its text views once and attaches the click listener. onBindViewHolder then fills those
 * views from ideaList at the given position. Along the way it reformats the time string through
 * changeDateFormat and maps the tt and ac code letters to display words.
 */
package com.android.flows.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.DetailsFormActivity
import com.android.flows.model.MainData.Datum
import com.calvenia.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Rows are taken by index from ideaList, so the list must not change unless the adapter is
 * notified.
 */
class SearchAdapter( var context: Context,val ideaList: List<Datum>) : RecyclerView.Adapter<SearchAdapter.MyViewHolder>() {
    /**
     * Inner class, so the click listener can reach the adapter's context and ideaList.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvSymbol: TextView = view.findViewById(R.id.tvSymbol)
        var tvMaster: TextView = view.findViewById(R.id.tvMaster)
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvTOD: TextView = view.findViewById(R.id.tvTOD)
        var tvType: TextView = view.findViewById(R.id.tvType)
        var tvPlus: TextView = view.findViewById(R.id.tvPlus)
        init {
            view.setOnClickListener {
                val intent = Intent(context, DetailsFormActivity::class.java)
                // Datum is passed as a Serializable extra.
                intent.putExtra("DataModel",ideaList[adapterPosition])
                intent.putExtra("last",false)
                context.startActivity(intent)
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_search, parent, false)
        return MyViewHolder(itemView)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvSymbol.text=ideaList[position].selectsymbol
        holder.tvMaster.text=ideaList[position].name
        // A UTC timestamp such as the input pattern describes becomes month/day plus 12-hour time
        // in the device time zone. A null time is passed as "", which fails to parse and yields
        // empty text.
        holder.tvTime.text=changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MM/dd hh:mm",ideaList[position].time ?: "")
        if(ideaList[position].tt.equals("P")){
            holder.tvType.text="Position"
        }else if(ideaList[position].tt.equals("S")){
            holder.tvType.text="Swing"
        }else if(ideaList[position].tt.equals("I")){
            holder.tvType.text="Intraday"
        }
        // Only D, L, T and W are mapped; other ac values set no text here.
        when (ideaList[position].ac) {
            "D" ->  holder.tvPlus.text="Discarded"
            "L" -> holder.tvPlus.text="Lost"
            "T" -> holder.tvPlus.text="Active"
            "W" -> holder.tvPlus.text="Won"
        }
    }

    /**
     * Parses dateString with currentFormat in GMT, then formats it with requiredFormat. Returns ""
     * when parsing throws ParseException.
     */
    private fun changeDateFormat(currentFormat: String, requiredFormat: String, dateString: String): String {
        var result = ""
        var convertedDate: Date? = null
        val sdf = SimpleDateFormat(currentFormat, Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT") //UTC timeZone
        try {
            // convert string Date to Date Object
            convertedDate = sdf.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // No time zone is set on this formatter, so output uses the device default zone.
        val simpleDateFormat = SimpleDateFormat(requiredFormat, Locale.getDefault())
        if (convertedDate != null) result = simpleDateFormat.format(convertedDate)
        return result
    }

    override fun getItemCount(): Int {
        return ideaList.size
    }
}
