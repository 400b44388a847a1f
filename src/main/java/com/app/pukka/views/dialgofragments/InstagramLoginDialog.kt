/*
 * Shows a full-screen dialog that runs Instagram's OAuth authorization page in a WebView and hands
 * the resulting code back by local broadcast. setupViews builds the authorization URL from the app
 * id and callback URL resources, wipes cached WebView state and loads the page. The WebView client
 * then watches navigation for the callback URL, keeps the query value, broadcasts it as
 * SendTokenBackTOFragment with extra token and dismisses the dialog. It has no view model.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

class InstagramLoginDialog : BaseDialogFragment() {


    /*---Request token taken from the redirect url----*/
    var requestToken : String =""

    /*----Authorization url displayed in the webview-----*/
    var authUrl : String=""

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.instagram_dialog
    }

    override fun setupViews() {

        //-----------------------Construct and load instagram authorization url--------------------------------------
        authUrl =
            "https://www.instagram.com/oauth/authorize?client_id="+ getString(R.string.insta_app_id) +"&redirect_uri="+ getString(
                R.string.instagram_app_callback_url
            )+"&scope=user_profile&response_type=code"
        val webView = requireView().findViewById<WebView>(ViewIds.webView)
        // Discards cached pages, form entries, history and SSL decisions left from earlier loads.
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearHistory()
        webView.clearSslPreferences()
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = false
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(authUrl)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Log.e("Instagram Token A", request?.url?.path.toString())
                //------check if the current url is the one set as redirect url
                if (request?.url.toString().startsWith(getString(R.string.instagram_app_callback_url))) {
                    /*--- the token is the value after '=' ------*/
                    requestToken = request?.url.toString().split("=")[1]
                    Log.e("Insta request token", "received")
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent("SendTokenBackTOFragment").putExtra("token",requestToken))
                    dismiss()
                }
                // The base implementation returns false, so the WebView keeps loading every URL,
                // including the callback.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    override fun observeViewModel() {
    }

    override fun isFullScreen(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
