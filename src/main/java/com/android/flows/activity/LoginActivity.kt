/*
 * Runs the login screen: on creation it starts Firebase, asks for a push token in the background,
 * skips straight to MainActivity when saved credentials exist, and requests the video settings.
 * The login button checks the form and sends a login call, and both network replies come back
 * through onSuccess and onError, which tell them apart by comparing the call with loginCall. A
 * successful login saves a login flag, the credentials, a next check time and the chat list in
 * PrefsManager, then opens MainActivity, first warning the user when no push token has arrived.
 * The email and password pass between methods through the companion fields.
 */
package com.android.flows.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.android.flows.api.ResponseListener
import com.android.flows.model.DataModel
import com.android.flows.model.GetVideoModel
import com.android.flows.model.LoginModel
import com.android.flows.utils.CommonUtils
import com.android.flows.utils.Config
import com.android.flows.utils.PrefsManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.calvenia.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import retrofit2.Call

class LoginActivity : BaseActivity(), View.OnClickListener, YouTubePlayer.OnInitializedListener, ResponseListener {

    /**
     * Filled from the optional "Data" extra and handed on to MainActivity by checkLogIn.
     */
    var list: ArrayList<DataModel> = ArrayList()
    var sharedpreferences: PrefsManager? = null
    /**
     * "0" means no push token yet; the initFCM listener replaces it later, and onPause and a login
     * click reread it from preferences.
     */
    var token = "0"
    /**
     * Kept so the response callbacks can pick out the login reply by reference; every other reply
     * is treated as the video reply.
     */
    private var loginCall: Call<LoginModel>? = null
    private var videoCall: Call<JsonObject>? = null
    private var youTubeView: YouTubePlayerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Firebase must be started before initFCM asks FirebaseInstanceId for a token.
        FirebaseApp.initializeApp(this)
        if (intent.hasExtra("Data")) {
            list = intent.getSerializableExtra("Data") as ArrayList<DataModel>
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setBackgroundDrawableResource(R.drawable.background4)
        val edt_password = findViewById<EditText>(R.id.password)
        edt_password.typeface = Typeface.DEFAULT
        // Must be set before initFCM and checkLogIn, which both dereference it with !!.
        sharedpreferences = PrefsManager(this)
        initFCM()
        // checkLogIn may start MainActivity and call finish(), but the rest of onCreate still
        // runs, so getVideo is sent either way.
        checkLogIn()
        getVideo()
        findViewById<Button>(R.id.login).setOnClickListener(this)
        findViewById<TextView>(R.id.tvVideo).setOnClickListener(this)
        findViewById<TextView>(R.id.video_play).setOnClickListener(this)
    }

    /**
     * Returns true as soon as Play services are present, before any token exists; the token only
     * arrives later, when the success listener runs.
     */
    fun initFCM(): Boolean {
        var result = false
        val playServices = checkPlayServices()

        if (playServices) {
            val firebaseInstanceId = FirebaseInstanceId.getInstance()
            firebaseInstanceId.instanceId
                    .addOnSuccessListener(OnSuccessListener<InstanceIdResult> { instanceIdResult ->
                        val newToken = instanceIdResult.token
                        // Saving the token lets onPause and the login click read it even though
                        // this listener finishes at an unknown time.
                        sharedpreferences!!.setData("token", newToken)
                        token = newToken
                    })
            result = true
        }

        return result
    }

