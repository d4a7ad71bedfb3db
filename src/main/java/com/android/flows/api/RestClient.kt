/*
 * Builds two Retrofit proxies of UserApi when the object is initialized, and hands them out
 * through get and get1; the two differ only in base URL. Each OkHttp client runs the logging
 * interceptor (set to NONE), then the shared server redirect, then the two cookie interceptors, in
 * that order.
 */
package com.android.flows.api

import com.android.flows.utils.AddCookiesInterceptor
import com.android.flows.utils.ReceivedCookiesInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RestClient {
    private var REST_CLIENT: UserApi? = null
    private var REST_CLIENT1: UserApi? = null

    /**
     * The JVM property that points the app at another server (its stand-in); unset on a phone.
     */
    const val SERVER_PROPERTY = "flows.server"

    // When the property is set, every request keeps its path and goes to that server.
    private val serverSetting = Interceptor { chain ->
        val server = System.getProperty(SERVER_PROPERTY)?.toHttpUrl()
        val request = chain.request()
        chain.proceed(if (server == null) request else request.newBuilder().url(request.url.newBuilder()
            .scheme(server.scheme).host(server.host).port(server.port).build()).build())
    }

    /**
     * This runs once, on first access to RestClient, so get and get1 return non-null after it.
     */
    init {
        setupRestClient()
        setupRestClient1()
    }

    fun get(): UserApi? {
        return REST_CLIENT
    }

    fun get1(): UserApi? {
        return REST_CLIENT1
    }

fun setupRestClient() {

    val interceptor = HttpLoggingInterceptor()
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    val httpClient = OkHttpClient()
        .newBuilder()
        .connectTimeout(300, TimeUnit.SECONDS)
        .readTimeout(300, TimeUnit.SECONDS)
        .writeTimeout(300, TimeUnit.SECONDS)
        .addInterceptor(interceptor)
    // interceptors() is the builder's own list, so these three are appended after the logging
    // interceptor and become part of the client built below.
    httpClient.interceptors().add(serverSetting)
    httpClient.interceptors().add(AddCookiesInterceptor())
    httpClient.interceptors().add(ReceivedCookiesInterceptor())
    val retrofit = Retrofit.Builder()
        .baseUrl("https://api.example/users/")
        .client(httpClient.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    REST_CLIENT = retrofit.create(UserApi::class.java)
}
    fun setupRestClient1() {

        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val httpClient = OkHttpClient()
            .newBuilder()
            .connectTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
        httpClient.interceptors().add(serverSetting)
        httpClient.interceptors().add(AddCookiesInterceptor())
        httpClient.interceptors().add(ReceivedCookiesInterceptor())
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        REST_CLIENT1 = retrofit.create(UserApi::class.java)
    }
}
