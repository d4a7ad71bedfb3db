package com.android.flows.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvenia.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Stateless helpers shared by the screens: date checks and formatting, alerts, snackbars, the
 * clipboard, network state and ad loading. The date helpers use Locale.US, so parsing and digits
 * do not change with the device language.
 */
object CommonUtils {

    /**
     * "y" when the given day (yyyy-MM-dd) has passed, else "n".
     */
    fun get_date(date: String?): String {
        // A null date throws at !!, and text not in yyyy-MM-dd throws ParseException; both reach
        // the caller. The day parses to its midnight in the device zone, so "2024-05-01" counts as
        // passed from that midnight on.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date!!)
        return if (Date().after(day)) "y" else "n"
    }

    /**
     * An alert that closes the activity on OK.
     */
    fun createClosingAlert(context: Context, activity: Activity, message: String) {
        // The alert is not cancelable, so OK is the only way out, and it always finishes the
        // activity.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
            .show()
    }

    fun getSnackbar(view: View, message: String?) {
        // A null message shows an empty snackbar.
        Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG).show()
    }

    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the result is null, which counts as offline. A network that
        // exists but is not connected also gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun showAd(activity: Activity, adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * "2024-05-01T10:15:00.000Z" (UTC) becomes "01-05-2024 10:15" in the device's zone; "" when
     * it does not parse.
     */
    fun parseDateToddMMyyyy(time: String?): String {
        val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // The input is read as UTC, and the output formatter uses the device's default zone, which
        // shifts the hour.
        input.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            // A null time parses "" and fails, giving ""; only ParseException is caught.
            SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(input.parse(time ?: "")!!)
        } catch (e: ParseException) {
            ""
        }
    }

    /**
     * The master's name and about text.
     */
    fun createAlert(context: Context, image: String?, name: String?, about: String?) {
        AlertDialog.Builder(context).setTitle(name).setMessage(about)
            .setPositiveButton(R.string.ok, null).show()
    }

    fun copyToClipBoard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The system clip holds the label "text" along with the copied string, and the toast
        // confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
    }
}
