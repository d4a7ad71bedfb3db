/*
 * Hosts a bottom-navigation screen that swaps fragments into frame_container and opens a popup
 * menu for the profile tab. On creation it applies the saved language to the default locale and
 * the resources, stores "India" as the country, then starts a country lookup whose onSuccess
 * overwrites that value. initUI picks the first fragment from the launching intent's "chat" extra
 * and wires both tab selection and reselection to changeTab. In showMenu, the item-click and
 * dismiss listeners share a local click flag so the checked tab keeps matching the fragment on
 * screen.
 */
package com.android.flows.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.android.flows.api.ResponseListener
import com.android.flows.model.CountryData
import com.android.flows.utils.Constants
import com.android.flows.utils.Globals
import com.android.flows.utils.PrefsManager
import com.calvenia.R
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Locale
import retrofit2.Call

class MainActivity : BaseActivity(), ResponseListener {
    var sharedpreferences: PrefsManager? = null
    private lateinit var countryCall: Call<CountryData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sharedpreferences = PrefsManager(this)

        // Falls back to "en" when no language has been saved; the locale is applied before initUI,
        // so the first fragment is created under it.
        var languageCode = sharedpreferences!!.getData(Constants.SELECTED_LANGUAGE, "en")
        setAppLocale(languageCode)
        // Gives the stored country a value right away; onSuccess replaces it once the lookup
        // answers.
        PrefsManager(Globals.activity).setData("country", "India")
        countryCall = apiInterface.getCountry("http://ip-api.com/json")
        // This activity is the listener, so the response comes back through onSuccess below.
        apiManager.makeApiCall(countryCall, false, this)
        initUI()
    }

    /**
     * Changes both the process-wide default locale and this activity's resource configuration, so
     * a code such as "fr" makes later resource lookups use French resources where they exist.
     */
    fun setAppLocale(localeCode: String) {
        val locale = Locale(localeCode)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    private fun initUI() {
        // With a "chat" extra, the explore tab is checked and ChatActivity is shown instead of
        // home, and onBackPressed later turns it into ChatListFragment.
        if (intent.hasExtra("chat")) {
            bottomNavigation.menu.findItem(R.id.explore).isChecked = true
            changeFragment(ChatActivity())
        }
        else {
            gotoHome()
        }
        // Reselection also goes through changeTab, so tapping the current tab replaces it with a
        // fresh fragment, or reopens the popup on profile.
        bottomNavigation.setOnNavigationItemReselectedListener {
            changeTab(it.itemId)
        }
        bottomNavigation.setOnNavigationItemSelectedListener {
            changeTab(it.itemId)
            // Returning true lets the navigation view mark the tapped item as checked, profile
            // included, even though profile only opens a popup.
            true
        }

    }

    fun gotoHome() {
        changeFragment(SwipeableActivity())
            }

    /**
     * Ids not listed fall through and change nothing.
     */
    private fun changeTab(itemId: Int) {
        when (itemId) {
            R.id.home -> {
                gotoHome()
            }
            R.id.orders -> {
                changeFragment(SearchActivity())
            }
            R.id.membership -> {
                changeFragment(VideosActivity())
            }
            R.id.profile -> {
                showMenu()
            }
            R.id.explore -> {
                changeFragment(ChatListFragment())

            }
        }

    }

    /**
     * replace drops whatever fragment is in the container and nothing is added to the back stack,
     * so Back is handled only by onBackPressed.
     */
    fun changeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.frame_container, fragment).commit()
    }

    fun showMenu() {
        // Set to 1 once a menu item has been picked
        var click = 0
        val popup =
            PopupMenu(this, findViewById<ImageView>(R.id.ivStatic))
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.poupup_menu, popup.menu)
        try {
            // Force the popup to show item icons
            val fieldPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            fieldPopup.isAccessible = true
            // Reads PopupMenu's private helper and calls its setForceShowIcon through reflection.
            // Any exception is swallowed, and the menu then shows without icons.
            val mPopup = fieldPopup[popup]
            mPopup.javaClass
                .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                .invoke(mPopup, true)
        } catch (e: Exception) {
        }
        popup.gravity = Gravity.BOTTOM
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Set before the menu closes, so the dismiss listener leaves the checked tab
                // alone.
                click = 1
                when (item.itemId) {
                    R.id.calender -> {

                        // The calender item opens a separate activity and leaves the current
                        // fragment in place.
                        val intent = Intent(this@MainActivity, TradeWebActivity::class.java)
                        startActivity(intent)

                    }

                    R.id.setting -> {
                        changeFragment(ProfileSettingsActivity())
                    }
                    R.id.faq -> {
                        changeFragment(FaqActivity())
                    }

                }
                // Profile stays checked after any pick, even when the calender item left another
                // tab's fragment showing.
                bottomNavigation.menu.findItem(R.id.profile).isChecked = true
                return true
            }

        })
        popup.setOnDismissListener { menu ->
            // Dismissed without a pick: re-select the tab of the current fragment
            if (click == 0) {
                // If the container holds a fragment not listed here, such as
                // ProfileSettingsActivity or FaqActivity, no branch matches and profile stays
                // checked.
                if (supportFragmentManager.findFragmentById(R.id.frame_container) is SwipeableActivity) {
                    bottomNavigation.menu.findItem(R.id.home).isChecked = true
                } else if (supportFragmentManager.findFragmentById(R.id.frame_container) is SearchActivity) {
                    bottomNavigation.menu.findItem(R.id.orders).isChecked = true
                } else if (supportFragmentManager.findFragmentById(R.id.frame_container) is VideosActivity) {
                    bottomNavigation.menu.findItem(R.id.membership).isChecked = true
                }
                else if (supportFragmentManager.findFragmentById(R.id.frame_container) is ChatListFragment) {
                    bottomNavigation.menu.findItem(R.id.explore).isChecked = true
                }
            }
        }
        popup.show()
    }

    /**
     * Back from ChatActivity returns to the chat list; from any other fragment it closes the
     * activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.findFragmentById(R.id.frame_container)
                is ChatActivity
        ) {
        changeFragment(ChatListFragment())
    } else {
        finish()
    }

    }

    override fun onSuccess(call: Call<*>?, response: Any?) {
        super.onSuccess(call, response)
        // Throws ClassCastException if the response is not CountryData; no call check is needed
        // because countryCall is the only call made here.
        val user = response as CountryData


        // Replaces the "India" default stored in onCreate with the country from the lookup.
        PrefsManager(Globals.activity).setData("country",user.country)
    }
}
