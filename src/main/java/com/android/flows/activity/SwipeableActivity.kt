/*
 * Shows a swipeable stack of records fetched from the server and keeps the stored session fresh.
 * On view creation it logs in again when the saved next_time is missing or has passed, then
 * fetches data. Every network result arrives in onSuccess, which tells the data, login and logout
 * calls apart by comparing the returned call with the stored Call fields. Fetched records go into
 * list and are mirrored into cards by addInitialUi, and both are reversed together so their
 * indexes match. Swipes and the delete dialog remove index 0 from both lists and refresh the
 * static adapter, and a right swipe opens the details screen for list[0].
 */
package com.android.flows.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.android.flows.adapter.SwipeAdapter
import com.android.flows.api.ResponseListener
import com.android.flows.model.Data
import com.android.flows.model.LoginModel
import com.android.flows.model.MainData.Datum
import com.android.flows.model.MainData.MainDataModel
import com.android.flows.swipecard.FlingCardListener
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.Globals
import com.android.flows.utils.PrefsManager
import com.astritveliu.boom.Boom
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.calvenia.R
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeableMethod

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import retrofit2.Call

/**
 * The fragment is also the card-stack listener, the click handler and the API response listener
 * for its own requests, so all their callbacks share the fields below.
 */
class SwipeableActivity : BaseFragment(),
    FlingCardListener.ActionDownInterface, View.OnClickListener, CardStackListener, ResponseListener {
    /**
     * Each request is kept in its own field so onSuccess can match the returned call against it; a
     * new request replaces the previous reference.
     */
    private var loginCall: Call<LoginModel>? = null
    var sharedpreferences: PrefsManager? = null
    private var dataCall: Call<MainDataModel>? = null
    private var logoutCall: Call<LoginModel>? = null
    /**
     * Credentials read from preferences in onViewCreated and reused by getData.
     */
    var username: String? = null
    var password: String? = null
    /**
     * Set to y or n by the buttons of the dialog built in deleteAlert.
     */
    var deleteAnswer = ""
    /**
     * Card models for the adapter, built from list in addInitialUi in matching order, so a removal
     * must hit both lists at index 0.
     */
    private val cards = ArrayList<Data>()
    /**
     * Server records; list[0] is the record sent to the details screen on a right swipe.
     */
    var list: MutableList<Datum> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_swipe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shares the host activity through Globals.
        Globals.activity = baseActivity

        // The push token is read here and sent with any login this method starts.
        val instanceIdResult = FirebaseInstanceId.getInstance()
        val token = instanceIdResult.token

        sharedpreferences = PrefsManager(baseActivity)
        username = sharedpreferences!!.getData(EMAILKEY, "")
        password = sharedpreferences!!.getData(PASSKEY, "")

        // Log in again once the stored next check time has passed
        val nextTime = sharedpreferences!!.getData("next_time", "")
        // When no next_time is stored, the else branch logs in at once; otherwise the value is
        // parsed with the same pattern onSuccess writes it in.
        if (nextTime != "") {
            val pattern = "yyyy:MM:dd HH:mm"
            val sdf = SimpleDateFormat(pattern)
            try {
                val date = sdf.parse(nextTime)
                val current = Calendar.getInstance()
                // Example: a stored 16:15 and a current time of 16:20 on the same day makes
                // after() true and triggers a login, while at 16:10 nothing is sent. A value that
                // fails to parse only prints the stack trace, so no login is sent.
                if (current.time.after(date)) {
                    getLogin(username, password, token)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            getLogin(username, password, token)
        }

        // Sets the full-screen flag on the host window, which affects the whole activity rather
        // than only this fragment.
        activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setupDrawerToggle()

        requireView().findViewById<View>(R.id.refresh).setOnClickListener(this)
        requireView().findViewById<View>(R.id.logout).setOnClickListener(this)

        // Data is fetched only when online; otherwise a snackbar appears on parent1 and nothing is
        // requested until refresh is pressed.
        if (CommonUtils.isOnline(activity!!)) {
            getData()
        } else {
            CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), "No Network Available")
        }
    }

    /**
     * Builds the device label sent with login. Example: manufacturer maker with model Z9 gives
     * Maker Z9, while a model that already starts with the manufacturer, such as maker Z9, is used
     * alone and also gives Maker Z9 instead of repeating the name.
     */
    fun getDeviceName(): String? {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Upper-cases only the first character; null or empty input gives an empty string, and a
     * string already starting upper-case is returned unchanged.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    /**
     * Sends the credentials, push token, platform, device label and SDK level as text; the
     * response is handled by the loginCall branch of onSuccess.
     */
    fun getLogin(uName: String?, pwrd: String?, token: String?) {
        val version = Build.VERSION.SDK_INT
        loginCall = apiInterface.login(
            "YOUR_API_KEY",
            uName, pwrd, token, "Android", getDeviceName(), "" + version, "1.0"
        )
        apiManager.makeApiCall(loginCall, this)
    }

    /**
     * active is a shared static flag, set true here and false again in onStop.
     */
    override fun onStart() {
        super.onStart()
        active = true
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    /**
     * This method cancels only the pending data request; login and logout calls are left running.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataCall?.cancel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The like button triggers a programmatic swipe of the top card, which the card stack
            // reports to onCardSwiped. Nothing happens when no cards remain, and any exception
            // shows the login-expired message.
            R.id.like -> if (cards.size != 0) {
                try {
                    requireView().findViewById<CardStackView>(R.id.flingContainer).swipe()
                } catch (e: Exception) {
                    CommonUtils.getSnackbar(
                        requireView().findViewById(R.id.parent1),
                        resources.getString(R.string.login_expire)
                    )
                }
            }
            R.id.refresh -> if (CommonUtils.isOnline(activity!!)) {
                getData()
            } else {
                CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), "No Network Available")
            }
            // Logout reads the credentials from preferences again instead of using the fields set
            // in onViewCreated.
            R.id.logout -> {
                val uName = sharedpreferences!!.getData(EMAILKEY, "")
                val pwrd = sharedpreferences!!.getData(PASSKEY, "")
                getLogout(uName, pwrd)
            }
            else -> {
            }
        }
    }

    /**
     * Once no cards are left, replaces the host activity with MainActivity; while cards remain it
     * does nothing.
     */
    fun showRefresh() {
        if (cards.size == 0) {
            activity!!.finish()
            startActivity(Intent(activity!!, MainActivity::class.java))
        }
    }

    /**
     * The stored token defaults to 0 when none is saved; the response is handled by the logoutCall
     * branch of onSuccess.
     */
    private fun getLogout(uName: String?, pwrd: String?) {
        logoutCall = apiInterface.logout(
            "YOUR_API_KEY",
            uName, pwrd, sharedpreferences!!.getData("token", "0"), "Android"
        )
        apiManager.makeApiCall(logoutCall, this)
    }

    /**
     * Rebuilds cards from myDataList and installs a fresh adapter and layout manager on the card
     * stack. onSuccess passes list itself, so list.reverse() below reverses the same records that
     * were just copied, keeping both lists in matching order.
     */
    fun addInitialUi(myDataList: List<Datum>) {
        //Make sure the UI isn't null
        if (requireView().findViewById<View>(R.id.like) != null) {
            val frameLayout = requireView().findViewById<FrameLayout>(R.id.like)
            frameLayout.visibility = View.VISIBLE
            frameLayout.setOnClickListener(this)
            Boom(frameLayout)
            cards.clear()

            //Add some data to the adapter
            for (i in myDataList.indices) {
                // The description is picked per record by locale string: zh, es and ja each select
                // their own field, and any other locale uses comments.
                val description = if (Locale.getDefault().toString() == "zh") {
                    myDataList[i].comments2.toString()
                } else if (Locale.getDefault().toString() == "es") {
                    myDataList[i].comments3.toString()
                } else if (Locale.getDefault().toString() == "ja") {
                    myDataList[i].jpcomment.toString()
                } else {
                    myDataList[i].comments.toString()
                }
                val name = myDataList[i].selectsymbol
                val buy = myDataList[i].buy
                val time = myDataList[i].time
                val orderType = myDataList[i].orderTypeFront
                cards.add(Data(description, name, buy, time, orderType))
            }

            // Reversing both keeps them aligned. Example: records A, B, C give cards and list C,
            // B, A, so index 0 of each is C.
            cards.reverse()
            list.reverse()
            // The adapter is a static companion field, so it outlives this instance and is also
            // the one removeBackground refreshes.
            myAppAdapter = SwipeAdapter(this, cards)

            //set the listener and the adapter
            val manager = CardStackLayoutManager(activity!!, this)
            manager.setStackFrom(StackFrom.Bottom)
            manager.setVisibleCount(3)
            manager.setTranslationInterval(8.0f)
            manager.setScaleInterval(0.95f)
            manager.setMaxDegree(20.0f)
            manager.setDirections(Direction.HORIZONTAL)
            manager.setSwipeThreshold(0.3f)
            manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
            if (requireView().findViewById<View>(R.id.flingContainer) != null) {
                //Make sure the UI isn't null
                requireView().findViewById<CardStackView>(R.id.flingContainer)
                    .setLayoutManager(manager)
                requireView().findViewById<CardStackView>(R.id.flingContainer)
                    .setAdapter(myAppAdapter)
            }
            // A non-empty myDataList leaves cards non-empty here, so this stays on screen; an
            // empty one would send the user to MainActivity.
            showRefresh()
            if (myAppAdapter != null) {
                myAppAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Requests the records with the stored token, which defaults to empty, and the credentials
     * read in onViewCreated; the result arrives in the dataCall branch of onSuccess.
     */
    fun getData() {
        Log.e("getData", "getData")
        dataCall = apiInterface.getData(
            sharedpreferences!!.getData("token", ""),
            "YOUR_API_KEY",
            username, password
        )
        apiManager.makeApiCall(dataCall, this)
    }

    /**
     * Shown when the server returns an empty record list. It cannot be cancelled, so Retry, which
     * calls getData again, is the only way to close it.
     */
    fun retryDialog() {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(activity!!, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            AlertDialog.Builder(activity!!)
        }
        builder.setCancelable(false)
        builder.setTitle(resources.getString(R.string.alert))
            .setMessage(resources.getString(R.string.error))
            .setPositiveButton(resources.getString(R.string.Retry)) { dialog, which -> getData() }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * Builds a custom dialog with no title and a transparent background. Yes drops the first entry
     * from both cards and list and refreshes the adapter, so it expects at least one card and an
     * adapter already set by addInitialUi; No keeps the lists and only refreshes.
     */
    fun deleteAlert(context: Context?, message: String?): String {
        val dialog = Dialog(context!!)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.delete_card_alert)
        val text = dialog.findViewById<TextView>(R.id.text)
        text.text = message
        val yes = dialog.findViewById<Button>(R.id.yes)
        yes.setOnClickListener {
            deleteAnswer = "y"
            cards.removeAt(0)
            list.removeAt(0)
            myAppAdapter!!.notifyDataSetChanged()
            dialog.dismiss()
        }
        val no = dialog.findViewById<Button>(R.id.no)
        no.setOnClickListener {
            deleteAnswer = "n"
            dialog.dismiss()
            myAppAdapter!!.notifyDataSetChanged()
        }
        dialog.show()
        return deleteAnswer
    }

    /**
     * Confirming the message logs out with the credentials stored in preferences.
     */
    fun errorAlert(message: String?) {
        AlertDialog.Builder(activity!!)
            .setTitle(resources.getString(R.string.Message))
            .setMessage(message)
            .setPositiveButton(
                resources.getString(R.string.ok)
            ) { dialog, which ->
                val uName = sharedpreferences!!.getData(EMAILKEY, "")
                val pwrd = sharedpreferences!!.getData(PASSKEY, "")
                getLogout(uName, pwrd)
            }
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show()
    }

    /**
     * Drag progress, cancel, appear and disappear events from the card stack need no handling
     * here.
     */
    override fun onCardDragging(direction: Direction?, ratio: Float) {}

    /**
     * Right opens DetailsFormActivity with list[0] and a last flag. On the final card the flag is
     * true and the host finishes without trimming the lists; otherwise the record is removed from
     * both lists. Left only removes it. The manager accepts only horizontal swipes, so up and down
     * never reach this method.
     */
    override fun onCardSwiped(direction: Direction?) {
        if (direction == Direction.Right) {
            val intent = Intent(activity!!, DetailsFormActivity::class.java)
            intent.putExtra("DataModel", list[0])
            if (cards.size == 1) {
                intent.putExtra("last", true)
                startActivity(intent)
                activity!!.finish()
            } else {
                intent.putExtra("last", false)
                startActivity(intent)
                cards.removeAt(0)
                list.removeAt(0)
                myAppAdapter!!.notifyDataSetChanged()
                showRefresh()
            }
        } else if (direction == Direction.Left) {
            cards.removeAt(0)
            list.removeAt(0)
            myAppAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCardCanceled() {}

    fun setupDrawerToggle() {}
    /**
     * Every API response lands here; the call is compared with the stored fields to pick a branch,
     * and a call matching none of them is ignored.
     */
    override fun onSuccess(call: Call<*>, `object`: Any) {
        super.onSuccess(call, `object`)
        if (call == dataCall) {
            val data: MainDataModel = `object` as MainDataModel
            // error must be non-null. A server-side error shows a locale-chosen message, and
            // pressing OK clears the login flag and stored credentials and opens LoginActivity.
            if (data.error!!) {
                val message = if (Locale.getDefault().toString() == "zh") {
                    data.message1
                } else if (Locale.getDefault().toString() == "es") {
                    data.message2
                } else {
                    data.message
                }
                val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlertDialog.Builder(activity!!, android.R.style.Theme_Material_Dialog_Alert)
                } else {
                    AlertDialog.Builder(activity!!)
                }
                builder.setTitle(resources.getString(R.string.alert)).setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(
                        resources.getString(R.string.ok)
                    ) { dialog, which ->
                        sharedpreferences!!.setData(LOGINKEY, "0")
                        sharedpreferences!!.setData(EMAILKEY, "")
                        sharedpreferences!!.setData(PASSKEY, "")
                        val i = Intent(activity!!, LoginActivity::class.java)
                        startActivity(i)
                        activity!!.finish()
                    }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            } else {
                val allData = data.data
                // data must be non-null. An empty list shows the retry dialog; otherwise list is
                // replaced with the new records and the cards are rebuilt.
                if (allData!!.isEmpty()) {
                    retryDialog()
                } else {
                    list.clear()
                    list.addAll(allData)
                    if (list.size != 0) {
                        addInitialUi(list)
                    }
                }
            }
        } else if (call == loginCall) {
            val lModel = `object` as LoginModel
            try {
                // A failed login only shows the server message and leaves next_time untouched, so
                // the next view creation logs in again if the stored time has passed.
                if (lModel.error!!) {
                    if (Locale.getDefault().toString() == "zh") {
                        CommonUtils.getSnackbar(
                            requireView().findViewById(R.id.parentMain),
                            lModel.message1
                        )
                    } else if (Locale.getDefault().toString() == "es") {
                        CommonUtils.getSnackbar(
                            requireView().findViewById(R.id.parentMain),
                            lModel.message2
                        )
                    } else {
                        CommonUtils.getSnackbar(
                            requireView().findViewById(R.id.parentMain),
                            lModel.message
                        )
                    }
                } else {
                    if (lModel.error == false) {
                        try {
                            // next_time is now plus loginCheckAfter hours, kept to the minute by
                            // the pattern. Example: a login at 10:15:42 with loginCheckAfter 6
                            // stores 16:15, and a sum past midnight moves the date forward.
                            // Formatting and then parsing now drops the seconds.
                            val pattern = "yyyy:MM:dd HH:mm"
                            val sdf = SimpleDateFormat(pattern)
                            val now = sdf.format(Date())
                            var date = sdf.parse(now)
                            val instance = Calendar.getInstance()
                            instance.time = date
                            instance.add(Calendar.HOUR, lModel.loginCheckAfter!!)

                            date = instance.time
                            val nextTime = sdf.format(date)

                            sharedpreferences!!.setData("next_time", nextTime)
                            // The assets URL and the chat list, serialized to JSON with Gson, are
                            // saved to preferences next to next_time.
                            sharedpreferences!!.setData("https://flows.im", lModel.theAssetsURL)
                            val gson = Gson()
                            val json = gson.toJson(lModel.allchats)
                            sharedpreferences!!.setData("chat_list", json)
                        } catch (e: Exception) {
                            // Any failure here, such as a null loginCheckAfter, shows the
                            // invalid-login snackbar, and the values already saved stay in place.
                            CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), resources.getString(R.string.login_invalid))
                        }
                    } else {
                        CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), resources.getString(R.string.login_invalid))
                    }
                }
            } catch (e: Throwable) {
                // The outer catch also covers a null error flag on the login response.
                CommonUtils.getSnackbar(requireView().findViewById(R.id.parentMain), resources.getString(R.string.login_invalid))
            }
        } else if (call == logoutCall) {
            // Logout clears the login flag and credentials, sets preview to 1 and returns to
            // LoginActivity; an exception stops the remaining steps without any message.
            val lModel = `object` as LoginModel
            try {
                CommonUtils.getSnackbar(requireView().findViewById(R.id.parent1), lModel.message)
                sharedpreferences!!.setData(LOGINKEY, "0")
                sharedpreferences!!.setData(EMAILKEY, "")
                sharedpreferences!!.setData(PASSKEY, "")
                sharedpreferences!!.setData("preview", "1")
                startActivity(Intent(activity!!, LoginActivity::class.java))
                activity!!.finish()
            } catch (e: Throwable) {
            }
        }
    }

    override fun onActionDownPerform() {}
    override fun onCardAppeared(view: View?, position: Int) {}

    override fun onCardDisappeared(view: View?, position: Int) {}
    override fun onCardRewound() {}
    /**
     * Holder for card views. background lives in the companion, so one view reference is shared by
     * every holder and by removeBackground.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardImage: ImageView? = null
        var name: TextView? = null
        var time: TextView? = null

        companion object {
            var background: FrameLayout? = null
        }
    }

    /**
     * Static state shared by every instance: the adapter, the active flag and the preference key
     * names used by this class.
     */
    companion object {
        const val MyPREFERENCES = "MyPrefs"
        var myAppAdapter: SwipeAdapter? = null
        var viewHolder: ViewHolder? = null
        var context: Context? = null

        var active = false

        @JvmStatic
        fun removeBackground() {
            ViewHolder.background!!.visibility = View.GONE
            myAppAdapter!!.notifyDataSetChanged()
        }
        /**
         * Preference keys for the login flag, email and password. They are vars, so reassigning
         * one changes where those values are read and written.
         */
        public var LOGINKEY = "loginKey"
        public var EMAILKEY = "emailKey"
        public var PASSKEY = "passKey"

    }


}
