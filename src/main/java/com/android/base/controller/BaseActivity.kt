/*
 * Base screen: subclasses supply a layout id and put their view setup in onInit.
 */
package com.android.base.controller

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** A screen from a layout: [layoutId] is shown, [viewId] is its root, and [onInit] runs once it is set. */
abstract class BaseActivity : AppCompatActivity() {
    protected abstract fun layoutId(): Int

    protected open fun viewId(): Int = View.NO_ID

    protected open fun onInit() {}

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findView(id: Int): T = findViewById<View>(id) as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onInit runs after setContentView so its view lookups find the layout.
        setContentView(layoutId())
        onInit()
    }
}
