/*
 * Shows and edits a user's notification settings, and handles logout and the choice of language.
 * When the view is created it reads the stored credentials, and getSetting asks the server for the
 * current settings. onSuccess then fills the switches, the three lists and the alertType
 * selection, and only after that attaches the switch listeners through addInitialUi. Each switch
 * or alert toggle updates the email, mobile, timeOfDay or alertType fields and calls
 * changeSetting, which sends the whole current state through updateSetting when the device is
 * online. onSuccess tells the three requests apart by comparing the answering call with the stored
 * settingCall, updateSettingCall and logoutCall fields.
 */
package com.android.flows.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.flows.adapter.AlertAdapter
import com.android.flows.adapter.ChatNotificationAdapter
import com.android.flows.adapter.GoliveAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.LoginModel
import com.android.flows.model.setting.Alert
import com.android.flows.model.setting.ChatAlertType
import com.android.flows.model.setting.GoliveEducator
import com.android.flows.model.setting.SettingMain
import com.android.flows.swipecard.FlingCardListener
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.Constants
import com.android.flows.utils.PrefsManager
import com.calvenia.R

import java.util.Locale

import retrofit2.Call

/**
 * Is a fragment, since it extends BaseFragment and inflates its own layout in onCreateView, and it
 * acts as the ResponseListener for all three of its network calls.
 */
