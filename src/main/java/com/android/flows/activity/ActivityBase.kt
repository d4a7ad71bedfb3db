package com.android.flows.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Reports every pause and resume to the running MyApplication after the framework callback runs.
 */
open class ActivityBase : AppCompatActivity() {


    override fun onPause() {
        super.onPause()
        (application as MyApplication).activityPaused()
    }


    override fun onResume() {
        super.onResume()
        (application as MyApplication).activityResumed()
    }

}
