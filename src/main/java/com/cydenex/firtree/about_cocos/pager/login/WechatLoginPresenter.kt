/*
 * The concrete WeChat presenter. autoLogin either starts WeChat auth or, when ConfigGate blocks
 * consent, opens main without logging in. A received code is tagged with the stored user id before
 * the access-key exchange.
 */
package com.cydenex.firtree.about_cocos.pager.login

import analytics.UserAnalytics
import android.content.Intent
import codec.StringDecoder
import com.cydenex.firtree.application.App
import app.common.ConfigGate
import app.track.EventTracker
import util.StringUtils

class WechatLoginPresenter : LoginPresenter() {
    override fun autoLogin() {
        // On the blocked path loading is set but never cleared here, so later calls return early
        // until cancelLoading or resetState runs.
        if (loading) return
        loading = true
        if (ConfigGate.isConsentBlocked()) {
            view?.goMain()
            // An error is reported only when no access key is stored, that is, when the user
            // reaches main without being signed in.
            if (StringUtils.isEmpty(App.user().accessKey)) {
                reportError(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            onClickToWechatLogin()
            EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    override fun initView() {

    }

    override fun skipToMain() {
        if (StringUtils.isEmpty(App.user().accessKey)) {
            reportError(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        view?.goMain()
        EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun unregister() {
        super.unregister()
    }

    override fun loginWithWechatCode(wxCode: String?) {
        // The id comes from the stored user before this exchange returns a new access key.
        UserAnalytics.setUserId(App.user().userId)
        requestAccessKey(wxCode)
    }
}
