/*
 * Gives every instance a rounded blue fill and white text; the init block runs after the
 * superclass has applied XML attributes, so it replaces any background or text colour set in
 * layout.
 */
package com.android.base.view.radius

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view on a rounded background (buttons such as an ad's download button). */
class RadiusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        background = GradientDrawable().apply {
            // 16 dp in pixels: a density of 3.0 gives a 48 px radius.
            cornerRadius = 16 * resources.displayMetrics.density
            setColor(0xFF1976D2.toInt())
        }
        setTextColor(0xFFFFFFFF.toInt())
    }
}
