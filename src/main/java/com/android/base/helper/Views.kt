/*
 * Typed findViewById as a View extension; Java code calls it as Views.getView.
 */
@file:JvmName("Views")

package com.android.base.helper

import android.view.View

fun <T : View> View.getView(id: Int): T = findViewById<T>(id)
