/*
 * Acts as the view of the start-up flow. initView builds a lifecycle-bound ConfigContext and
 * attaches this activity to it. ConfigContext then calls back into the InitView methods to show
 * the first-open hint, ask for permissions, show the splash ad and pick the destination. The first
 * ad event leads to one ConfigContext.navigate call, which ends in a go method that finishes this
 * activity.
 */
package com.cydenex.firtree.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import ad.rewardvideo.SplashAdBuilder
import app.common.KeyProvider
import app.common.PermissionHelper
import app.remote.ConfigIds
import app.video.VideoPlayListener
import callback.Action
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.about_cocos.pager.initialize.ConfigContext
import com.cydenex.firtree.about_cocos.pager.initialize.InitView
import com.cydenex.firtree.about_cocos.pager.login.LoginActivity
import com.cydenex.firtree.about_cocos.pop.NDialog
import com.cydenex.firtree.remote.model.VmConf
import com.cydenex.firtree.support_tech.browser.BrowserActivity
import org.cocos2dx.javascript.AppActivity

/** The launcher: runs the start-up flow of [ConfigContext] and goes where it decides. */
class SplashActivity : BaseAdaptActivity(), InitView {
    private var configContext: ConfigContext? = null
    private var splashContainer: ViewGroup? = null
    /**
     * Guards navigate, so play start, play end and a load failure together lead to only one
     * navigation.
     */
    private var navigated = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun isSingleTaskEnabled(): Boolean = true

    override fun initView() {
        splashContainer = findView(R.id.splash_container)
        // attach hands this activity over as the InitView that ConfigContext drives; the callbacks
        // here reach it null-safely.
        configContext = ConfigContext(lifecycle).also { it.attach(this) }
    }

    /** The first-open hint: its links open the agreements, agreeing goes on with the start. */
    override fun showPermissionHit() {
        NDialog.showFirstOpenHint(this, object : NDialog.ButtonListener {
            override fun onConfirm() = BrowserActivity.launch(this@SplashActivity, KeyProvider.selectKeyFallback())

            override fun onCancel() = BrowserActivity.launch(this@SplashActivity, KeyProvider.selectKey())
        }, Action { configContext?.initialize() })
    }

    override fun applyForPermission() = PermissionHelper.requestPermissions(this)

    fun afterPermissionGranted() {
        configContext?.start(false)
    }

    /** Shows the splash ad, then goes on; [jump] is handed on to the navigation. */
    override fun showSplash(show: Boolean) {
        val listener = object : VideoPlayListener() {
            // Navigation fires as soon as the ad starts playing; a later onPlayEnd or fail
            // callback finds navigated set and returns.
            override fun onPlayStart() = navigate(show)

            override fun onPlayEnd() = navigate(show)
        }
        // The ad timeout comes from the loaded VmConf, narrowed to Int.
        SplashAdBuilder.create(this, "splash", VmConf.loadConf().splashAdTimeOut.toInt(), splashContainer, ConfigIds.splashPosId, listener)
            .setFailCallback { navigate(show) }
            .loadSplash()
    }

    private fun navigate(jump: Boolean) {
        // No navigation starts from an activity that is already finishing.
        if (navigated || isFinishing) return
        navigated = true
        configContext?.navigate(0, jump)
    }

    override fun goLogin(showAd: Boolean) {
        LoginActivity.start(this, false)
        // Each destination finishes the splash, so Back does not return to it.
        finish()
    }

    override fun goMainGame() {
        AppActivity.start(this)
        finish()
    }

    /**
     * The plant route lands on the same game screen.
     */
    override fun goPlant() = goMainGame()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // arrayOf(*permissions) copies the out-projected array into a plain Array<String>.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets a non-activity context start it; CLEAR_TOP drops any activities above
            // an existing splash in the task.
            context.startActivity(Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }
}
