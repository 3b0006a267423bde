/*
 * Countdown labels: 1001 ms gives 2s, 1000 ms gives 1s, and 0 gives 0s.
 */
package com.android.base.helper

object TimeFormatter {
    /** "Ns" for the seconds left, rounded up. */
    @JvmStatic
    fun formatCountdown(millisLeft: Long): String = "${(millisLeft + 999) / 1000}s"
}
