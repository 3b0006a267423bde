/*
 * Watches an edit field's text and marks a linked view selected and enabled only while the text is
 * non-empty, turning both off again when it is cleared.
 */
package com.cydenex.firtree.about_cocos.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class InviteCodeTextWatcher(private val textView: View) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        textView.isSelected = editable.toString().isNotEmpty()
        textView.isEnabled = editable.toString().isNotEmpty()
    }
}
