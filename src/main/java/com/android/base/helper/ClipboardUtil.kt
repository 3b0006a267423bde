/*
 * Puts plain text on the system clipboard for any caller.
 */
package com.android.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.base.application.BaseApp

object ClipboardUtil {
    @JvmStatic
    fun copy(text: String?) {
        val clipboard = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        // Null becomes empty text; the clip's label is "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
