/*
 * Shows each ChatAlertType as a row with its chat title and a switch that is on when its chatID is
 * in alertType. It inflates the same row layout as the alert list but checks membership by chatID.
 * Toggling a switch passes that chatID to the ProfileSettingsActivity through createAlertList, the
 * adapter's only call back to the activity.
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
import com.android.flows.model.setting.ChatAlertType
import com.calvenia.R

public class ChatNotificationAdapter(
    profileSettingsActivity: ProfileSettingsActivity,
    alertList: ArrayList<ChatAlertType>,
    alertType: ArrayList<String>
) :
    RecyclerView.Adapter<ChatNotificationAdapter.MyViewHolder>() {
    var profileSettingsActivity: ProfileSettingsActivity
    var alertList: ArrayList<ChatAlertType>
    var header: String
    /**
     * init replaces this with the constructor's list, which is kept by reference and not copied.
     */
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
        // The layout's header view is hidden on every row, so only the title and the switch show.
        holder.tvHeader.setVisibility(View.GONE)
        holder.tvTitle.text = alertList[position].chatTitle

        holder.switch_button.isChecked =
            alertType.contains(alertList[position].chatID)
        // Only chatID is forwarded and isChecked is not, so turning the switch on or off makes the
        // same call.
        holder.switch_button.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { compoundButton, isChecked ->
            profileSettingsActivity.createAlertList(alertList[position].chatID)
        })
    }

    // Each position gets its own view type
    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder ignores viewType, so every type inflates the same layout; three chats
        // give types 0, 1 and 2.
        return position
    }


    override fun getItemCount(): Int {
        return alertList.size
    }
}
