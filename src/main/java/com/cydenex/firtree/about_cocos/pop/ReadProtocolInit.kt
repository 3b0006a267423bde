/*
 * Initializes the login-hint popup: it sets the content text from a decoded string and attaches
 * debounced click handlers. Confirm dismisses the popup and runs the ok action, tapping the
 * content runs the user action, and cancel runs the privacy action without dismissing.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import app.ui.view.ClickThrottle
import com.cydenex.firtree.databinding.PopLoginHintBinding
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction
import functions.VoidAction
import codec.StringDecoder

internal class ReadProtocolInit(
    private val ok: VoidAction<Unit>,
    private val user: VoidAction<Unit>,
    private val privacy: VoidAction<Unit>
) : ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, rootView: View, disposable: CompositeDisposable) {
        val binding: PopLoginHintBinding = PopLoginHintBinding.bind(rootView)
        binding.contentText.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Click listeners use the throttle's default delay and flag.
        with(ClickThrottle) {
            binding.confirmText.setDebouncedClickListener(block = ReadProtocolPopupLink(popup, ok))
            binding.contentText.setDebouncedClickListener(block = ReadProtocolUserLink(user))
            binding.cancelText.setDebouncedClickListener(block = ReadProtocolPrivacyLink(privacy))
        }
    }
}
