/*
 * Hosts a WebView screen that loads a URL passed in the launching Intent, shows load progress in a
 * bar and puts a page title on the action bar. The companion's launch helpers store URLs as extras
 * under the AD_URL and Local_URL keys. onInit, reached through initView, reads those extras, wires
 * the views, installs the clients in setupWebView and then loads the URL. File uploads take two
 * steps: onShowFileChooser keeps the page's callback in uploadMessageAboveL and starts a chooser,
 * then onActivityResult hands the picked Uri back and clears that field.
 */
package com.cydenex.firtree.support_tech.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.common.UrlMatcher
import app.constants.StringConstants
import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import download.DownloadHelper
import permission.PermissionRequester
import com.android.base.webview.BaseWebView
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.about_cocos.view.ActionBarView
import java.util.concurrent.atomic.AtomicBoolean

class BrowserActivity : BaseAdaptActivity() {
    private var webView: BaseWebView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Set once in onInit from the AD_URL extra; it is both the first page loaded and the value
     * getAdUrl gives the title logic.
     */
    private var adUrl: String? = null // 保存广告点击的URL
    /**
     * When true, goBackOrFinish closes the screen even if the WebView has history to go back
     * through.
     */
    var hasLoadLocalUrl: Boolean = false // 是否需要加载本地url
    private var actionBarView: ActionBarView? = null
    /**
     * Pending WebView file callback, held between onShowFileChooser and the chooser result; each
     * path that consumes it reports a value (null on cancel or denial) and then sets it back to
     * null.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Request code for the chooser started in onShowFileChooser; onActivityResult ignores results
     * carrying any other code.
     */
    val CHOOSER_REQUEST_OA = 1001

    companion object {
        /**
         * Extra keys shared by the launch helpers and onInit; both sides must use these same
         * fields for the URL to arrive.
         */
        @JvmField
        val AD_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val Local_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * 启动 BrowserActivity 的便捷方法
         */
        fun launch(context: Activity?, adUrl: String, localUrl: String? = null) {
            // A null Activity makes the call a no-op rather than a crash.
            context ?: return
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(Local_URL, localUrl)
            intent.putExtra(AD_URL, adUrl)
            context.startActivity(intent)
        }

        /**
         * Java callers cannot use launch's default argument, so this static wrapper takes all
         * three values and delegates.
         */
        @JvmStatic
        fun start(context: Activity?, adUrl: String,localUrl: String?) {
            launch(context,adUrl,localUrl)
        }

        @JvmStatic
        fun startKefu(context: Activity?, adUrl: String) {
            launchKefu(context,adUrl)
        }

        /**
         * Same as launch but stores no Local_URL extra.
         */
        fun launchKefu(context: Activity?, adUrl: String) {
            context ?: return
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(AD_URL, adUrl)
            context.startActivity(intent)
        }
    }

    override val isFullScreen: Boolean get() = false

