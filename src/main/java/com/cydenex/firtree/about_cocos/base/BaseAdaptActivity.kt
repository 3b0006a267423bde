/*
 * Provides an abstract activity base that sizes layouts against a 360dp-wide design, sets up
 * immersive system bars and registers each instance with ActivityStack. onCreate runs the setup
 * for subclasses in a fixed order. It may first finish early for a redundant single-task launch.
 * Otherwise it inflates getLayoutId(), marks its own LifecycleRegistry CREATED, creates the
 * CompositeDisposable, applies the bars, and optionally reports an event and initializes the ad
 * SDK. It then calls initView() and initData(), while onStart and onDestroy move the registry
 * forward and release the tracked state.
 */
package com.cydenex.firtree.about_cocos.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.EventReporter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.cydenex.firtree.R
import app.device.ActivityStack
import io.reactivex.disposables.CompositeDisposable
import me.jessyan.autosize.internal.CustomAdapt
import codec.StringDecoder
import app.ads.AdSdkInit

abstract class BaseAdaptActivity : AppCompatActivity(), CustomAdapt {

    /**
     * Created on demand by getLifecycle(); onCreate stores it back here so onStart can advance the
     * state.
     */
    var lifecycleRegistry: LifecycleRegistry? = null
    /**
     * Exists only between onCreate and onDestroy, so it is null before setup, after teardown, and
     * when onCreate finishes early.
     */
    @JvmField
    var disposable: CompositeDisposable? = null
    private var actionBar: ActionBarHelper.Builder? = null

    @JvmOverloads
    fun actionbar(close: Boolean = true): ActionBarHelper.Builder? {
        if (actionBar == null) {
            actionBar = ActionBarHelper.attach(this)
            if (close && actionBar != null) {
                actionBar!!.setBackIcon(R.mipmap.ic_back).setBackListener { finish() }
            }
        }
        return actionBar
    }

    protected fun <T : View?> findView(id: Int): T? {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the result.
        return super.findViewById<View>(id) as T?
    }

    /**
     * Creates the registry lazily, so callers always receive a non-null Lifecycle even before
     * onCreate runs.
     */
    override fun getLifecycle(): Lifecycle {
            if (null == lifecycleRegistry) {
                lifecycleRegistry = LifecycleRegistry(this)
            }
            return lifecycleRegistry!!
        }

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()
    protected open fun isAutoStartupEnabled(): Boolean {
        return true
    }

    protected open fun isSingleTaskEnabled(): Boolean {
        return false
    }

    protected fun initData() {}

    /**
     * Together with isBaseOnWidth, makes the screen width equal 360 design dp.
     */
    override fun getSizeInDp(): Float {
        return 360f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    protected open val isFullScreen: Boolean
        get() = true

    /**
     * Both branches hide the navigation bar and go full screen; the non-full-screen branch adds
     * fitsSystemWindows and a white status bar.
     */
    protected fun setupImmersionBar() {
        if (isFullScreen) {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarEnable(true)
                .fullScreen(true)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .init()
        } else {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarColor(R.color.white)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true) // 沉侵状态栏、底部导航
                .init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        run {
            // Only for opted-in subclasses that are not the task root; && binds tighter than ||,
            // so it finishes on the brought-to-front flag alone, or when both the category and the
            // action match.
            if (isSingleTaskEnabled() && !isTaskRoot) {
                val intent: Intent? = intent
                if (intent != null) {
                    val action: String? = intent.action
                    if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
                        || intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action
                    ) {
                        finish()
                        // Returning here skips all setup, so initView and initData never run for
                        // this instance.
                        return
                    }
                }
            }
        }
        setContentView(getLayoutId())
        // Reading lifecycle guarantees the registry exists before its state is set.
        lifecycleRegistry = lifecycle as LifecycleRegistry
        lifecycleRegistry!!.currentState = Lifecycle.State.CREATED
        ActivityStack.instance.addActivity(this)
        disposable = CompositeDisposable() // 初始化 CompositeDisposable
        setupImmersionBar()
        // Defaults to true; subclasses can override to skip the event report and ad SDK init.
        if (isAutoStartupEnabled()) {
            EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            AdSdkInit.init()
        }
        // Runs after setContentView, so subclasses can look up views here.
        initView()
        initData()
    }

    override fun onDestroy() {
        ActivityStack.instance.removeActivity(this)
        super.onDestroy()
        disposable?.dispose()
        disposable?.clear()
        disposable = null
    }

    override fun onSaveInstanceState(outState: Bundle) { // 保存状态
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry?.currentState = Lifecycle.State.STARTED
    }

    fun startActivity(c: Class<*>?) {
        val intent = Intent(this, c)
        startActivity(intent)
    }

    fun startActivity(c: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, c)
        // Extras are added only when a bundle is given.
        bundle?.run {
            intent.putExtras(this)
        }
        startActivity(intent)
    }
}
