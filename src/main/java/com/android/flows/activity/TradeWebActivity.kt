/*
 * Shows the page at Config.CALENDAR_URL in a WebView with JavaScript on. The plain WebViewClient
 * keeps link clicks inside this WebView rather than handing them to a browser.
 */
package com.android.flows.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.flows.utils.Config
import com.calvenia.R

/**
 * The economic calendar page.
 */
class TradeWebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_web)
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(Config.CALENDAR_URL)
    }
}
