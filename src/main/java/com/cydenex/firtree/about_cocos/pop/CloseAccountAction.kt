/*
 * Sets up the close-account popup. Close, continue and back dismiss it, unbind dismisses it and
 * then runs the optional callback, and a text link opens NDialog's confirmation with that same
 * callback. It then builds the body text as a spannable string. It enlarges two ranges and
 * overlays three line images and three icons, with each range found by indexOf in the key text.
 */
package com.cydenex.firtree.about_cocos.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import app.device.CenteredImageSpan
import com.android.base.helper.TextHelper
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.view.ActionBarView
import com.cydenex.firtree.views.dialogfragment.Popup
import com.cydenex.firtree.views.view.textview.UiTextView
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction
import codec.StringDecoder
import callback.Action

class CloseAccountAction(private val activity: Activity, private val call: Action?) : ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            popup.dismiss()
        }
        view.findViewById<View>(R.id.btn_unbind)?.setOnClickListener {
            popup.dismiss()
            call?.call()
        }
        view.findViewById<View>(R.id.btn_continue)?.setOnClickListener {
            popup.dismiss()
        }
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            popup.dismiss()
        }
        view.findViewById<View>(R.id.tv_unbind_last_sql)?.setOnClickListener {
            NDialog.showCloseAccountConfirm(activity, call)
        }
        NDialog.openEasterEgg(activity, view)
        val actionBar = view.findViewById<ActionBarView>(R.id.action_bar)
        actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.setBackListener { popup.dismiss() }
        // padEnd(6) adds trailing spaces so the key has at least six characters. Any searched text
        // that is not found gives -1 from indexOf, and setSpan rejects a negative start.
        val key = StringDecoder.decode(byteArrayOf(), byteArrayOf()).padEnd(6)
        key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false)
        StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val firstStart = key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false)
        // The end is the start plus the searched text's length, so the range covers exactly the
        // first match. For example, a match at 4 of length 3 gives 4 to 7.
        val firstEnd = firstStart + StringDecoder.decode(byteArrayOf(), byteArrayOf()).length
        val secondStart = key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false)
        val secondEnd = StringDecoder.decode(byteArrayOf(), byteArrayOf()).length + secondStart
        runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
        // Both ranges get size 16, and the built SpannableString is the base that the image spans
        // below are set on.
        val s: SpannableString = TextHelper.of(key).setTextSize(16, firstStart, firstEnd).setTextSize(16, secondStart, secondEnd).build()
        val lineStart1 = key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false)
        val lineStart2 = key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false)
        val lineStart3 = key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false)
        // Line image replacing five characters at each position
        val line: Drawable = ContextCompat.getDrawable(activity, R.drawable.bg_item)!!
        // The line is drawn 319dp wide and 1dp tall, converted to pixels.
        line.setBounds(0, 0, ViewUtil.dp2px(319), ViewUtil.dp2px(1))
        // All three spans share one drawable instance, so a later change to its bounds affects
        // every line.
        val lineSpan1 = CenteredImageSpan(line)
        val lineSpan2 = CenteredImageSpan(line)
        val lineSpan3 = CenteredImageSpan(line)
        s.setSpan(lineSpan1, lineStart1, lineStart1 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(lineSpan2, lineStart2, lineStart2 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(lineSpan3, lineStart3, lineStart3 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val icon = ContextCompat.getDrawable(activity, R.drawable.ic_free)
        // The icon uses 24 by 24 raw pixels rather than dp-converted sizes, and its bounds are set
        // only when the drawable is found.
        icon?.setBounds(0, 0, 24, 24)
        val iconSpan1 = CenteredImageSpan(icon)
        val iconSpan2 = CenteredImageSpan(icon)
        val iconSpan3 = CenteredImageSpan(icon)
        // Each icon range starts at its own match; the first covers six characters and the other
        // two cover four.
        s.setSpan(iconSpan1, key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false), key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(iconSpan2, key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false), key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(iconSpan3, key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false), key.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, false) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // There is no safe call here, so tv_content must exist in the layout, unlike the optional
        // buttons above.
        view.findViewById<UiTextView>(R.id.tv_content).setText(s)
    }
}
