/*
 * Keeps one visibility flag that callers set through activityResumed and activityPaused and read
 * with isActivityVisible; it stays false until the first resume.
 */
package com.android.flows.activity

import android.app.Application

class MyApplication : Application() {

    private var isActivityVisible = false

    fun activityResumed() {
        isActivityVisible = true
    }

    fun activityPaused() {
        isActivityVisible = false
    }

    fun isActivityVisible(): Boolean {
        return isActivityVisible
    }
}
