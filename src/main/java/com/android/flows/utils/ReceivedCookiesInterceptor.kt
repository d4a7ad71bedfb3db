/*
 * Copies the cookies from each response's Set-Cookie headers into preferences under
 * AddCookiesInterceptor.COOKIES, joined into one string.
 */
package com.android.flows.utils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the cookies the server sets, as "name=value; name=value".
 */
class ReceivedCookiesInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Keeps each cookie's part before the first semicolon, so "sid=abc; Path=/" becomes
        // "sid=abc".
        val cookies = response.headers("Set-Cookie").map { it.substringBefore(';') }
        if (cookies.isNotEmpty()) {
            // Needs Globals.activity to be set; a response without cookies leaves the stored
            // string as it was.
            PrefsManager(Globals.activity).setData(AddCookiesInterceptor.COOKIES, cookies.joinToString("; "))
        }
        return response
    }
}
