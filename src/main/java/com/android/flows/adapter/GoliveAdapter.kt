package com.android.flows.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.ProfileSettingsActivity
import com.android.flows.model.setting.GoliveEducator
import com.calvenia.R

/**
 * AlertAdapter's twin for the golive educators: a switch each, on when alertType holds its value.
 */
class GoliveAdapter(
    var profileSettingsActivity: ProfileSettingsActivity,
    var goliveList: ArrayList<GoliveEducator>,
    var alertType: ArrayList<String>
) : RecyclerView.Adapter<AlertAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertAdapter.MyViewHolder {
        return AlertAdapter.MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_notification, parent, false))
    }

    override fun onBindViewHolder(holder: AlertAdapter.MyViewHolder, position: Int) {
        holder.tvHeader.visibility = android.view.View.GONE
        holder.tvTitle.text = goliveList[position].title
        holder.switch_button.isChecked = alertType.contains(goliveList[position].value)
        holder.switch_button.setOnCheckedChangeListener { _, _ ->
            profileSettingsActivity.createAlertList(goliveList[position].value)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return goliveList.size
    }
}
