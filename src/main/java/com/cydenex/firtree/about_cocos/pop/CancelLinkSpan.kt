/*
 * A clickable span for the hint's cancel link: a tap goes to the listener's onCancel, and the text
 * is drawn bold with no underline.
 */
package com.cydenex.firtree.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class CancelLinkSpan(private val listener: NDialog.ButtonListener) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        // If decoding or colour parsing throws, the paint keeps its link colour.
        ds.color = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ds.linkColor)
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        listener.onCancel()
    }
}
