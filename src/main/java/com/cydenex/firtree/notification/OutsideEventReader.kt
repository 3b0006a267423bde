/*
 * Reads an OutsideEvent back out of an Intent extra stored under the EXTRA_EVENT key.
 */
package com.cydenex.firtree.notification

import android.content.Intent
import codec.StringDecoder

object OutsideEventReader {
    private val EXTRA_EVENT = StringDecoder
        .decode(byteArrayOf(), byteArrayOf())

    @JvmStatic
    fun getEvent(intent: Intent?): OutsideEvent? = readEvent(intent)

    private fun readEvent(intent: Intent?): OutsideEvent? {
        if (intent == null) return null
        // A null intent, a missing extra or a value of another type all give null instead of
        // throwing.
        val value = intent.getSerializableExtra(EXTRA_EVENT)
        return if (value is OutsideEvent) value else null
    }
}
