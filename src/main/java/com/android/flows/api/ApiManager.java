/*
 * A process-wide singleton that enqueues a Retrofit call, can show the shared progress dialog, and
 * posts the answer to the main thread. The listener gets the original Call back in onSuccess or
 * onError, so callers can compare it with the fields they keep. BaseActivity.onCreate sets the
 * dialog through updateProgressDialog; calls made before that show none.
 */
package com.android.flows.api;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs Retrofit calls and answers the listener on the main thread with the same Call object; a
 * cancelled call gets no answer.
 */
public class ApiManager {
    private static ApiManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    public static ApiManager getInstance() {
        if (instance == null) instance = new ApiManager();
        return instance;
    }

    public void updateProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public <T> void makeApiCall(Call<T> call, ResponseListener listener) {
        makeApiCall(call, true, listener);
    }

    public <T> void makeApiCall(final Call<T> call, boolean showProgress, final ResponseListener listener) {
        // The dialog is captured now, so the dialog shown is the one dismissed, even if another
        // activity replaces the shared one meanwhile.
        final ProgressDialog dialog = showProgress ? progressDialog : null;
        if (dialog != null) dialog.show();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                handler.post(() -> {
                    if (dialog != null) dialog.dismiss();
                    // The dialog is dismissed first, so a cancelled call still closes it; after
                    // that no listener method runs for the call.
                    if (call.isCanceled()) return;
                    // A successful status with no body counts as an error and is reported with its
                    // HTTP code.
                    if (response.isSuccessful() && response.body() != null) {
                        listener.onSuccess(call, response.body());
                    } else {
                        listener.onError(call, response.code(), errorMessage(response), listener);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                handler.post(() -> {
                    if (dialog != null) dialog.dismiss();
                    if (call.isCanceled()) return;
                    // Failures without a response report code 0. A timeout becomes
                    // "socketTimeout", and a null message becomes the text "null".
                    String message = t instanceof SocketTimeoutException ? "socketTimeout" : String.valueOf(t.getMessage());
                    listener.onError(call, 0, message, listener);
                });
            }
        });
    }

    /**
     * Prefers the message field of a JSON error body. A missing body, unreadable JSON or an absent
     * field falls back to the HTTP status message.
     */
    private static String errorMessage(Response<?> response) {
        try {
            ErrorData error = new Gson().fromJson(response.errorBody().charStream(), ErrorData.class);
            if (error != null && error.message != null) return error.message;
        } catch (Exception ignored) {
        }
        return response.message();
    }
}
