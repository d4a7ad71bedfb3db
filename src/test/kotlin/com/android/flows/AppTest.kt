package com.android.flows

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.WindowManagerGlobal
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.android.flows.activity.LoginActivity
import com.android.flows.activity.MainActivity
import com.android.flows.api.RestClient
import com.android.flows.utils.PrefsManager
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app as the README's start does: the server stand-in (stubs/server) on 127.0.0.1, the
 * setting pointed at it, the manifest's content providers created.
 */
abstract class AppTest {
    companion object {
        private var server: Process? = null

        @JvmStatic
        @BeforeClass
        fun startServer() {
            if (System.getProperty(RestClient.SERVER_PROPERTY) != null && server == null) return
            val process = ProcessBuilder("node", "stubs/server/server.js").apply { environment()["PORT"] = "0" }.start()
            val port = process.inputStream.bufferedReader().readLine().removePrefix("listening ")
            server = process
            System.setProperty(RestClient.SERVER_PROPERTY, "http://127.0.0.1:$port")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server?.destroy()
            server = null
            System.clearProperty(RestClient.SERVER_PROPERTY)
        }
    }

    val prefs get() = PrefsManager(RuntimeEnvironment.getApplication())

    @Before
    fun createProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** Runs the main thread, a frame at a time, until [done] holds, for the server's answers to come. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Launches the manifest's launcher activity, then each activity that one finishes into. */
    fun start(): Activity {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        return activity!!
    }

    /** The app from its start with a stored login (as after an earlier login): MainActivity. */
    fun startLoggedIn(user: String = "anna@example.com", password: String = "secret123"): MainActivity {
        prefs.setData(LoginActivity.LOGINKEY, "1")
        prefs.setData(LoginActivity.EMAILKEY, user)
        prefs.setData(LoginActivity.PASSKEY, password)
        return start() as MainActivity
    }

    /** The logged-in app on the tab [id] (and the popup's [pick], for the profile tab). */
    fun openTab(id: Int, pick: String? = null): MainActivity {
        val main = startLoggedIn()
        waitUntil { prefs.getData("chat_list", "") != "" }
        tab(main, id)
        if (pick != null) pickPopup(pick)
        return main
    }

    /** Runs [block] with the setting pointed at a port where no server answers. */
    fun <T> serverDown(block: () -> T): T {
        val server = System.getProperty(RestClient.SERVER_PROPERTY)
        System.setProperty(RestClient.SERVER_PROPERTY, "http://127.0.0.1:1")
        try {
            return block()
        } finally {
            System.setProperty(RestClient.SERVER_PROPERTY, server)
        }
    }

    /** Shows each of [screens] in turn, before the main thread takes any answer. */
    fun change(main: MainActivity, vararg screens: Fragment) {
        for (screen in screens) {
            main.changeFragment(screen)
            main.supportFragmentManager.executePendingTransactions()
        }
    }

    fun tab(main: MainActivity, id: Int) {
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.calvenia.R.id.bottomNavigation).selectedItemId = id
        waitUntil { true }
    }

    fun choose(spinner: android.widget.Spinner, value: String) {
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == value })
        waitUntil { true }
    }

    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Every text on the screen, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The message of the dialog shown last. */
    fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    fun clickDialog(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        waitUntil { true }
    }

    /** The list of the popup menu on screen. */
    private fun popupList(): ListView {
        waitUntil { true }
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.map { windows.getRootView(it) }.mapNotNull { find(it) }.last()
    }

    private fun find(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    fun pickPopup(title: String) {
        val list = popupList()
        val index = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, index, 0)
        waitUntil { true }
    }

    fun dismissPopup() {
        val root = popupList().rootView
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitUntil { true }
    }

    /** Whether the screen shows [text], as a view's text or in a snackbar. */
    fun shows(activity: Activity, text: String) = texts(activity.window.decorView).contains(text)
}
