/*
 * Loads an Instagram OAuth authorize page in a JavaScript-enabled WebView and hides the progress
 * bar once a page finishes loading. onCreate sets two WebViewClients; urlClient, assigned second,
 * is the one left in effect. Its onPageFinished runs the base class's script call before hiding
 * the progress bar.
 */
package com.app.pukka.views.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import com.app.pukka.R
import com.app.pukka.ViewIds

class InstaGramActivity : AppCompatActivity() {

    /**
     * Memoizes findViewById per id; getOrPut treats a stored null as missing, so a null result is
     * not kept.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instagram)

        (getCachedView(ViewIds.webView) as WebView).settings.javaScriptEnabled = true
        (getCachedView(ViewIds.webView) as WebView).settings.javaScriptCanOpenWindowsAutomatically = true
        (getCachedView(ViewIds.webView) as WebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                (getCachedView(ViewIds.progressBar) as ContentLoadingProgressBar?)?.visibility = View.GONE
            }
        }

        val settings: WebSettings = (getCachedView(ViewIds.webView) as WebView).settings
        (getCachedView(ViewIds.webView) as WebView).webViewClient = urlClient
        settings.javaScriptEnabled = true
        (getCachedView(ViewIds.webView) as WebView).loadUrl("https://api.instagram.com/oauth/authorize\n" +
                "?client_id=YOUR_INSTAGRAM_CLIENT_ID\n" +
                "&redirect_uri=https://auth-redirect.example/auth/\n" +
                "&response_type=code\n" +
                "&display=touch\n" +
                "&scope=user_profile,user_media")
    }


    /**
     * Returns false so the WebView loads every URL itself, and after each page load evaluates a
     * script that calls window.android.onUrlChange with the current location.
     */
    open class UrlTrackingWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            view.loadUrl("javascript:window.android.onUrlChange(window.location.href);")

            Log.e("testUrl", "onPageFinished", )

        }
    }
    /**
     * This field is initialized with the instance, before onCreate runs, so it is ready when
     * onCreate assigns it. getCachedView inside is reached only when a page finishes, after the
     * layout is set.
     */
    val urlClient: UrlTrackingWebViewClient = object : UrlTrackingWebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            (getCachedView(ViewIds.progressBar) as ContentLoadingProgressBar?)?.visibility = View.GONE
        }
    }

}
