/*
 * Reads and writes strings in the private shared preferences file named by
 * LoginActivity.MyPREFERENCES, so separate instances share the same stored values.
 */
package com.android.flows.utils

import android.content.Context
import com.android.flows.activity.LoginActivity

class PrefsManager(context: Context) {
    private val prefs = context.getSharedPreferences(LoginActivity.MyPREFERENCES, Context.MODE_PRIVATE)

    fun getData(key: String, default: String): String {
        return prefs.getString(key, default) ?: default
    }

    fun setData(key: String, value: String?) {
        // apply writes asynchronously, and a null value removes the key.
        prefs.edit().putString(key, value).apply()
    }
}
