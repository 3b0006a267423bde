/*
 * read takes the clipboard's first item, trims it, and returns it only if InputValidator accepts
 * it. reset overwrites the clipboard through ClipboardUtil.
 */
package com.android.base.helper

import android.content.ClipboardManager
import android.content.Context
import com.android.base.application.BaseApp
import validate.InputValidator

/** The inviter code the user copied before installing: the clipboard, when it holds one. */
object BindCodeHelper {
    @JvmStatic
    fun read(): String? {
        val clipboard = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return null
        // No clipboard service, an empty clip, or an item with no text each give null.
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString() ?: return null
        return text.trim().takeIf { InputValidator.isValid(it) }
    }

    @JvmStatic
    fun reset() = ClipboardUtil.copy("")
}
