/*
 * Callback for a Retrofit call's outcome: the parsed body, or an error code and message.
 */
package com.android.flows.api;

import retrofit2.Call;

public interface ResponseListener{
    void onSuccess(Call<?> call, Object baseModel);
    void onError(Call<?> call, int errorCode, String errorMessage, ResponseListener responseListener);
}
