/*
 * Binds a list of Data items to card views for a card stack, loading each card's image by item
 * name, formatting its date and styling its order label from the buy field. Holders are inflated
 * from one item layout, then filled per position in onBindViewHolder. The button on every card
 * calls the activity's onCardSwiped with Direction.Right, so pressing it acts like a right swipe.
 */
package com.android.flows.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.flows.activity.SwipeableActivity
import com.android.flows.model.Data
import com.android.flows.utils.CommonUtils
import com.calvenia.R
import com.squareup.picasso.Picasso
import com.yuyakaido.android.cardstackview.Direction

class SwipeAdapter(
    val activity: SwipeableActivity,
    val list: ArrayList<Data>
) : RecyclerView.Adapter<SwipeAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once when the holder is created, so rebinding a recycled holder
         * does not search the view tree again.
         */
        var tvTime: TextView = view.findViewById(R.id.tvTime)
        var tvType: TextView = view.findViewById(R.id.tvType)
        var tvComment: TextView = view.findViewById(R.id.tvComment)
        var cardImage: ImageView = view.findViewById(R.id.cardImage)
        var ivArrow: ImageView = view.findViewById(R.id.ivArrow)
        var tvOrderType: TextView = view.findViewById(R.id.tvOrderType)
        var login: Button = view.findViewById(R.id.login);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The image URL is built from the item name, and the placeholder shows while the image
        // loads.
        Picasso.get().load("https://app.example/pairs-selectsymbol/" + list[position].name + ".png")
            .placeholder(R.drawable.ic_dummy).into((holder.cardImage))

        holder.tvType.text = list[position].name
        holder.tvTime.text = CommonUtils.parseDateToddMMyyyy(list[position].date)

        // A null or empty description falls back to the fixed text.
        if (list[position].description.isNullOrEmpty()) {
            holder.tvComment.text = "No comments added by master"
        } else {
            holder.tvComment.text = list[position].description
        }

        when {
            // These matches are exact and case-sensitive, so "call" falls through to the else
            // branch.
            list[position].buy == "Call" -> {
                holder.tvOrderType.setTextColor(Color.parseColor("#34D5AF"))
                holder.tvOrderType.text =
                    activity.resources.getString(R.string.Buy_market)
                holder.ivArrow.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_arrow_green))

            }
            list[position].buy == "Put" -> {
                holder.tvOrderType.text =
                    activity.resources.getString(R.string.Sell_market)
                holder.tvOrderType.setTextColor(Color.parseColor("#CF080C"))
                holder.ivArrow.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_arrow_red))

            }
            list[position].buy == "Result" -> {
                holder.tvOrderType.text =
                    activity.resources.getString(R.string.result_market)
                holder.tvOrderType.setTextColor(Color.parseColor("#CF080C"))
            }
            else -> {
                // Any other value is shown as it is, in green; for example "Update" is displayed
                // verbatim here and also selects the update label below.
                holder.tvOrderType.text = list[position].buy
                holder.tvOrderType.setTextColor(Color.parseColor("#34D5AF"))
            }
        }
        // The `!!` throws if buy is null, and lowercasing makes "Update" and "UPDATE" both match.
        if (list[position].buy!!.lowercase() == "update") {
            holder.login.setText(activity.resources.getString(R.string.update))
        } else {
            holder.login.setText(activity.resources.getString(R.string.new_idea))
        }
        holder.login.setOnClickListener {
            activity.onCardSwiped(Direction.Right)
        }
    }

    override fun getItemCount(): Int {
        // The count reads the live list, so changes to it need a notify call before the view
        // reflects them.
        return list.size
    }
}
