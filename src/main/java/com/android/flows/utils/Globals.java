package com.android.flows.utils;

import com.android.flows.activity.BaseActivity;

public class Globals {
    /**
     * The activity created last; BaseActivity sets it in onCreate.
     */
    public static BaseActivity activity;
}
