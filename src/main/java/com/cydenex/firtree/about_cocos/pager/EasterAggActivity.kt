/*
 * Opens a settings screen through a two-step touch gesture, then shows and changes app state from
 * it. setEasterAgg records the time when attachView's listener fires and opens the screen if
 * targetView's listener fires within 3000 ms. initView binds the views, wires the copy and switch
 * listeners and calls updateInfo, which fills the labels from user, remote config, channel and ad
 * data and marks the current environment. Tapping an environment view stores a decoded name under
 * a preference key, and a successful commit logs out, finishes every activity and relaunches the
 * splash screen.
 */
package com.cydenex.firtree.about_cocos.pager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import app.ads.AdSdkInit
import channel.AppChannel
import app.common.ConfigGate
import app.debug.DebugFlags
import app.device.ActivityStack
import codec.StringDecoder
import com.android.base.helper.ClipboardUtil
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtil
import com.android.base.net.NetworkUtil
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.model.VmConf
import ui.doubleclick.DoubleClickListener

class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {

    /**
     * These view fields stay null until initView assigns them, so every access goes through a safe
     * call.
     */
    var vProduction: TextView? = null // 正式环境
    var vStaging: TextView? = null
    var vTest: TextView? = null
    var vDev: TextView? = null
    var vPhone: TextView? = null
    var vMarket: TextView? = null
    var vLbs: TextView? = null
    var vAccessKey: TextView? = null
    var vWechatId: TextView? = null
    var vGameSource: TextView? = null
    private var infoText: TextView? = null

