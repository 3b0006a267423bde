package com.cydenex.firtree.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.about_cocos.view.ActionBarView
import com.cydenex.firtree.remote.model.VmConf
import com.cydenex.firtree.support_tech.browser.BrowserActivity
import device.DeviceInfo
import codec.StringDecoder
import app.common.ConfigGate
import app.common.KeyProvider
import app.track.EventTracker

/**
 * 关于页面
 */
class AboutActivity : BaseAdaptActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        // Each builder step may return null; the back listener is attached only when setUpIcon and
        // setTitle both succeed.
        findView<ActionBarView>(R.id.action_bar)?.run {
            val iconBar = setUpIcon(R.mipmap.ic_back)
            iconBar?.let {
                val t = it.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                t?.let {
                    it.setBackListener { finish() }
                }
            }
        }
        val tvCopyrights = findView<TextView>(R.id.tv_copyrights)
        tvCopyrights?.run{
            // Fills the placeholder in the app_copyrights string resource.
            setText(getString(R.string.app_copyrights, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        }
        val tvPrivacyAgree = findView<TextView>(R.id.tv_privacy_agree)
        tvPrivacyAgree?.run {
            setOnClickListener(this@AboutActivity)
        }
        val tvUserAgreement = findView<TextView>(R.id.tv_user_agreement)
        tvUserAgreement?.run{
            setOnClickListener(this@AboutActivity)
        }
        val tvContact = findView<TextView>(R.id.tv_contact)
        val tvVersionName = findView<TextView>(R.id.tv_version_name)
        // Uses non-null findViewById, so the layout must contain this view or a
        // NullPointerException is thrown.
        val ivArrowLeft: View = findViewById(R.id.iv_arrow_left)
        ivArrowLeft.setOnClickListener(this)
        tvVersionName?.run{
            setText(DeviceInfo.getInstance().versionName)
        }
        val company: String?
        if (ConfigGate.isPrefixAllowed()) {
            // Prefers the configured company and falls back to the device's default contact when
            // it is null.
            company = if (VmConf.loadConf().company != null) VmConf.loadConf().company else DeviceInfo.getInstance().defaultContact
        } else {
            company = if (VmConf.loadConf().company != null) VmConf.loadConf().company else DeviceInfo.getInstance().defaultContact
        }

        tvContact?.run{
            // If company is still null, Kotlin string concatenation produces the text "null"
            // before the suffix.
            setText(company + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_privacy_agree ->  {
                // The privacy link uses selectKey while the user agreement uses selectKeyFallback,
                // then each logs its own event.
                BrowserActivity.launch(this, KeyProvider.selectKey())
                EventTracker.logEvent2(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
            }
            R.id.tv_user_agreement ->  {
                BrowserActivity.launch(this, KeyProvider.selectKeyFallback())
                EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(
                    byteArrayOf(), byteArrayOf()))
            }
            R.id.iv_arrow_left -> finish()
        }
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method to Java callers.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, and super.onCreate calls
        // setContentView, so these lines must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        super.onCreate(savedInstanceState)
    }
}
