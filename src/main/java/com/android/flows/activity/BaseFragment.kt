/*
 * Base for fragments hosted in a BaseActivity. It binds to that activity once in onCreate, so the
 * toast, log and navigation helpers all go through it. It also wires the shared ApiManager to the
 * activity's progress dialog and fetches two UserApi clients. The listener overrides are empty, so
 * subclasses override only the events they need. Failed calls either offer a retry dialog or show
 * an error toast.
 */
package com.android.flows.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.android.flows.api.ApiManager
import com.android.flows.api.ResponseListener
import com.android.flows.api.RestClient
import com.android.flows.api.UserApi

import retrofit2.Call

open class BaseFragment : Fragment(), View.OnClickListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,  ResponseListener{

    lateinit var baseActivity: BaseActivity
    protected var vieww: View? = null
    lateinit var apiManager: ApiManager
    lateinit var apiInterface: UserApi
    lateinit var apiInterface1: UserApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity, or this cast throws a ClassCastException during
        // creation.
        baseActivity = activity as BaseActivity
        apiManager = ApiManager.getInstance().apply {
            updateProgressDialog(baseActivity.progressDialog)
        }
        // Both clients are asserted non-null, so a null from RestClient throws here.
        apiInterface = RestClient.get()!!
        apiInterface1 = RestClient.get1()!!

    }

    override fun onResume() {
        super.onResume()
        activity?.invalidateOptionsMenu()
    }


    override fun onClick(v: View) {

    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    }

    protected fun getText(textView: TextView): String {
        // Strips leading and trailing characters with codes at or below space, e.g. "  ab\n"
        // becomes "ab".
        return textView.text.toString().trim { m -> m <= ' ' }
    }

    fun showToast(msg: String) {
        baseActivity.showToast(msg, false)
    }

    fun showToast(msg: String, isError: Boolean) {
        baseActivity.showToast(msg, isError)
    }

    fun log(s: String) {
        baseActivity.log(s)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    fun gotoMainAct() {
        startActivity(Intent(baseActivity, MainActivity::class.java))
        baseActivity.finish()
    }

    fun isValidMail(email: String): Boolean {
        return Regex("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+").matches(
                email)
    }

    fun isValidPassword(password: String): Boolean{
        // The lookahead requires the entire string to be non-whitespace, and .{8,} requires at
        // least eight characters, so "abcd efgh" fails.
        return Regex("^(?=\\S+$).{8,}$").matches(password)
    }


    override fun onError(call: Call<*>, statusCode: Int, errorMessage: String?, responseListener: ResponseListener) {

        // Only the exact message "socketTimeout" leads to a retry, and every other error cancels
        // the call.
        if (errorMessage != null && errorMessage == "socketTimeout") {
            showRetry(call,responseListener)
        }
        else {
            showToast("Error : " + errorMessage,true)
            call.cancel()
        }


        if (errorMessage.equals("Your account is inactive. Please contact with with admin for more information.")) {

        }


    }


    override fun onSuccess(call: Call<*>, `object`: Any) {
    }

    private fun showRetry(call: Call<*>,responseListener: ResponseListener) {

        val builder = AlertDialog.Builder(baseActivity)
        builder.setTitle("Alert !!")
        builder.setMessage("Request timeout")
        // Retrofit calls run only once, so a clone is resubmitted with the same listener.
        builder.setPositiveButton("Retry") { dialog: DialogInterface, which: Int ->

            // Repeat the timed-out request with a fresh copy of the call
            apiManager.makeApiCall(call.clone(),responseListener)

        }

        builder.show()
    }
}
