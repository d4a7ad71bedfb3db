package com.android.flows.utils;

public class Config {
    /**
     * The login video's YouTube code, as the server's getloginvideo answers it.
     */
    public static String YOUTUBE_VIDEO_CODE = "";
    public static final String CALENDAR_URL = "https://app.example/economic-calendar";
}
