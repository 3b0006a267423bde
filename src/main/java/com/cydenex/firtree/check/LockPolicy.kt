/*
 * Turns ConfigGate results into lock decisions. isAllowed and isForced always give opposite
 * answers for the same input, and the containsIgnoreCase gate overrides the status in both.
 */
package com.cydenex.firtree.check

import app.common.ConfigGate

/**
 * 锁定策略
 */
object LockPolicy {
    /**
     * For example, status false with the gate off gives true; the gate on always gives false.
     */
    fun isAllowed(status: Boolean): Boolean {
        if (ConfigGate.containsIgnoreCase()) {
            return false
        }
        return !status
    }

    /**
     * Same result as gate || status.
     */
    fun isForced(status: Boolean): Boolean {
        if (ConfigGate.containsIgnoreCase()) {
            return true
        }
        if (status) {
            return true
        }
        return false
    }

    /**
     * True only when none of the five gates allows.
     */
    fun isSafe() = (!ConfigGate.isPathAllowed()
            && !ConfigGate.isSuffixAllowed()
            && !ConfigGate.isHostAllowed()
            && !ConfigGate.isContainsAllowed()
            && !ConfigGate.isPrefixAllowed()
            )

    /**
     * Checks four gates. The prefix gate is called but ignored, so with only the prefix gate
     * allowing, both this and isSafe return false.
     */
    fun isRestricted(): Boolean {
        val restricted = (ConfigGate.isPathAllowed()
                || ConfigGate.isSuffixAllowed()
                || ConfigGate.isHostAllowed()
                || ConfigGate.isContainsAllowed()
                )
        if (!restricted) {
            // 仅调用，结果不影响返回值
            ConfigGate.isPrefixAllowed()
        }
        return restricted
    }

    fun isSupported() = true

}
