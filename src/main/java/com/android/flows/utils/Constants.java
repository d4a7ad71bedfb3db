package com.android.flows.utils;

public class Constants {
    public static final String SELECTED_LANGUAGE = "selected_language";
    public static final String SELECTED_LANGUAGE_NAME = "selected_language_name";

    /**
     * The chat that ChatActivity shows; ChatListAdapter sets them before it opens.
     */
    public static String TAG_CHAT_TITLE = "";
    public static String TAG_SEND_MESSAGE = "";
    public static String TAG_GET_MESSAGE = "";
    public static String TAG_GET_PREVIOUS_MESSAGE = "";
}
