/*
 * Shows each Alert as a row with its title and a switch that is on when the alert's value is in
 * alertType. RecyclerView inflates rows in onCreateViewHolder and fills them from alertList in
 * onBindViewHolder. Toggling a switch passes that item's value to the ProfileSettingsActivity
 * through createAlertList.
 */
package com.android.flows.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.flows.activity.ProfileSettingsActivity
import com.android.flows.model.setting.Alert
import com.calvenia.R

public class AlertAdapter(
    profileSettingsActivity: ProfileSettingsActivity,
    alertList: ArrayList<Alert>,
    alertType: ArrayList<String>
) :
    RecyclerView.Adapter<AlertAdapter.MyViewHolder>() {
    var profileSettingsActivity: ProfileSettingsActivity
    var header: String
    var alertList: ArrayList<Alert>
    var alertType = ArrayList<String>()

    init {
        header = ""
        this.profileSettingsActivity = profileSettingsActivity
        this.alertList = alertList
        this.alertType = alertType
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView
        var tvHeader: TextView
        var switch_button: SwitchCompat

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            tvHeader = itemView.findViewById<TextView>(R.id.tvHeader)
            switch_button = itemView.findViewById<SwitchCompat>(R.id.switch_button)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_notification, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tvHeader.setVisibility(View.GONE)
        holder.tvTitle.text = alertList[position].title
        // Example: if alertType holds "a" and this item's value is "a", the switch starts on; with
        // any other value it starts off.
        holder.switch_button.isChecked =
            alertType.contains(alertList[position].value)
        // isChecked is not forwarded, so createAlertList receives the same value whether the
        // switch is turned on or off.
        holder.switch_button.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            profileSettingsActivity.createAlertList(alertList[position].value)
        })
    }

    // Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder ignores viewType, so every type inflates the same layout; five alerts
        // give types 0 to 4.
        return position
    }


    override fun getItemCount(): Int {
        return alertList.size
    }


}
