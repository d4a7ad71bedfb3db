package com.android.flows.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Reports every pause and resume to MyApplication after the framework callback runs.
 */
open class ActivityBase : AppCompatActivity() {


    override fun onPause() {
        super.onPause()
        MyApplication().activityPaused()
    }


    override fun onResume() {
        super.onResume()
        MyApplication().activityResumed()
    }

}
