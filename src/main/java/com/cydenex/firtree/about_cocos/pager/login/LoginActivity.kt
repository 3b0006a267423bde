/*
 * Shows the login or registration screen, depending on remote config, and sends the user on to the
 * main game activity once they have agreed to the terms and logged in. initView wires up the
 * views, starts a pulsing animation on the login image and creates a LoginContext that holds the
 * presenter. Clicks on the image or the text button go through the agreement checkbox before
 * calling LoginContext. The presenter reports back through the LoginView callbacks (showLoading,
 * hideLoading, goMain), and goMain decides whether to start AppActivity directly or after
 * doProcessB. The backToMain flag, read from the launching intent, changes how back presses and
 * finishing behave.
 */
package com.cydenex.firtree.about_cocos.pager.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.android.base.helper.LoadingHelper
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.about_cocos.pager.EasterAggActivity
import com.cydenex.firtree.about_cocos.pop.NDialog
import com.cydenex.firtree.application.App
import com.cydenex.firtree.check.InitCheck
import com.cydenex.firtree.check.LockPolicy
import com.cydenex.firtree.check.doProcessB
import com.cydenex.firtree.support_tech.browser.BrowserActivity
import app.common.ConfigGate
import app.common.EventBusHelper
import app.common.KeyProvider
import hooks.PageHooks
import org.cocos2dx.javascript.AppActivity
import app.device.ActivityStack
import app.track.EventTracker

class LoginActivity : BaseAdaptActivity(), View.OnClickListener, LoginView {