    /**
     * Rebuilds every label from scratch, so calling it again refreshes all the text; it only sets
     * isSelected on the matching environment view and never clears it on the others.
     */
    private fun updateInfo() {
        // Reads the same preference key that showLogSwitch writes, defaulting to false; the phone
        // label shows its negation.
        val showLog: Boolean = Pref.getBoolean(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), false
        )
        // trimIndent removes the common leading whitespace and any blank first or last line from
        // the joined text.
        vPhone?.text = StringBuilder()
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(!showLog)
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(ConfigGate.isConsentPending())
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(VmConf.loadConf().kfUrl)
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(ConfigGate.isConsentBlocked())
            .toString()
            .trimIndent()
        vWechatId?.text = StringBuilder()
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(App.user().wechatId)
            .toString()
        vAccessKey?.text = StringBuilder()
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(App.user().accessKey)
            .toString()
        // The first segment is one of two decoded strings, chosen by App.isRestrict().
        vLbs?.text = StringBuilder()
            .append(if (App.isRestrict()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(VmConf.loadConf().splashAdTimeOut)
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(VmConf.loadConf().splashHotAddCount)
            .toString()
        vMarket?.text = StringBuilder()
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(AppChannel.getChannel())
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(App.configRemb().marketInfo)
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(VmConf.loadConf().kfUrl)
            .toString()
        val builder = StringBuilder()
        builder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(App.configRemb())
        builder.append("\n\n")
        // The trailing "\n    " forms a blank last line that trimIndent drops before the whole
        // segment is appended.
        builder.append(
            (StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + VmConf.loadConf().androidAdIds + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + AdSdkInit.buildAppIds() + "\n    ").trimIndent()
        )
        builder.append("\n\n")
        infoText?.text = builder.toString()
        // The getEnv result is compared with three decoded names in order; any other value, null
        // included, falls to else and selects production.
        when (NetworkUtil.getEnv()) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) -> vTest?.isSelected = true
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) -> vDev?.isSelected = true
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) -> vStaging?.isSelected = true
            else -> vProduction?.isSelected = true
        }
    }

    /**
     * Runs after the layout from getLayoutId is in place; findView results are nullable, so a
     * missing view only skips its wiring.
     */
    override fun initView() {
        vProduction = findView(R.id.vProduction)
        vStaging = findView(R.id.vStaging)
        vTest = findView(R.id.vTest)
        vDev = findView(R.id.vDev)
        vPhone = findView(R.id.vPhone)
        vWechatId = findView(R.id.vWechatId)
        vMarket = findView(R.id.vMarket)
        vLbs = findView(R.id.vLbs)
        vAccessKey = findView(R.id.vAccessKey)
        vGameSource = findView(R.id.vGameSource)
        val debugSwitch: Switch? = findView(R.id.debug_switch)
        val showLogSwitch: Switch? = findView(R.id.showLogSwitch)
        infoText = findView(R.id.vInfo)
        // Opening PopTestActivity does not touch any preference or environment state.
        findView<View>(R.id.vDebugger)?.let { v ->
            v.setOnClickListener {
                PopTestActivity.start(this@EasterAggActivity)
            }
        }
        // These four views share onClick, which maps the view id to an environment name.
        vProduction?.setOnClickListener(this)
        vStaging?.setOnClickListener(this)
        vTest?.setOnClickListener(this)
        vDev?.setOnClickListener(this)
        // The value is read at tap time, so the copy reflects the current user rather than the
        // text shown at bind time.
        vAccessKey?.setOnClickListener {
            ClipboardUtil.copy(App.user().accessKey)
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        vWechatId?.setOnClickListener {
            ClipboardUtil.copy(App.user().wechatId)
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        vGameSource?.setOnClickListener {
            ClipboardUtil.copy(VmConf.loadConf().company)
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // The saved state is restored before the listener is attached, so restoring it neither
        // calls App.setShowLog nor rewrites the preference.
        showLogSwitch?.isChecked = Pref.getBoolean(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), false
        )
        showLogSwitch?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            App.setShowLog(isChecked)
            Pref.edit().putBoolean(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), isChecked
            ).apply()
        }

        // Same ordering as showLogSwitch: restoring the checked state does not set
        // DebugFlags.enabled.
        debugSwitch?.isChecked = Pref.getBoolean(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), false
        )
        debugSwitch?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            DebugFlags.enabled = isChecked
            Pref.edit().putBoolean(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), isChecked
            ).apply()
        }

        // Runs last so that every view field is already bound.
        updateInfo()
    }

    /**
     * vDev returns before any preference write, so tapping it never triggers the logout and
     * restart below.
     */
    override fun onClick(v: View) {
        // vDev 不切换环境
        if (v.id == R.id.vDev) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }
        // An id outside the three cases gives null, and Android's preference editor treats
        // putString with null as removing the key.
        val env: String? = when (v.id) {
            R.id.vProduction -> StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )

            R.id.vStaging -> StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )

            R.id.vTest -> StringDecoder.decode(byteArrayOf(), byteArrayOf())

            else -> null
        }
        // commit writes synchronously and returns whether the write succeeded, so logout and
        // restart run only after the new value is stored.
        if (Pref.edit().putString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                env
            ).commit()
        ) {
            // The steps run in order: log out, finish every activity tracked by ActivityStack,
            // then launch the splash screen from this activity.
            App.logout()
            ActivityStack.finishAll()
            SplashActivity.start(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_easter_agg
    }

    /**
     * Both start and bindViews with views delegate to setEasterAgg, so they install the same
     * listeners.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity, attachView: View?, targetView: View?) = setEasterAgg(activity, attachView, targetView)

        @JvmStatic
        fun bindViews(activity: Activity, attachView: View?, targetView: View?) = setEasterAgg(activity, attachView, targetView)

        /**
         * One shared timestamp, so an attachView event from any bound screen opens the window for
         * every targetView.
         */
        var lastEasterClick: Long = 0

        // 先触发 attachView，3 秒内再触发 targetView 时打开此页面
        fun setEasterAgg(
            activity: Activity?,
            attachView: View?,
            targetView: View?
        ) {
            // Each firing overwrites the stamp, so only the latest attachView event counts.
            attachView?.setOnTouchListener(DoubleClickListener {
                lastEasterClick = System.currentTimeMillis()
            })
            targetView?.setOnTouchListener(DoubleClickListener {
                // Example: stamp at 10000 ms and target at 12500 gives 2500 < 3000, so the screen
                // opens; at 13000 the difference is exactly 3000 and nothing happens. While the
                // stamp is still 0, the difference is the whole clock value, so nothing opens.
                if (System.currentTimeMillis() - lastEasterClick < 3000) {
                    // A null activity opens nothing, even inside the window.
                    activity?.let { start(it) }
                }
            })
        }


        /**
         * Starts the screen with a plain intent and no extra flags; setEasterAgg always passes an
         * Activity here.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, EasterAggActivity::class.java))
        }
    }
}
