/*
 * Shows a web page in an embedded WebView under a custom action bar, with the page address and the
 * title both read from a bundle. getIntentData fills url and title, taking them from a given
 * bundle first and otherwise from the intent extras. initView then wires up the views and starts
 * the load, and onSaveInstanceState writes both values back under the same keys. Links open inside
 * the same WebView, a progress bar follows each load, and back steps through the page history
 * before the screen closes.
 */
package com.zentaro.china.child.ui.home

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.zentaro.base.BaseActivity
import com.zentaro.china.child.R

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class WebActivity : Hilt_WebActivity() {

    private var url: String? = null
    private var title: String? = null
    private lateinit var tvTitle: TextView
    private lateinit var ivBack: ImageView
    private lateinit var mWebView: WebView
    private lateinit var mProgressBar: ProgressBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
    }

    override fun initView() {
        setCustomActionBar(R.layout.actionbar_web)
        tvTitle = findViewById(R.id.tv_title)
        ivBack = findViewById(R.id.iv_back)
        ivBack.setOnClickListener(this)
        mProgressBar = findViewById(R.id.web_progress)
        mWebView = findViewById(R.id.web_view)
        mWebView.webChromeClient = CustomChromeClient()
        mWebView.webViewClient = CustomWebViewClient()
        // Nothing loads when no url was found, so getIntentData must already have set url by this
        // point for a page to appear.
        url?.let { mWebView.loadUrl(it) }
        tvTitle.text = title
    }

    override fun initData() {
    }

    /**
     * A non-null bundle is read first, and it uses the same "url" and "title" keys that
     * onSaveInstanceState writes.
     */
    override fun getIntentData(bundle: Bundle?) {
        if (bundle != null) {
            url = bundle.getString("url")
            title = bundle.getString("title")
        } else {
            url = intent.extras?.getString("url")
            title = intent.extras?.getString("title")
        }
    }

    override fun setTitle(): String? {
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
        outState.putString("title", title)
    }

    override fun showActionBar(): Boolean {
        return true
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.iv_back) {
            finishAnim(this)
        }
    }

    override fun onBackPressed() {
        // Back first steps through the WebView history, and the screen closes with finishAnim only
        // when there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finishAnim(this)
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {
        /**
         * Returning true after loading the URL here keeps every followed link in this WebView
         * instead of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    private inner class CustomChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // For example, a value of 40 shows the bar at 40, and 100 hides it until the next load
            // reports less.
            if (newProgress == 100) {
                mProgressBar.visibility = View.GONE
            } else {
                if (mProgressBar.visibility == View.GONE) {
                    mProgressBar.visibility = View.VISIBLE
                }
                mProgressBar.progress = newProgress
            }
        }
    }
}