    companion object {
        /**
         * Window in milliseconds in which a second back press closes every activity.
         */
        const val DOUBLE_BACK_PERIOD = 1000L

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            // Launches with the return flag set to true, so back presses and a successful login
            // just finish this screen instead of starting AppActivity.
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, fromMain: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), fromMain)
            context.startActivity(intent)
        }

        /**
         * Flips the agreement checkbox when its label is tapped; it does nothing if the checkbox
         * was not found.
         */
        private fun toggleAgreement(activity: LoginActivity, view: View) {
            activity.agreeCheckBox?.let {
                it.isChecked = !it.isChecked
            }
        }
    }

    private var loading: LoadingHelper? = null
    private var container: ViewGroup? = null
    private var backToMain = false
    private var lastBackPressTime = 0L
    private var loginButton: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var loginContext: LoginContext? = null
    /**
     * The running pulse animator, kept so that it can be cancelled before it is restarted and when
     * the activity is destroyed.
     */
    var anim: Animator? = null

    /**
     * The register layout is used when the remote config is enabled; the margin adjustments below
     * check the same condition.
     */
    override fun getLayoutId(): Int =
        if (isConfigEnabled()) R.layout.activity_register else R.layout.activity_login

    override fun isAutoStartupEnabled(): Boolean = false

    override fun getSizeInDp(): Float = 375.0f

    override fun isBaseOnWidth(): Boolean = true

    override fun initView() {
        // The flag is false when the extra is absent, so an ordinary launch exits the app on a
        // double back press.
        backToMain = intent.getBooleanExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        container = findView<ViewGroup>(R.id.container)
        val ivLogin = findView<ImageView>(R.id.iv_login)
        val tvPrivacy = findView<TextView>(R.id.tv_privacy)
        val tvPolicy = findView<TextView>(R.id.tv_policy)
        val tvAgreement = findView<TextView>(R.id.tv_agreement)
        agreeCheckBox = findView<CheckBox>(R.id.cb_agreement)
        // The checkbox starts out ticked or unticked according to the lock policy, not any stored
        // choice from the user.
        agreeCheckBox?.isChecked = LockPolicy.isAllowed(InitCheck.lockEnabled)
        loginButton = findView<TextView>(R.id.tv_login)

        val loginIcon = if (ConfigGate.isConsentPending()) {
            R.mipmap.btn_registration_button
        } else {
            R.mipmap.btn_login_button
        }
        ivLogin?.setImageResource(loginIcon)

        tvAgreement?.setOnClickListener { v -> toggleAgreement(this@LoginActivity, v) }
        ivLogin?.setOnClickListener(this)
        ivLogin?.let { startPulseAnimation(it) }
        tvPrivacy?.setOnClickListener(this)
        tvPolicy?.setOnClickListener(this)
        loginButton?.setOnClickListener(this)
        ViewUtil.applyStyle(loginButton)
        setupStatusBarStyle()
        EventTracker.logNamedEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // LoginContext observes this lifecycle, so it cleans itself up on destroy without a call
        // from onDestroy.
        loginContext = LoginContext(lifecycle)
        loginContext?.bindView(this)

        ivLogin?.let { adjustLogoBottomMargin(it) }
        val ivTopLogo = findViewById<ImageView>(R.id.iv_nav_logo)
        // The top logo margin is adjusted on short screens in both layouts, while the other two
        // adjustments apply only to the login layout.
        adjustLogoTopMargin(ivTopLogo)
        val agreementView = findViewById<View>(R.id.cb_agreement)
        adjustViewBottomMargin(agreementView)

        val portrait = findView<View>(R.id.btn_portrait)
        // The easter-egg hook is set up only when both trigger views are present in the inflated
        // layout.
        if (portrait != null) {
            val spine = findView<View>(R.id.btn_spine)
            if (spine != null) {
                EasterAggActivity.start(this@LoginActivity, portrait, spine)
            }
        }
    }

    private fun isConfigEnabled(): Boolean = App.configRemb().isEnabled()

    private fun adjustViewBottomMargin(view: View) {
        // On screens shorter than 667dp, margins are tightened; for example, 1280px at density 2.0
        // is 640dp, so the margin becomes 26dp. The cast throws if the parent does not give margin
        // params.
        if (!isConfigEnabled() && pxToDp(getScreenHeight()) < 667) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = dpToPx(26)
            view.layoutParams = lp
        }
    }

    private fun adjustLogoTopMargin(view: ImageView) {
        if (pxToDp(getScreenHeight()) < 667) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = dpToPx(14)
            view.layoutParams = lp
        }
    }

    private fun adjustLogoBottomMargin(view: ImageView) {
        if (!isConfigEnabled() && pxToDp(getScreenHeight()) < 667) {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = dpToPx(109)
            view.layoutParams = lp
        }
    }

    private fun startPulseAnimation(view: View) {
        // Cancels any earlier pulse first, so calling this again never leaves two animators
        // running on the view.
        stopAnimation()
        val scaleX = ObjectAnimator.ofFloat(
            view,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1.0f, 1.1f, 1.0f
        )
        val scaleY = ObjectAnimator.ofFloat(
            view,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1.0f, 1.1f, 1.0f
        )
        // Each animator loops forever, going 1.0 → 1.1 → 1.0 every 1500ms. The duration and the
        // interpolator are set on the set, which applies them to both child animators.
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatCount = ObjectAnimator.INFINITE
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 1500
        animatorSet.interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)
        animatorSet.start()
        anim = animatorSet
    }

    private fun stopAnimation() {
        // Listeners are removed before cancel so that no end or cancel callbacks run during
        // teardown.
        anim?.removeAllListeners()
        anim?.cancel()
        anim = null
    }

    private fun setupStatusBarStyle() {
        // Despite its name, this only shows the text login button while consent is pending and
        // hides it otherwise.
        if (ConfigGate.isConsentPending()) {
            ViewUtil.show(loginButton)
        } else {
            ViewUtil.hide(loginButton)
        }
    }

    // A second back press within DOUBLE_BACK_PERIOD exits, otherwise a hint is shown.
    private fun handleDoubleBackExit() {
        val now = System.currentTimeMillis()
        // Example: a press at 5000ms with the last press at 0 shows the hint, and a press at
        // 5600ms exits. The timestamp is updated on every press, so a third slow press shows the
        // hint again.
        if (now - lastBackPressTime > DOUBLE_BACK_PERIOD) {
            ToastUtil.showLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } else {
            ActivityStack.finishAll()
        }
        lastBackPressTime = now
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_privacy -> {
                BrowserActivity.start(this, KeyProvider.selectKey(), KeyProvider.keyAlias())
                EventTracker.logEvent2(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
            R.id.tv_policy -> {
                BrowserActivity.start(this, KeyProvider.selectKeyFallback(), KeyProvider.keyName())
                EventTracker.logEvent2(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
            // A ticked box goes straight on; while consent is pending, the presenter skips to the
            // main screen instead of auto-login.
            R.id.iv_login -> {
                if (agreeCheckBox?.isChecked == true) {
                    if (ConfigGate.isConsentPending()) {
                        loginContext?.onAgreeRequired()
                    } else {
                        loginContext?.login()
                    }
                } else {
                    // If the box is unticked, the dialog's first callback ticks it and continues
                    // the same way, the second only logs, and the last two open the same two
                    // documents as the text links.
                    NDialog.showReadProtocol(
                        this,
                        {
                            agreeCheckBox?.isChecked = true
                            if (ConfigGate.isConsentPending()) {
                                loginContext?.onAgreeRequired()
                            } else {
                                loginContext?.login()
                            }
                        },
                        {
                            Log.e(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        },
                        {
                            BrowserActivity.start(this, KeyProvider.selectKey(), KeyProvider.keyAlias())
                        },
                        {
                            BrowserActivity.start(this, KeyProvider.selectKeyFallback(), KeyProvider.keyName())
                        }
                    )
                }
            }
            R.id.tv_login -> {
                if (agreeCheckBox?.isChecked == true) {
                    // The text button always uses the skip-to-main path and needs the box to be
                    // ticked first.
                    loginContext?.onAgreeRequired()
                } else {
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    override fun onBackPressed() {
        loading?.dismiss()
        // When opened with the return flag, back just closes this screen; otherwise the
        // double-press exit rule applies.
        if (backToMain) finish() else handleDoubleBackExit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so that the presenter can finish an external login flow.
        loginContext?.handleResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageHooks.onLoginCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        loading?.release()
        stopAnimation()
    }

    /**
     * Creates the helper lazily on first use, so hideLoading creates one if nothing has been shown
     * yet.
     */
    private fun obtainLoading(): LoadingHelper {
        if (loading == null) loading = LoadingHelper.create(container)
        return loading!!
    }

    override fun showLoading() {
        obtainLoading().show()
    }

    override fun hideLoading() {
        obtainLoading().dismiss()
    }

    override fun finish() {
        // Runs on every finish path, including startAppAndFinish and back presses.
        EventBusHelper.onStart()
        super.finish()
    }

    private fun dpToPx(dp: Int): Int =
        Math.round(dp * resources.displayMetrics.density)

    private fun pxToDp(px: Int): Int =
        Math.round(px / resources.displayMetrics.density)

    private fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    override fun goMain() {
        EventReporter.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + LockPolicy.isSafe()
        )
        // When the policy reports safe, the app starts at once; otherwise doProcessB gets loading
        // show and hide callbacks and startAppAndFinish as its final step.
        if (LockPolicy.isSafe()) {
            startAppAndFinish()
        } else {
            doProcessB(
                this,
                lifecycleScope,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                { showLoading() },
                { hideLoading() },
                { startAppAndFinish() }
            )
        }
    }

    private fun startAppAndFinish() {
        // AppActivity is started only when the screen was not opened with the return flag; the
        // screen is finished in both cases.
        if (!backToMain) AppActivity.start(this)
        finish()
    }
}
