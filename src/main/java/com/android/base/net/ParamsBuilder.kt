/*
 * Collects request parameters in insertion order; build hands back the live map.
 */
package com.android.base.net

/** Builds request parameters; null values are left out. */
open class ParamsBuilder {
    /**
     * Putting a key again changes its value but not its place in the order.
     */
    private val params = LinkedHashMap<String, Any>()

    fun put(key: String, value: Any?): ParamsBuilder {
        // A null value is skipped and leaves any earlier value in place.
        if (value != null) params[key] = value
        return this
    }

    fun putAll(values: Map<String, Any?>?): ParamsBuilder {
        values?.forEach { (k, v) -> put(k, v) }
        return this
    }

    fun build(): MutableMap<String, Any> = params

    companion object {
        @JvmStatic
        fun create(): ParamsBuilder = ParamsBuilder()
    }
}
