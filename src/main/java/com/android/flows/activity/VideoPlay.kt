/*
 * Initializes the YouTube player view. Once the player is ready, it loads the video whose code
 * IntroVideosAdapter put into Config.YOUTUBE_VIDEO_CODE before starting this activity.
 */
package com.android.flows.activity

import android.os.Bundle
import android.widget.Toast
import com.android.flows.utils.Config
import com.calvenia.R
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

/**
 * Plays the YouTube video whose code Config holds.
 */
class VideoPlay : BaseActivity(), YouTubePlayer.OnInitializedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        findViewById<YouTubePlayerView>(R.id.youtube_view).initialize("YOUR_YOUTUBE_API_KEY", this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer, wasRestored: Boolean) {
        // A restored player already holds its video, and loading again would restart it, so only a
        // fresh player loads the code.
        if (!wasRestored) player.loadVideo(Config.YOUTUBE_VIDEO_CODE)
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult) {
        // error_player is a format string, and the failure reason fills its placeholder.
        Toast.makeText(this, String.format(getString(R.string.error_player), errorReason.toString()), Toast.LENGTH_LONG).show()
    }
}
