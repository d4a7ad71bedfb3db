/*
 * Gives each activity built on it a progress dialog, the Retrofit interface and the ApiManager,
 * and makes itself Globals.activity in every onCreate. onCreate hands its dialog to the ApiManager
 * singleton, so later calls show the dialog of the most recently created activity. As a
 * ResponseListener it does nothing on success and shows a toast on error; subclasses override
 * these.
 */
package com.android.flows.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.flows.api.ApiManager;
import com.android.flows.api.ResponseListener;
import com.android.flows.api.RestClient;
import com.android.flows.api.UserApi;
import com.android.flows.utils.Globals;

import retrofit2.Call;

/**
 * Base of the activities and host of the fragments: the API, its progress dialog and toasts.
 */
public class BaseActivity extends ActivityBase implements ResponseListener {
    /**
     * Shown while ApiManager runs a call; it is not cancelable, so the user waits for the answer
     * or the failure.
     */
    public ProgressDialog progressDialog;
    public UserApi apiInterface;
    public ApiManager apiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Globals.activity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        apiInterface = RestClient.INSTANCE.get();
        apiManager = ApiManager.getInstance();
        apiManager.updateProgressDialog(progressDialog);
    }

    /**
     * Errors stay on screen longer: LENGTH_LONG when isError, else LENGTH_SHORT.
     */
    public void showToast(String msg, boolean isError) {
        Toast.makeText(this, msg, isError ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void log(String s) {
        // The tag is the runtime subclass name, so a TradeWebActivity logs under
        // "TradeWebActivity".
        Log.d(getClass().getSimpleName(), s);
    }

    @Override
    public void onSuccess(Call<?> call, Object baseModel) {
    }

    @Override
    public void onError(Call<?> call, int errorCode, String errorMessage, ResponseListener responseListener) {
        showToast("Error : " + errorMessage, true);
    }
}
