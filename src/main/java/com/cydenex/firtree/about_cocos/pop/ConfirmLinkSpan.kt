/*
 * A clickable span for the confirm link: a tap goes to the listener's onConfirm, and the text is
 * drawn bold with no underline.
 */
package com.cydenex.firtree.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

internal class ConfirmLinkSpan(private val listener: NDialog.ButtonListener) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        this.listener.onConfirm()
    }

    override fun updateDrawState(ds: TextPaint) {
        // If decoding or colour parsing throws, the paint falls back to its link colour.
        ds.color = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ds.linkColor)
        ds.setFakeBoldText(true)
        ds.isUnderlineText = false
    }

}
