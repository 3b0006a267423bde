/*
 * Bundles permission settings: an android pass flag, a delayed permission request flag, an OCPC
 * flag, and two nested permission sets. PermNew and ApplyPermission define value equality over
 * their booleans. Both derive hashCode from the same fields that equals compares, so equal
 * instances always hash alike. Because every constructor parameter has a default, Kotlin also
 * emits a no-argument JVM constructor for each class.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm
import codec.StringDecoder

class VmMj(private val isAndroidPass: Boolean = false, private var delayApplyPermission: Boolean = false, private var permNew: PermNew = PermNew(), private var applyPermission: ApplyPermission = ApplyPermission(), private var goOcpcConfig: Boolean = false) : BaseVm() {

    /**
     * Permission flags default to true. Two PermNew objects are equal when location, phone and
     * storage all match.
     */
    class PermNew(private val location: Boolean = true, private val phone: Boolean = true, private val storage: Boolean = true) : BaseVm() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PermNew) return false
            val that = other
            if (location != that.location) return false
            return if (phone != that.phone) false else storage == that.storage
        }

        override fun hashCode(): Int {
            // Each flag adds 1 or 0 after the previous result is multiplied by 31; with all three
            // true that is (1*31+1)*31+1 = 993.
            var result = if (location) 1 else 0
            result = result * 31 + if (phone) 1 else 0
            result = result * 31 + if (storage) 1 else 0
            return result
        }

        override fun toString(): String {
            // Joins decoded labels with each flag value and closes with a parenthesis.
            return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + location +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phone +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + storage +
                    ")"
        }

    }

    /**
     * deOcpc defaults to false and the other three flags to true.
     */
    class ApplyPermission(private val deOcpc: Boolean = false, private val phone: Boolean = true, private val location: Boolean = true, private val storage: Boolean = true) : BaseVm() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ApplyPermission) return false
            val that = other
            if (deOcpc != that.deOcpc) return false
            if (phone != that.phone) return false
            return if (location != that.location) false else storage == that.storage
        }

        override fun hashCode(): Int {
            // The defaults give 0, then 1, then 32, then 993; setting deOcpc true too yields
            // 30784.
            var result = if (deOcpc) 1 else 0
            result = result * 31 + if (phone) 1 else 0
            result = result * 31 + if (location) 1 else 0
            result = result * 31 + if (storage) 1 else 0
            return result
        }

        override fun toString(): String {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deOcpc +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phone +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + location +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + storage +
                    ")"
        }

    }
}
