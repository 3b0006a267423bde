/*
 * Wraps the app's private SharedPreferences file. Typed getters read from the file's full map.
 * Rememberable objects are stored as Gson JSON strings: save writes under the object's key, load
 * reads under the class name (which matches the default key), and clear removes the entry.
 */
package com.android.base.helper

import android.content.Context
import android.content.SharedPreferences
import com.android.base.application.BaseApp

/** The app's SharedPreferences, and the objects that remember themselves there as JSON under their key. */
object Pref {
    private const val NAME = "app_pref"

    /**
     * Opened on every call from BaseApp's instance, so BaseApp.onCreate must already have run.
     */
    private fun prefs(): SharedPreferences = BaseApp.instance().getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic fun edit(): SharedPreferences.Editor = prefs().edit()

    // A key that holds a value of another type reads as the default.
    @JvmStatic fun getBoolean(key: String, def: Boolean): Boolean = prefs().all[key] as? Boolean ?: def

    @JvmStatic fun getString(key: String): String? = prefs().all[key] as? String

    /**
     * The same type rule applies: a value stored as a Long reads as def.
     */
    @JvmStatic @JvmOverloads fun getInt(key: String, def: Int = 0): Int = prefs().all[key] as? Int ?: def

    /** Saves [r] under its key and hands it back. */
    @JvmStatic
    fun <R : Rememberable> save(r: R): R {
        // apply writes in the background; the same object comes back for chaining.
        edit().putString(r.key(), GsonHelper.getGson().toJson(r)).apply()
        return r
    }

    @JvmStatic fun clear(r: Rememberable) = edit().remove(r.key()).apply()

    /** Reads back what was saved for [type], or null. */
    @JvmStatic
    fun <R : Rememberable> load(type: Class<R>): R? {
        val json = getString(type.name) ?: return null
        return try {
            GsonHelper.getGson().fromJson(json, type)
        } catch (e: RuntimeException) {
            null
        }
    }

    /** An object kept in [Pref] under [key], which is its class name unless it says otherwise. */
    interface Rememberable {
        fun rememberKey(): String = javaClass.name
        fun key(): String = rememberKey()
        /**
         * remember, toRememberable and save all call Pref.save and return this object.
         */
        fun remember(): Rememberable = Pref.save(this)
        fun toRememberable(): Rememberable = Pref.save(this)
        fun save(): Rememberable = Pref.save(this)
    }
}
