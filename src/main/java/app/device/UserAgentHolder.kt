/*
 * Caches the WebView user-agent string and returns "" in any process other than the main one. On
 * the main thread it creates a WebView right away. From other threads it schedules that load on
 * the main thread and returns the current cache, which may still be unset. If creating the WebView
 * throws, the cache stays empty and the next call tries again.
 */
package app.device

import android.annotation.SuppressLint
import android.webkit.WebView
import app.startup.AppInitializer
import com.android.base.application.BaseApp
import com.android.base.helper.MainLooper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import util.StringUtils

object UserAgentHolder {
    private var userAgent: String? = null

    @SuppressLint("CheckResult")
    fun getUserAgent(): String? {
        //不是主进程不能使用WebView
        if (BaseApp.instance().applicationInfo.packageName != AppInitializer.getCurrentProcessName(
                BaseApp.instance()
            )
        ) {
            return ""
        }
        if (StringUtils.isEmpty(userAgent)) {
            if (MainLooper.isMainThread()) {
                try {
                    userAgent = WebView(BaseApp.instance()).settings.userAgentString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // WebView must be created on the main thread, so only calls made after this posted
                // load has run will see the value.
                Observable.just(1).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe { loadUserAgent(it) }
            }
        }
        return userAgent
    }

    private fun loadUserAgent(integer: Int?) {
        try {
            userAgent = WebView(BaseApp.instance()).getSettings().getUserAgentString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