    override fun isAutoStartupEnabled(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_browser

    override fun initView() {
        onInit()
    }

    /**
     * Only the file chooser result is handled here; a result arriving with no pending callback is
     * dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode != CHOOSER_REQUEST_OA || uploadMessageAboveL == null) return

        uploadMessageAboveL?.let { callback ->
            handleFileChooserResult(requestCode, resultCode, data)
        }
    }

    /**
     * A successful pick with a data string yields a one-element array. A cancel (RESULT_CANCELED)
     * or a missing Intent yields null, which tells the page no file was chosen.
     */
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.dataString?.let { dataString ->
                results = arrayOf(Uri.parse(dataString))
            }
        }
        uploadMessageAboveL?.onReceiveValue(results)
        // Cleared so that a later result cannot deliver into a callback that has already been
        // answered.
        uploadMessageAboveL = null
    }

    override fun onBackPressed() {
        goBackOrFinish()
    }

    /**
     * Shared by the system back key and the action bar back button. It needs webView to have been
     * set by onInit.
     */
    private fun goBackOrFinish() {
        if (webView!!.canGoBack() && !hasLoadLocalUrl) {
            webView!!.goBack()
        } else {
            finish()
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy, and the field is nulled so the view is not
     * used afterwards.
     */
    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    fun onInit() {
        adUrl = intent.getStringExtra(AD_URL)
        EventReporter.report(StringDecoder.decode(byteArrayOf(),byteArrayOf()) + adUrl)
        intent.getStringExtra(Local_URL)
        webView = findView<BaseWebView>(R.id.webView)
        progressBar = findView<ProgressBar>(R.id.progressBar)
        actionBarView = findView<ActionBarView>(R.id.action_bar)
        actionBarView!!.setBackListener { onActionBarClick(it) }
        // setupWebView must run before loadUrl so the clients see the first page's progress, title
        // and redirects.
        setupWebView()
        // Launchers must supply the AD_URL extra; a missing extra makes adUrl null and this line
        // throws.
        webView!!.loadUrl(adUrl!!)
    }

    private fun onActionBarClick(view: View) {
        goBackOrFinish()
    }

    protected fun setupWebView() {
        // Set up WebChromeClient for handling progress and file upload
        webView?.webChromeClient = object : WebChromeClient() {
            private val isUploading = AtomicBoolean(false)

            // At 100 the bar is hidden; any other value shows it again and sets it. For example,
            // 30 shows the bar at 30, and 100 then hides it.
            override fun onProgressChanged(view: WebView, percent: Int) {
                super.onProgressChanged(view, percent)
                if (percent == 100) getProgressBar()!!.visibility = ProgressBar.GONE
                else {
                    if (getProgressBar()!!.visibility == ProgressBar.GONE) getProgressBar()!!.visibility =
                        ProgressBar.VISIBLE
                    getProgressBar()!!.progress = percent
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // 设置页面标题
                if (actionBarView != null) {
                    // A title starting with the decoded prefix is skipped, so the action bar keeps
                    // its previous title. Otherwise the first branch whose URL suffix matches sets
                    // a fixed title, and the page title is used only when no suffix matches.
                    if (!title.startsWith(StringDecoder.decode(byteArrayOf(),byteArrayOf()))) {
                        when {
                            getAdUrl()?.endsWith(StringDecoder.decode(byteArrayOf(),byteArrayOf())) == true -> {
                                actionBarView?.setTitle(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                            }
                            getAdUrl()?.endsWith(StringDecoder.decode(byteArrayOf(),byteArrayOf())) == true -> {
                                actionBarView?.setTitle(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                            }
                            else -> {
                                // 设置页面标题
                                actionBarView!!.setTitle(title)
                            }
                        }
                    }
                }
            }

            // Returning true tells the WebView this class handles the chooser; the callback is
            // answered later, asynchronously, from the permission result or onActivityResult.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                // Save ValueCallback for later use
                uploadMessageAboveL = filePathCallback

                // The permission outcome is reported as an event before acting on it; only an
                // explicit true opens the chooser.
                PermissionRequester(this@BrowserActivity)
                    .request(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                    .subscribe { aBoolean ->
                        EventReporter.reportWithTag(
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                            StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                            aBoolean
                        )
                        if (aBoolean == true) {
                            // Only the first accepted type is passed on, and it selects the MIME
                            // type in getFilerChooserIntent.
                            val acceptTypes = fileChooserParams!!.acceptTypes[0]
                            // Create an intent to open the file chooser
                            val filerChooserIntent = getFilerChooserIntent(acceptTypes)

                            // Launch the intent to open the file choose
                            this@BrowserActivity.startActivityForResult(
                                Intent.createChooser(filerChooserIntent,
                                    StringDecoder.decode(byteArrayOf(),byteArrayOf())), CHOOSER_REQUEST_OA)
                        } else {
                            // On denial the page still gets an answer: a null result, after which
                            // the callback is cleared.
                            ToastUtil.show(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                            uploadMessageAboveL?.onReceiveValue(null)
                            uploadMessageAboveL = null
                        }
                    }

                return true
            }
        }

        // Set up WebViewClient for handling ad URL redirects
        webView?.webViewClient = object : WebViewClient() {
            // Every navigation is reported. URLs that UrlMatcher rejects are handed to another app
            // through an Intent with NEW_TASK, and true stops the WebView from loading them. If
            // starting that app fails, the exception is printed and swallowed. Matching URLs go to
            // the default handling and load in place.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                EventReporter.reportWithTag(StringDecoder.decode(byteArrayOf(),byteArrayOf()), StringDecoder.decode(byteArrayOf(),byteArrayOf()), url)
                return if (!UrlMatcher.isMatchingUrl(url)) {
                    val intent = Intent(StringDecoder.decode(byteArrayOf(),byteArrayOf()), Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)

            }
        }

        // Set up DownloadListener for handling file downloads
        webView?.setDownloadListener { url, _, _, _, _ ->
            if (isDestroyed) return@setDownloadListener
            // The isDestroyed guard stops work after teardown. URLs containing the decoded marker
            // are downloaded in-app after a toast; every other URL is passed to an external
            // Intent.
            if (url.contains(StringDecoder.decode(byteArrayOf(),byteArrayOf()), ignoreCase = false)) {
                ToastUtil.show(StringDecoder.decode(byteArrayOf(),byteArrayOf()))
                DownloadHelper.getInstance().startDownload(url)
            } else {
                val webAddress = Uri.parse(url)
                startActivity(
                    Intent(StringDecoder.decode(byteArrayOf(),byteArrayOf()), webAddress)
                )
            }
        }
    }


    /**
     * Builds the chooser Intent from a decoded action and category. The filter is compared with
     * four decoded values to pick a MIME type; two of them also attach an extra holding three
     * StringConstants entries. Any unmatched filter falls back to a default type.
     */
    fun getFilerChooserIntent(filter: String): Intent {
        val filerChooserIntent = Intent(StringDecoder.decode(byteArrayOf(),byteArrayOf())).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        filerChooserIntent.addCategory(StringDecoder.decode(byteArrayOf(),byteArrayOf()))

        when (filter) {
            StringDecoder.decode(byteArrayOf(),byteArrayOf()) -> filerChooserIntent.type = StringDecoder.decode(byteArrayOf(),byteArrayOf())

            StringDecoder.decode(byteArrayOf(),byteArrayOf()) ->
                filerChooserIntent.type = StringDecoder.decode(byteArrayOf(),byteArrayOf())

            StringDecoder.decode(byteArrayOf(),byteArrayOf()) ->
                filerChooserIntent.type = StringDecoder.decode(byteArrayOf(),byteArrayOf()).also {
                    filerChooserIntent.putExtra(
                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                        arrayOf(
                            StringConstants.firstText,
                            StringConstants.secondText,
                            StringConstants.thirdText
                        )
                    )
                }

            StringDecoder.decode(byteArrayOf(),byteArrayOf()) -> {
                filerChooserIntent.type = StringDecoder.decode(byteArrayOf(),byteArrayOf()).also {
                    filerChooserIntent.putExtra(
                        StringDecoder.decode(byteArrayOf(),byteArrayOf()),
                        arrayOf(
                            StringConstants.fourthText,
                            StringConstants.fifthText,
                            StringConstants.sixthText
                        )
                    )
                }
            }

            else -> filerChooserIntent.type = StringDecoder.decode(byteArrayOf(),byteArrayOf())
        }

        // A decoded boolean extra is set to false on every chooser Intent, whichever branch set
        // the type.
        filerChooserIntent.putExtra(StringDecoder.decode(byteArrayOf(),byteArrayOf()), false)

        return filerChooserIntent
    }

    /**
     * Read by the chrome client's title logic; it returns null until onInit runs.
     */
    protected fun getAdUrl(): String? = adUrl

    protected fun getProgressBar(): ProgressBar? = progressBar
}
