/*
 * Full-screen dialog that shows a web page under a titled toolbar with a progress bar. newInstance
 * stores the title and a fixed URL in the arguments, and setupViews loads both. setupViews then
 * enables JavaScript, DOM storage and form saving. Its clients show the progress bar when a page
 * starts, update its value as loading advances, and hide it and flush cookies when the page
 * finishes. Pause, resume and destroy are forwarded to the WebView so it stops and releases its
 * work with the fragment.
 */
package com.app.pukka.views.dialgofragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel

class WebViewDialogFragment : BaseDialogFragment() {
    override fun getLayoutResId(): Int = R.layout.dialogfragment_webview

    companion object WebViewDialogFactory {
        /**
         * Only the title varies; every instance opens the same URL.
         */
        fun newInstance(title: String): WebViewDialogFragment {
            val frg = WebViewDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("url", "https://app.example/privatePolicy")
            frg.arguments = args
            return frg
        }
    }

    override fun getViewModel(): BaseViewModel? {
        // No view model, so observeViewModel is empty as well.
        return null
    }


    override fun setupViews() {
        // Without arguments, nothing is loaded and the title keeps its layout text, but the
        // settings and clients are still applied.
        if (arguments != null) {
            requireView().findViewById<AppCompatTextView>(ViewIds.tvToolbarTitle).text = requireArguments().getString("title","")
            requireView().findViewById<WebView>(ViewIds.webView).loadUrl(requireArguments().getString("url",""))
        }
        requireView().findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(resources.getColor(R.color.black))
        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.savePassword = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.saveFormData = true
        requireView().findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(ViewIds.webView).
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The fragment's nullable view is used here because the callback can arrive when
                // no view exists.
                this@WebViewDialogFragment.view?.findViewById<ProgressBar>(ViewIds.progressView)?.visibility = View.GONE
                // Cookies are accepted and then flushed to persistent storage once each page
                // finishes.
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                CookieManager.getInstance().acceptCookie()
                cookieManager.flush()
            }

            override fun onPageStarted(view: WebView?, s: String?, bmp: Bitmap?) {
                super.onPageStarted(view, s, bmp)
                this@WebViewDialogFragment.view?.findViewById<ProgressBar>(ViewIds.progressView)?.visibility = View.VISIBLE
            }
        }
        requireView().findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                requireView().findViewById<ProgressBar>(ViewIds.progressView).progress = newProgress
            }
        }
    }

    override fun onDestroyView() {
        // Runs before super while the view is still reachable through requireView.
        requireView().findViewById<WebView>(ViewIds.webView).destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        // The WebView is paused before the fragment, and onResume resumes it after super.
        requireView().findViewById<WebView>(ViewIds.webView).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<WebView>(ViewIds.webView).onResume()
    }

    override fun isFullScreen(): Boolean = true

    override fun observeViewModel() {
    }
}
