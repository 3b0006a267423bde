/*
 * Wraps a copy of the given text and adds spans over start-inclusive, end-exclusive ranges. Each
 * call returns the helper for chaining, and build hands back the styled copy.
 */
package com.android.base.helper

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/** Builds styled text: bold, sized or underlined (link-like) ranges. */
class TextHelper private constructor(text: CharSequence) {
    private val text = SpannableString(text)

    fun bold(start: Int, end: Int) = mark(StyleSpan(Typeface.BOLD), start, end)

    /** Size in sp. */
    fun setTextSize(sizeSp: Int, start: Int, end: Int) = mark(AbsoluteSizeSpan(sizeSp, true), start, end)

    /** Underlines the range, as a tappable word is shown. */
    fun span(start: Int, end: Int) = mark(UnderlineSpan(), start, end)

    /**
     * Returns the same object, so later calls still change it.
     */
    fun build(): SpannableString = text

    private fun mark(what: Any, start: Int, end: Int): TextHelper {
        // Bad ranges are skipped silently. For "Hello", bold(0, 5) applies, but bold(3, 7) and
        // bold(4, 2) do nothing. Text inserted at a span's edge is not styled.
        if (start in 0..end && end <= text.length) text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    companion object {
        @JvmStatic fun of(text: CharSequence): TextHelper = TextHelper(text)
    }
}