    /*
     * google play service availability check
     * */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        // Any result other than SUCCESS counts as unavailable; a resolution dialog appears only
        // when the user can fix the error.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        1234)?.show()
            }
            return false
        }
        return true
    }

    override fun onPause() {
        try {
            // The catch lets the pause finish even if reading preferences throws.
            token = sharedpreferences!!.getData("token", "0")
        } catch (e: Exception) {

        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    fun checkLogIn() {
        // Check for string data
        val stringData = sharedpreferences!!.getData(LOGINKEY, "0")
        val stringEmail = sharedpreferences!!.getData(EMAILKEY, "")
        val stringPass = sharedpreferences!!.getData(PASSKEY, "")
        if (stringData == "1" && stringEmail != "" && stringPass != "") {
            // Logged in
            email = stringEmail
            pass = stringPass
            val intent = Intent(this@LoginActivity, MainActivity::class.java)
            intent.putExtra("Data", list)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Returns true only when CommonUtils.get_date gives "y", and then also shows the closing
     * alert; onSuccess stores nothing in that case.
     */
    fun checkDate(date_current: String?): Boolean {
        if (CommonUtils.get_date(date_current) == "y") {
            CommonUtils.createClosingAlert(this@LoginActivity, this@LoginActivity, resources.getString(R.string.version_update))
            return true
        } else {
            return false
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.video_play -> {
                startActivity(Intent(this, VideoPlay::class.java))
            }
            R.id.login -> {
                // Reread because the initFCM listener may have saved a token after onCreate.
                token = sharedpreferences!!.getData("token", "0")
                if (token != "" || token != "0") {
                    sharedpreferences!!.setData("token", token)
                }

                val edt_email = findViewById<EditText>(R.id.edit_email)
                email = edt_email.text.toString()
                val edt_password = findViewById<EditText>(R.id.password)
                pass = edt_password.text.toString()
                // Checks run in order (email, password, terms box, network), and only the first
                // failure shows a snackbar.
                if (email!!.length == 0)
                    CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), getString(R.string.username_validation))
                else if (pass!!.length == 0)
                    CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), getString(R.string.password_validation))
                else if (!findViewById<CheckBox>(R.id.cbTerms).isChecked)
                    CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), getString(R.string.acknowledge_validation))
                else if (CommonUtils.isOnline(this)) {
                    getLogin(email, pass)
                } else
                    CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), "No Network Available")
            }

        }
    }

    /**
     * For example, manufacturer "samsung" with model "SM-G900" gives "Samsung SM-G900", while
     * manufacturer "Google" with model "google Pixel" starts with "google" once lowercased, so
     * only the model is used: "Google Pixel".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val lowerCase = model.toLowerCase()
        val manufacturerLower = manufacturer.toLowerCase()

        return if (lowerCase.startsWith(manufacturerLower))
            capitalize(model)
        else
            capitalize(manufacturer) + " " + model
    }

    /**
     * Returns "" for null or empty input and changes only the first character, so "pixel 3a"
     * becomes "Pixel 3a".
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

    fun getLogin(uName: String?, pwrd: String?) {
        // Get the version.
        val version = android.os.Build.VERSION.SDK_INT

        // onClick has already checked that both values are non-empty, so the !! holds; the reply
        // reaches onSuccess or onError through this listener.
        loginCall = apiInterface.login("YOUR_API_KEY", uName!!, pwrd!!, token, "Android", getDeviceName(), version.toString(), "1.0.0")
        apiManager.makeApiCall(loginCall, this)
    }


    /**
     * A recoverable error shows a dialog tagged RECOVERY_DIALOG_REQUEST, and onActivityResult then
     * retries the setup; any other error is only shown as a toast.
     */
    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult) {
        if (errorReason.isUserRecoverableError) {

            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
        } else {
            val errorMessage = String.format(getString(R.string.error_player), errorReason.toString())
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer,
                                         wasRestored: Boolean) {
        // A restored player keeps its earlier state, so the video is loaded only on a fresh setup.
        if (!wasRestored) {
            // Uses whatever code Config holds at this moment; the video reply in onSuccess
            // overwrites it.
            player.loadVideo(Config.YOUTUBE_VIDEO_CODE)
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retries player setup on the youtube_view after the recovery dialog returns.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            val youTubePlayerProvider = getYouTubePlayerProvider()
            youTubePlayerProvider.initialize("YOUR_YOUTUBE_API_KEY", this)
        }
    }

    override fun onError(call: Call<*>?, statusCode: Int, errorMessage: String?, responseListener: ResponseListener?) {
        // Only login failures go to BaseActivity's handling; failures of the video call are
        // dropped silently.
        if (call == loginCall) super.onError(call, statusCode, errorMessage, responseListener)
    }

    override fun onSuccess(call: Call<*>?, `object`: Any?) {
        if (call == loginCall) {
            val loginModel = `object` as LoginModel
            try {
                // A null error flag throws here, and the Throwable catch below turns that into the
                // login_invalid snackbar.
                if (loginModel.error!!) {
                    // The full locale string picks the message: "zh_CN" uses message1, "es_ES"
                    // uses message2, and anything else, for example "zh_TW", uses message.
                    if (Locale.getDefault().toString() == "zh_CN")
                        CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), loginModel.message1)
                    else if (Locale.getDefault().toString() == "es_ES")
                        CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), loginModel.message2)
                    else
                        CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), loginModel.message)
                } else {
                    if (loginModel.error!! == false) {
                        try {
                            if (!checkDate(loginModel.date)) {/*date check*/
                                // Current date and time
                                val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm")
                                val now = sdf.parse(sdf.format(Date()))
                                // Add loginCheckAfter hours to now
                                val cal = Calendar.getInstance()
                                cal.time = now
                                // A null loginCheckAfter throws here, before anything is saved, so
                                // the catch shows login_invalid and the preferences stay
                                // unchanged.
                                cal.add(Calendar.HOUR, loginModel.loginCheckAfter!!)
                                // Next login check time, stored in shared preferences
                                val nextTime = sdf.format(cal.time)
                                // Variables Storing for Next Activity
                                sharedpreferences!!.setData(LOGINKEY, "1")
                                sharedpreferences!!.setData(EMAILKEY, email)
                                sharedpreferences!!.setData(PASSKEY, pass)
                                sharedpreferences!!.setData("next_time", nextTime)
                                sharedpreferences!!.setData("https://flows.im", loginModel.theAssetsURL)
                                val gson = Gson()
                                // The chat list is turned into a JSON string because preferences
                                // are stored as strings here.
                                val chatList = gson.toJson(loginModel.allchats)
                                sharedpreferences!!.setData("chat_list", chatList)
                                // Unlike checkLogIn, this path does not pass list to MainActivity.
                                if (token != "" && token != "0") {
                                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                                    finish()
                                } else {
                                    // Uses the Material alert theme on Lollipop and later, and the
                                    // default dialog theme on older versions.
                                    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                                    else
                                        AlertDialog.Builder(this)
                                    builder.setTitle("Alert")
                                            .setMessage("We are not able to get your phone id. Because of this you will not get notifications. Please try ReLogin after restart your phone and reinstall the app for get notifications.")
                                            .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                                                dialog.dismiss()
                                                // Without a token, MainActivity opens only after the
                                                // user taps OK.
                                                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            })
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show()
                                }
                            }
                        } catch (e: Exception) {
                            CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), resources.getString(R.string.login_invalid))
                        }

                    } else {
                        CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), resources.getString(R.string.login_invalid))
                    }
                }
            } catch (e: Throwable) {
                CommonUtils.getSnackbar(findViewById<RelativeLayout>(R.id.parentMain), resources.getString(R.string.login_invalid))
            }

        } else {
            // Every reply that is not the login call is cast to JsonObject here, so another call
            // sharing this listener would fail at this cast.
            val jsonObject = `object` as JsonObject
            // The anonymous subclass keeps the generic type so Gson can read it at runtime.
            val typeToken = object : TypeToken<GetVideoModel>() {

            }.type!!

            val model: GetVideoModel = Gson().fromJson(jsonObject, typeToken)
            // Stored in Config so that onInitializationSuccess can load this video later.
            Config.YOUTUBE_VIDEO_CODE = model.code
            // The show flag decides whether the tvVideo link is visible.
            if(model.show){
                findViewById<TextView>(R.id.tvVideo).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tvVideo).visibility = View.GONE
            }
        }

    }

    /**
     * The reply arrives in the non-login branch of onSuccess.
     */
    fun getVideo() {
        // Get method here....
        videoCall = apiInterface.getVideo()
        apiManager.makeApiCall(videoCall, this)
    }

    /**
     * YouTubePlayerView also acts as its own Provider, so the view itself can be initialized
     * again.
     */
    private fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        return findViewById<YouTubePlayerView>(R.id.youtube_view)
    }


    companion object {

        /**
         * Set by checkLogIn and onClick, and read by onSuccess when saving the login.
         */
        var email: String? = null
        var pass: String? = null
        /**
         * Preference keys shared by checkLogIn and onSuccess, which must use the same names.
         */
        var LOGINKEY = "loginKey"
        var EMAILKEY = "emailKey"
        var PASSKEY = "passKey"
        const val MyPREFERENCES = "MyPrefs"
        /**
         * Used both when showing the recovery dialog and when matching its result in
         * onActivityResult.
         */
        private const val RECOVERY_DIALOG_REQUEST = 1
    }

}
