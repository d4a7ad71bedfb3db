/* Stand-in for the unserved YouTube Android Player API: only the members this app calls. */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Plays nothing: shows the loaded video id as text. */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView label;
    private PlainPlayer player;

    public YouTubePlayerView(Context c) { this(c, null); }
    public YouTubePlayerView(Context c, AttributeSet a) { this(c, a, 0); }
    public YouTubePlayerView(Context c, AttributeSet a, int s) {
        super(c, a, s);
        addView(label = new TextView(c));
    }

    @Override public void initialize(String key, YouTubePlayer.OnInitializedListener l) {
        if (key == null || key.isEmpty()) {
            l.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
        } else {
            // The listener is called at once, inside initialize, with wasRestored always false;
            // the library's own view reports back asynchronously, after connecting to the YouTube
            // service.
            l.onInitializationSuccess(this, player = new PlainPlayer(), false);
        }
    }

    // null before initialize
    public YouTubePlayer getPlayer() { return player; }
    public String getVideoId() { return player == null ? null : player.videoId; }

    public class PlainPlayer implements YouTubePlayer {
        String videoId;
        PlayerStyle style = PlayerStyle.DEFAULT;

        @Override public void loadVideo(String id) { label.setText("\u25B6 " + (videoId = id)); }
        @Override public void setPlayerStyle(PlayerStyle s) { style = s; }
        public String getVideoId() { return videoId; }
        public PlayerStyle getPlayerStyle() { return style; }
    }
}
