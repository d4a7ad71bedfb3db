/*
 * An OkHttp interceptor that reads the stored cookies string on every request. When the string is
 * not empty, it adds it as the Cookie header before passing the request on.
 */
package com.android.flows.utils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends back the cookies that ReceivedCookiesInterceptor kept.
 */
class AddCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Globals.activity is the context, so an activity must have run BaseActivity.onCreate
        // before any request.
        val cookies = PrefsManager(Globals.activity).getData(COOKIES, "")
        val request = chain.request().newBuilder()
        if (cookies != "") request.addHeader("Cookie", cookies)
        return chain.proceed(request.build())
    }

    companion object {
        const val COOKIES = "cookies"
    }
}
