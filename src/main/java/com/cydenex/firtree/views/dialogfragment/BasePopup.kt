/*
 * Gives dialog popups their own lifecycle and a way to keep annotated fields across state saves by
 * reflection. A LifecycleRegistry, created lazily by getLifecycle, is set to CREATED in onCreate,
 * STARTED in onStart and DESTROYED in onDestroy. onSaveInstanceState writes each non-null
 * BundleField field into the bundle under the field's name, and restoreFields reads them back by
 * that name. Both passes use declaredFields of this::class.java, so they visit only fields
 * declared directly on the runtime subclass.
 */
package com.cydenex.firtree.views.dialogfragment

import android.app.DialogFragment
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.android.base.helper.EventReporter
import java.lang.reflect.AccessibleObject
import codec.StringDecoder

/**
 * 弹窗基类.
 */
open class BasePopup : android.app.DialogFragment(), LifecycleOwner {
    /**
     * Stays null until getLifecycle is first called, so the safe calls in onStart and onDestroy do
     * nothing if no registry exists yet.
     */
    private var lifecycleRegistry: LifecycleRegistry? = null

    companion object {
        @JvmField
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Marks a field that is written to the instance state bundle and read back from it.
     */
    @Target(AnnotationTarget.FIELD)
    @Retention(AnnotationRetention.RUNTIME)
    internal annotation class BundleField

    override fun getLifecycle(): Lifecycle {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading lifecycle goes through getLifecycle, which always creates a registry first, so
        // the cast holds. This also keeps any instance that callers received before onCreate.
        lifecycleRegistry = lifecycle as LifecycleRegistry
        lifecycleRegistry!!.currentState = Lifecycle.State.CREATED
        // A null bundle means a fresh creation, so marked fields keep their initial values.
        if (savedInstanceState != null) {
            restoreFields(savedInstanceState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val fields = this::class.java.declaredFields
        // Lets private fields be read and written by reflection. Without it, field.get would throw
        // IllegalAccessException for them.
        AccessibleObject.setAccessible(fields, true)
        for (field in fields) {
            val annotations = field.declaredAnnotations
            for (annotation in annotations) {
                if (annotation is BundleField) {
                    try {
                        val value = field.get(this)
                        // Null values write no key, so a later restore gets the bundle getter's
                        // default instead.
                        if (value != null) {
                            val name = field.name
                            // field.get returns a boxed value, so a primitive int field matches
                            // the Int branch. String is tested before CharSequence, so strings go
                            // through putString. For example, a marked field count holding 3
                            // becomes putInt("count", 3). Values of any other type are not saved.
                            when (value) {
                                is Int -> outState.putInt(name, field.getInt(this))
                                is String -> outState.putString(name, field.get(this) as String)
                                is Long -> outState.putLong(name, field.getLong(this))
                                is Short -> outState.putShort(name, field.getShort(this))
                                is Boolean -> outState.putBoolean(name, field.getBoolean(this))
                                is Byte -> outState.putByte(name, field.getByte(this))
                                is Char -> outState.putChar(name, field.getChar(this))
                                is CharSequence -> outState.putCharSequence(name, field.get(this) as CharSequence)
                                is Float -> outState.putFloat(name, field.getFloat(this))
                                is Double -> outState.putDouble(name, field.getDouble(this))
                                is Array<*> -> outState.putStringArray(name, field.get(this) as Array<String>)
                                is Parcelable -> outState.putParcelable(name, field.get(this) as Parcelable)
                                is Bundle -> outState.putBundle(name, field.get(this) as android.os.Bundle)
                            }
                        }
                    } catch (ex: IllegalArgumentException) {
                        // A failing field is logged and skipped, and the loop still saves the
                        // remaining fields.
                        EventReporter.log(TAG, ex.message)
                    } catch (ex: IllegalAccessException) {
                        EventReporter.log(TAG, ex.message)
                    } catch (ex: Exception) {
                        EventReporter.log(TAG, ex.message)
                    }
                }
            }
        }
        // Marked fields share this bundle with whatever the superclass writes, keyed only by field
        // name.
        super.onSaveInstanceState(outState)
    }

    /**
     * The branch is chosen by the field's declared type, not by what was stored. A missing key
     * still overwrites the field with the getter's default: 0 or false for primitives, null for
     * object types.
     */
    private fun restoreFields(savedInstanceState: Bundle) {
        val fields = this::class.java.declaredFields
        AccessibleObject.setAccessible(fields, true)
        for (field in fields) {
            val annotations = field.declaredAnnotations
            for (annotation in annotations) {
                if (annotation is BundleField) {
                    try {
                        val name = field.name
                        when {
                            // For example, with count saved as 3, getInt("count") returns 3 and
                            // setInt writes it back. If the key is absent, count becomes 0.
                            field.type == Int::class.java -> field.setInt(this, savedInstanceState.getInt(name))
                            String::class.java.isAssignableFrom(field.type) -> field.set(this, savedInstanceState.getString(name))
                            field.type == Long::class.java -> field.setLong(this, savedInstanceState.getLong(name))
                            field.type == Short::class.java -> field.setShort(this, savedInstanceState.getShort(name))
                            field.type == Boolean::class.java -> field.setBoolean(this, savedInstanceState.getBoolean(name))
                            field.type == Byte::class.java -> field.setByte(this, savedInstanceState.getByte(name))
                            field.type == Char::class.java -> field.setChar(this, savedInstanceState.getChar(name))
                            CharSequence::class.java.isAssignableFrom(field.type) -> field.set(this, savedInstanceState.getCharSequence(name))
                            field.type == Float::class.java -> field.setFloat(this, savedInstanceState.getFloat(name))
                            field.type == Double::class.java -> field.setDouble(this, savedInstanceState.getDouble(name))
                            // Matches only fields declared as String arrays.
                            Array<String>::class.java.isAssignableFrom(field.type) -> field.set(this, savedInstanceState.getStringArray(name))
                            Parcelable::class.java.isAssignableFrom(field.type) -> field.set(this, savedInstanceState.getParcelable<Parcelable>(name))
                            Bundle::class.java.isAssignableFrom(field.type) -> field.set(this, savedInstanceState.getBundle(name))
                        }
                    } catch (ex: IllegalArgumentException) {
                        // Errors are handled per field, so one bad field does not stop the others
                        // from being restored.
                        EventReporter.log(TAG, ex.message)
                    } catch (ex: IllegalAccessException) {
                        EventReporter.log(TAG, ex.message)
                    } catch (ex: Exception) {
                        EventReporter.log(TAG, ex.message)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The state stays STARTED from here until onDestroy sets DESTROYED.
        lifecycleRegistry?.currentState = Lifecycle.State.STARTED
    }
}
