/*
 * Picks a decoded string for callers, first from the InitCheck.lockEnabled flag and then from a
 * fixed order of ConfigGate checks. selectKey and selectKeyFallback each run this chain on their
 * own, and each branch decodes its own pair of byte arrays. keyAlias and keyName only hand off to
 * them. No state is kept between calls, so each call reads the lock flag and the gates again.
 */
package app.common

import codec.StringDecoder
import com.cydenex.firtree.check.InitCheck

object KeyProvider {
    @JvmStatic
    fun selectKey(): String {
        // When the lock flag is off, no ConfigGate check runs at all and this first decoded string
        // is returned.
        if (!InitCheck.lockEnabled) {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // Gates are asked in the order path, host, contains, suffix, prefix, and the first true
        // answer decides the result. For example, with path false and host true, the host branch
        // is taken and the contains, suffix and prefix checks are never called.
        return if (ConfigGate.isPathAllowed()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            if (ConfigGate.isHostAllowed()) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                if (ConfigGate.isContainsAllowed()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    if (ConfigGate.isSuffixAllowed()) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        if (ConfigGate.isPrefixAllowed()) {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } else {
                            // Reached only when the lock is on and all five gates report false.
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    fun keyAlias(): String {
        return selectKey()
    }

    @JvmStatic
    fun keyName(): String {
        // keyName goes through the fallback chain, not through selectKey.
        return selectKeyFallback()
    }

    @JvmStatic
    fun selectKeyFallback(): String {
        // Same lock check and gate order as selectKey, but each branch decodes its own byte
        // arrays, so what it returns is set apart from selectKey's branches.
        if (!InitCheck.lockEnabled) {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        return if (ConfigGate.isPathAllowed()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            if (ConfigGate.isHostAllowed()) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            } else {
                if (ConfigGate.isContainsAllowed()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    if (ConfigGate.isSuffixAllowed()) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    } else {
                        if (ConfigGate.isPrefixAllowed()) {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        } else {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        }
                    }
                }
            }
        }
    }
}
