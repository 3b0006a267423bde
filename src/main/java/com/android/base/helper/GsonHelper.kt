/*
 * One shared Gson with default settings, which Pref uses to save and load objects.
 */
package com.android.base.helper

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
