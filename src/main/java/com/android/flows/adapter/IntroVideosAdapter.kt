/*
 * Binds each video's title to a row and sets a click handler chosen by the item. A non-empty video
 * path starts VideoImageActivity with that path as the "video" extra. Otherwise the YouTube code
 * goes into Config.YOUTUBE_VIDEO_CODE for VideoPlay to read on start. A null list shows no rows.
 */
package com.android.flows.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.flows.activity.BaseActivity
import com.android.flows.activity.VideoImageActivity
import com.android.flows.activity.VideoPlay
import com.android.flows.model.masterintro.AllIntroVideo
import com.android.flows.utils.Config
import com.calvenia.R

/**
 * A row a video: a clip file opens in VideoImageActivity, a YouTube code in VideoPlay.
 */
class IntroVideosAdapter(val activity: BaseActivity, val list: List<AllIntroVideo>?) :
    RecyclerView.Adapter<IntroVideosAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_video, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getItemCount reports no rows for a null list, so every bound position has a non-null
        // list.
        val video = list!![position]
        holder.tvTitle.text = video.title
        holder.itemView.setOnClickListener {
            if (video.video != "") {
                activity.startActivity(Intent(activity, VideoImageActivity::class.java).putExtra("video", video.video))
            } else {
                // The code is passed through a shared static field, not an extra, so it must be
                // set before VideoPlay starts.
                Config.YOUTUBE_VIDEO_CODE = video.code
                activity.startActivity(Intent(activity, VideoPlay::class.java))
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }
}
