package com.android.flows.apis

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object ConnectHttps {
    @JvmStatic
    fun main(args: Array<String>)
    {
        // Trust managers backed by the platform's default trust store
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trust anchors.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers

        // Install them as the default socket factory
        val sc: SSLContext = SSLContext.getInstance("SSL")
        // Null key managers mean no client certificate is offered.
        sc.init(null, trustManagers, SecureRandom())
        // Applies process-wide to HttpsURLConnection instances created after this call.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory())
    }
}
