/*
 * Base Activity that is also its own LifecycleOwner. It moves a lazily created LifecycleRegistry
 * through CREATED, STARTED, RESUMED and DESTROYED from the matching callbacks. onCreate may finish
 * early for a repeated launch. Otherwise it sets the layout, registers in ActivityStack, creates a
 * CompositeDisposable, applies the bar style, optionally reports an event and initializes the ad
 * SDK, then calls initViews and initListeners. onDestroy undoes the stack entry and the
 * disposable. Every resources read passes through ResourcesHelper.
 */
package com.cydenex.firtree.about_cocos.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.AdSdkInit
import app.device.ActivityStack
import app.display.ResourcesHelper
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.EventReporter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.cydenex.firtree.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Activity的基类
 */
abstract class BaseActivity : Activity(), LifecycleOwner {

    /**
     * Stays null until getLifecycle first runs, so the null-safe state updates are skipped if
     * onCreate returned early.
     */
    var lifecycleRegistry: LifecycleRegistry? = null
    /**
     * Built on the first actionbar() call and reused afterwards, so withBackFinish only matters on
     * that first call.
     */
    private var actionBar:ActionBarHelper.Builder?=null
    /**
     * Exists only between onCreate and onDestroy, and is never created after an early finish.
     */
    @JvmField
    var disposable: CompositeDisposable? = null

    @JvmOverloads
    fun actionbar(withBackFinish:Boolean = true):ActionBarHelper.Builder?{
        if(actionBar == null){
            actionBar = ActionBarHelper.create(this)
            if(withBackFinish){
                actionBar?.setBackIcon(R.drawable.ic_actionbar_back)?.setOnBackClickListener(View.OnClickListener { view->
                    finishOnClick(this@BaseActivity,view)
                })
            }
        }
        return actionBar
    }

    private fun finishOnClick(activity: BaseActivity, view: View) {
        activity.finish()
    }


    /**
     * 获取布局Id
     */
    protected abstract fun getLayoutId():Int

    /**
     * 沉浸式状态栏
     */

    protected fun setupImmersionBar(){
        // isImmersive overrides the platform Activity method. Both branches hide the navigation
        // bar and use dark status-bar text. Returning false adds fitsSystemWindows and a white
        // status bar color.
        val immersive = isImmersive()
        if(immersive){
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).navigationBarEnable(true).fullScreen(true).navigationBarAlpha(0.2f).statusBarDarkFont(true).init()
        }else{
            ImmersionBar.with(this).navigationBarEnable(true).fitsSystemWindows(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarColor(R.color.white).navigationBarAlpha(0.2f).statusBarDarkFont(true).fullScreen(true).init()
        }
    }
    /**
     * 是否沉浸式体验
     */

    override fun isImmersive():Boolean = true



    /**
     * 初始化View
     */
    protected abstract  fun initViews()

    protected fun initListeners(){

    }

    /**
     * Created on demand, so a caller asking before onCreate still gets a registry.
     */
    override fun getLifecycle(): Lifecycle {
        if(lifecycleRegistry == null){
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    override fun getResources(): Resources {
        return ResourcesHelper.adjust(super.getResources())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if(ResourcesHelper.needsUpdate(newConfig)){
            // The property is read only to force a getResources call, and with it
            // ResourcesHelper.adjust, before the framework handles the change.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only for single-task subclasses not at the task root: a launch with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, or one whose category and action both match the decoded
        // strings, finishes at once.
        if(isSingleTaskEnabled()&&!isTaskRoot){
            val intent = intent
            if(intent != null){
                val action = intent.action
                if((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0||intent.hasCategory(codec.StringDecoder.decode(byteArrayOf(), byteArrayOf()))&& codec.StringDecoder.decode(byteArrayOf(), byteArrayOf())==action){
                    finish()
                    // Returning skips all setup below, which is why onDestroy uses null-safe calls
                    // on the registry and disposable.
                    return
                }
            }
        }
        setContentView(getLayoutId())
        // The getter creates the registry if needed, and it always returns a LifecycleRegistry, so
        // the cast holds.
        lifecycleRegistry = (lifecycle as LifecycleRegistry).apply {
            currentState = Lifecycle.State.CREATED
        }
        ActivityStack.instance.addActivity(this)
        disposable = CompositeDisposable()
        setupImmersionBar()
        // Subclasses returning false skip both the event report and AdSdkInit.init().
        if(isLoggingEnabled()){
            EventReporter.report(codec.StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            AdSdkInit.init()
        }
        // Runs after setContentView and the bar setup, so subclasses can look up views here.
        initViews()
        initListeners()

    }

    override fun onDestroy() {
        // Pairs with addActivity in onCreate.
        ActivityStack.instance.removeActivity(this)
        super.onDestroy()
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        disposable?.dispose()
        disposable?.clear()
        // Cleared to null so any later access sees no disposable.
        disposable = null
    }

    protected open fun isSingleTaskEnabled():Boolean{
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }



    override fun onStart() {
        super.onStart()
        lifecycleRegistry?.currentState = Lifecycle.State.STARTED
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry?.currentState = Lifecycle.State.RESUMED
    }

    protected open fun isLoggingEnabled():Boolean{
        return true
    }

    fun startActivity(c:Class<*>?){
        val intent = Intent(this@BaseActivity,c)
        startActivity(intent)
    }

    fun startActivity(c: Class<*>, b: Bundle?) {
        val intent = Intent()
        intent.setClass(this@BaseActivity, c)
        // Extras are copied only when a bundle is given.
        if (b != null) intent.putExtras(b)
        startActivity(intent)
    }
}
