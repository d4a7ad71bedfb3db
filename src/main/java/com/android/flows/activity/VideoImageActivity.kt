/*
 * Picks one of two views from the "video" extra alone. A name that contains either extension plays
 * in a VideoView with media controls. Anything else, including a missing extra, loads the "image"
 * extra with Picasso.
 */
package com.android.flows.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import com.android.flows.utils.PrefsManager
import com.calvenia.R
import com.squareup.picasso.Picasso

/**
 * Shows the "video" extra's clip (.mp4 or .3gb), else the "image" extra's picture; both are paths
 * behind the stored assets address.
 */
class VideoImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_image)
        // The base address is read from preferences under this key. It is empty when never stored,
        // and then the extras' paths are used as they are.
        val url = PrefsManager(this).getData("https://flows.im", "")
        val video = intent.getStringExtra("video") ?: ""
        if (video.contains(".mp4") || video.contains(".3gb")) {
            val videoView = findViewById<VideoView>(R.id.videoView)
            videoView.visibility = View.VISIBLE
            videoView.setMediaController(MediaController(this))
            videoView.setVideoURI(Uri.parse(url + video))
            videoView.start()
        } else {
            val imageView = findViewById<ImageView>(R.id.ivImage)
            imageView.visibility = View.VISIBLE
            // The placeholder shows until Picasso finishes loading the picture.
            Picasso.get().load(url + intent.getStringExtra("image")).placeholder(R.drawable.placeholder).into(imageView)
        }
    }
}