class ProfileSettingsActivity : BaseFragment(), FlingCardListener.ActionDownInterface,
    ResponseListener {

    /**
     * Current email and phone subscription flags; they are loaded from the server status, changed
     * by the two top switches and sent unchanged by updateSetting.
     */
    var email = false
    var mobile = false
    var username: String? = null
    var password: String? = null
    /**
     * Filter lists sent with every update; tradeType and tradeSource start empty in onViewCreated
     * and nothing here adds to them, while timeOfDay collects the london, us and asian strings of
     * the switches that are on.
     */
    var tradeType: ArrayList<String>? = null
    var tradeSource: ArrayList<String>? = null
    var timeOfDay: ArrayList<String>? = null
    /**
     * The latest call of each kind is kept so that onSuccess can match a response to its request
     * by comparing call objects.
     */
    private var settingCall: Call<SettingMain>? = null
    private var logoutCall: Call<LoginModel>? = null
    private var updateSettingCall: Call<SettingMain>? = null
    var chatList: ArrayList<ChatAlertType>? = null
    var alertList: ArrayList<Alert>? = null
    var goliveList: ArrayList<GoliveEducator>? = null
    var check = true
    var sharedpreferences: PrefsManager? = null
    /**
     * Ids of the chosen alerts; it is replaced by a fresh list on each settings response and
     * handed to all three adapters, whose toggles come back through createAlertList.
     */
    var alertType = ArrayList<String>()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_profile_settings, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lists are created before getSetting runs, because its response adds to timeOfDay
        // through !! and would throw on null.
        tradeType = arrayListOf()
        tradeSource = arrayListOf()
        timeOfDay = arrayListOf()
        // Preferences must exist before the credentials are read; getSetting and updateSetting
        // send the username and password exactly as read here.
        sharedpreferences = PrefsManager(baseActivity)
        username = sharedpreferences!!.getData(EMAILKEY, "")
        password = sharedpreferences!!.getData(PASSKEY, "")
        // The label shows the stored language name, or "English" when none has been saved.
        requireView().findViewById<TextView>(R.id.tvLanguage)
            .setText(
                sharedpreferences!!.getData(
                    Constants.SELECTED_LANGUAGE_NAME,
                    "English"
                )
            )
        requireView().findViewById<ImageView>(R.id.logout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Logout reads the credentials fresh from preferences under the SwipeableActivity
                // keys, rather than using the username and password fields.
                getLogout(
                    sharedpreferences!!.getData(SwipeableActivity.EMAILKEY, ""),
                    sharedpreferences!!.getData(SwipeableActivity.PASSKEY, "")
                )


            }
        })

        requireView().findViewById<TextView>(R.id.tvLanguage).setOnClickListener {
            showMenu()
        }
        // Called last so that the response finds the lists and preferences already set up.
        getSetting()

    }

    private fun getLogout(uName: String, pwrd: String) {
        // The stored push token falls back to "0" when none is saved, and the platform is sent as
        // "Android".
        logoutCall = apiInterface.logout(
            "YOUR_API_KEY", uName,
            pwrd, sharedpreferences!!.getData(
                "token", "0"
            ), "Android"
        )
        apiManager.makeApiCall(logoutCall, this)
    }

    override fun onStart() {
        super.onStart()
        // The shared companion flag is true only between this fragment's onStart and onStop.
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the settings load is cancelled; update and logout calls can still answer after the
        // view is gone, which is why the update branch of onSuccess checks view.
        settingCall?.cancel()
    }

    override fun onActionDownPerform() {
        Log.e("action", "bingo")
    }

    /**
     * Attaches the switch listeners. onSuccess calls this only after setting the switches from the
     * server state, so those initial isChecked changes do not run changeSetting; calling it
     * earlier would send one update for each switch set during the load.
     */
    fun addInitialUi() {


        if (requireView().findViewById<SwitchCompat>(R.id.switch_button) != null && requireView().findViewById<SwitchCompat>(
                R.id.switch_button
            ) != null && requireView().findViewById<SwitchCompat>(
                R.id.switch_swipeTraade
            ) != null
        ) {
            requireView().findViewById<SwitchCompat>(R.id.switch_button).setOnCheckedChangeListener(
                object :
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

                        email = isChecked

                        // Each toggle sends the full settings state, not only the field that
                        // changed.
                        changeSetting()

                    }
                })
            requireView().findViewById<SwitchCompat>(R.id.switch_phone).setOnCheckedChangeListener(
                object :
                    CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                        mobile = isChecked
                        changeSetting()


                    }
                })
        }

        requireView().findViewById<SwitchCompat>(R.id.switch_first)
            .setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

                    // Example: turning switch_first on adds "2400-0800" to timeOfDay, and turning
                    // it off removes one occurrence of that string.
                    if (!isChecked) {
                        timeOfDay!!.remove(london)
                    } else if (isChecked) {
                        timeOfDay!!.add(london)
                    }
                    changeSetting()

                }
            })

        requireView().findViewById<SwitchCompat>(R.id.switch_second)
            .setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

                    if (!isChecked) {
                        timeOfDay!!.remove(us)
                    } else if (isChecked) {
                        timeOfDay!!.add(us)
                    }
                    changeSetting()

                }
            })

        requireView().findViewById<SwitchCompat>(R.id.switch_third)
            .setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

                    if (!isChecked) {
                        timeOfDay!!.remove(asian)
                    } else if (isChecked) {
                        timeOfDay!!.add(asian)
                    }

                    changeSetting()
                }
            })
    }


    /**
     * Toggles one alert id: if alertType already holds it, it is removed, otherwise it is added,
     * and then the full state is sent. Example: with ["a"], the value "a" leaves [], and "b" gives
     * ["a", "b"]. A null value that is not already in the list throws at value!!.
     */
    fun createAlertList(value: String?) {

        if (alertType.contains(value))

            alertType.remove(value)
        else
            alertType.add(value!!)

        changeSetting()


    }


    /**
     * Starts loading the current settings; the result arrives in onSuccess under the settingCall
     * branch.
     */
    fun getSetting() {
        settingCall =
            apiInterface.getSetting("YOUR_API_KEY", username, password)
        apiManager.makeApiCall(settingCall, this)

    }

    fun changeSetting() {

        // activity!! throws if the fragment is detached when a switch fires. When offline nothing
        // is sent, but the local fields keep the new value, so the next successful update carries
        // it.
        if (CommonUtils.isOnline(activity!!)) {
            updateSetting()

        } else
        //show snackBar
            CommonUtils.getSnackbar(
                requireView().findViewById<LinearLayout>(R.id.parentMain),
                "No Internet Available"
            )


    }

    fun updateSetting() {

        // Sends every field at once rather than only the one that changed.
        updateSettingCall = apiInterface.updateSetting(
            "YOUR_API_KEY", username
            , password,
            mobile, email, tradeType,
            tradeSource, timeOfDay, alertType
        )

        apiManager.makeApiCall(updateSettingCall, this)


    }

    override fun onSuccess(call: Call<*>, `object`: Any) {
        super.onSuccess(call, `object`)
        // Calls are matched by equality with the stored fields; a response from a call whose field
        // has since been overwritten by a newer call matches no branch and is dropped.
        if (settingCall == call) {
            val settingMain: SettingMain = `object` as SettingMain
            // Fresh lists discard anything left from an earlier load; timeOfDay is not reset here
            // and is only added to.
            chatList = ArrayList<ChatAlertType>()
            alertList = ArrayList<Alert>()
            goliveList = ArrayList<GoliveEducator>()
            alertType = ArrayList<String>()

            // A null status, subscription flag or list in the response throws at these !!
            // operators.
            email = settingMain.status!!.emailSubscription!!
            mobile = settingMain.status!!.phoneSubscription!!
            if (requireView().findViewById<SwitchCompat>(R.id.switch_button) != null
                && requireView().findViewById<SwitchCompat>(R.id.switch_phone) != null
                && requireView().findViewById<SwitchCompat>(
                    R.id.switch_first
                ) != null
                && requireView().findViewById<SwitchCompat>(
                    R.id.switch_second
                ) != null
                && requireView().findViewById<SwitchCompat>(
                    R.id.switch_third
                ) != null
            ) {
                requireView().findViewById<SwitchCompat>(R.id.switch_button).isChecked =
                    email
                requireView().findViewById<SwitchCompat>(R.id.switch_phone).isChecked =
                    mobile


                timeOfDay!!.addAll(settingMain.status!!.timeOfD!!)

                // Each range string found in the server list turns its switch on; switches whose
                // range is absent keep their state from the layout.
                if (settingMain.status!!.timeOfD!!
                        .contains(london)
                ) {
                    requireView().findViewById<SwitchCompat>(
                        R.id.switch_first
                    )
                        .isChecked = true
                }

                if (settingMain.status!!.timeOfD!!
                        .contains(us)
                ) {
                    requireView().findViewById<SwitchCompat>(
                        R.id.switch_second
                    )
                        .isChecked = true
                }

                if (settingMain.status!!.timeOfD!!
                        .contains(asian)
                ) {
                    requireView().findViewById<SwitchCompat>(
                        R.id.switch_third
                    )
                        .isChecked = true
                }
            }
            // The available choices come from expectedValues, while the selected alert ids come
            // from status.
            chatList!!.addAll(settingMain.expectedValues!!.chatAlertTypes!!)
            goliveList!!.addAll(settingMain.expectedValues!!.goliveEducators!!)
            alertList!!.addAll(settingMain.expectedValues!!.alerts!!)
            alertType.addAll(settingMain.status!!.alertTypes!!)

            // Listeners are attached only now, once the switches reflect the server state.
            addInitialUi()
            val alertAdapter =
                AlertAdapter(this, alertList!!, alertType)
            // Nested scrolling is turned off so that the list does not handle nested scroll events
            // itself.
            requireView().findViewById<RecyclerView>(R.id.rvSignal).setNestedScrollingEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rvSignal).setAdapter(alertAdapter)

            val goliveAdapter =
                GoliveAdapter(this, goliveList!!, alertType)
            requireView().findViewById<RecyclerView>(R.id.rvGolive).setNestedScrollingEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rvGolive).setAdapter(goliveAdapter)

            // All three adapters receive this fragment and the same alertType list object.
            val chatAdapter = ChatNotificationAdapter(this, chatList!!, alertType)
            requireView().findViewById<RecyclerView>(R.id.rvChat).setNestedScrollingEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.rvChat).setAdapter(chatAdapter)


        } else if (call == updateSettingCall) {

            // A change is answered even after its screen is left
            if (view != null) CommonUtils.getSnackbar(
                requireView().findViewById<LinearLayout>(R.id.parentMain),
                getString(R.string.sucess)
            )
        } else if (call == logoutCall) {
            // The cast assumes the logout response body is a LoginModel.
            val model: LoginModel = `object` as LoginModel
            // The snackbar is shown first, so if its view lookup throws, the empty catch below
            // skips clearing the stored login and opening LoginActivity.
            try {
                CommonUtils.getSnackbar(
                    requireView().findViewById<LinearLayout>(R.id.parentMain), model.message
                )

                // Clears the login flag and the credentials and sets "preview" before opening
                // LoginActivity and finishing the host activity.
                sharedpreferences!!.setData(SwipeableActivity.LOGINKEY, "0")
                sharedpreferences!!.setData(SwipeableActivity.EMAILKEY, "")
                sharedpreferences!!.setData(SwipeableActivity.PASSKEY, "")
                sharedpreferences!!.setData("preview", "1")
                val intent = Intent(activity!!, LoginActivity::class.java)
                startActivity(intent)
                activity!!.finish()
            } catch (e: Throwable) {
            }
        }


    }

    fun showMenu() {

        // The menu is anchored to the language label.
        val menu = PopupMenu(
            baseActivity,
            requireView().findViewById(R.id.tvLanguage)
        )
        menu.getMenuInflater()
            .inflate(R.menu.poupup_language_menu, menu.getMenu())
        // force the popup to show the item icons
        try {
            // Reads PopupMenu's private mPopup helper through reflection and calls its
            // setForceShowIcon(true); if the field or method is not found, the exception is
            // ignored and the menu shows without icons.
            val mPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            mPopup.setAccessible(true)
            val menuPopupHelper: Any = mPopup.get(menu)
            menuPopupHelper.javaClass
                .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                .invoke(menuPopupHelper, true)
        } catch (e: Exception) {
        }
        menu.setGravity(Gravity.BOTTOM)
        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                // Each item maps to a language code, so the Spanish item passes "es" along with
                // its title; any other item changes nothing but is still reported as handled.
                when (menuItem.itemId) {
                    R.id.chinese -> {
                        setAppLocale("zh", menuItem.title)
                    }

                    R.id.english -> {
                        setAppLocale("en", menuItem.title)
                    }

                    R.id.japanese -> {
                        setAppLocale("ja", menuItem.title)

                    }

                    R.id.spanish -> {
                        setAppLocale("es", menuItem.title)

                    }

                }
                return true
            }

        })

        menu.show()

    }

    /**
     * Saves the chosen title for the label, sets the default locale and the resource configuration
     * to the chosen code and stores the code. It then starts MainActivity and backs out of this
     * screen, so the new screen is built under the new locale.
     */
    fun setAppLocale(localeCode: String, title: CharSequence) {

        sharedpreferences!!.setData(Constants.SELECTED_LANGUAGE_NAME, title.toString())
        val locale = Locale(localeCode)
        Locale.setDefault(locale)
        val config: Configuration = resources.getConfiguration()
        config.locale = locale
        resources.updateConfiguration(config, resources.getDisplayMetrics())

        sharedpreferences!!.setData(Constants.SELECTED_LANGUAGE, localeCode)
        startActivity(Intent(baseActivity, MainActivity::class.java))
        baseActivity.onBackPressed()

    }

    companion object {
        var context: Context? = null
        /**
         * Preference keys under which onViewCreated reads the stored credentials.
         */
        var LOGINKEY = "loginKey"
        var EMAILKEY = "emailKey"
        var PASSKEY = "passKey"
        /**
         * Set to true in onStart and to false in onStop.
         */
        var active = false


    }

    /**
     * Range strings that turn their time-of-day switch on when the server lists them, and that are
     * added to or removed from timeOfDay when the switch changes.
     */
    var london = "2400-0800"
    var us = "0800-1600"
    var asian = "1600-2400"
}
