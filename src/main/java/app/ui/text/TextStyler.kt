/*
 * Reads gradient, stroke and font settings for a TextView from a TypedArray, using attribute
 * indices that a StyleConfig supplies, and renders the text with matching spans. The constructor
 * does all the attribute reading and sets the typeface at once. apply then sets the text color
 * and, when a gradient or stroke is active, replaces the view's text with a styled
 * SpannableString. The builder-style setters change only stored fields, so they take effect on the
 * next apply or applyStyle call.
 */
package app.ui.text

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import span.ColorSpan
import span.CompositeSpan
import span.GradientSpan
import span.StrokeSpan
import style.StyleConfig

class TextStyler(
    private val textView: TextView,
    private val attrs: TypedArray,
    private val config: StyleConfig
) {
    /**
     * Starts as the view's default text color. It is also the fallback for missing gradient colors
     * and the fill under a stroke used alone.
     */
    private var textColor: Int = textView.textColors.defaultColor
    private var gradientEnabled = false

    // Gradient properties
    private var gradientColors: IntArray? = null
    private var gradientMode = 1

    // Stroke properties
    private var strokeEnabled = false
    private var strokeColor: Int = 0
    private var strokeWidth: Int = 0

    init {
        // 读取渐变配置
        gradientEnabled = attrs.hasValue(config.gradientEnabledAttr) &&
                attrs.getBoolean(config.gradientEnabledAttr, false)

        // Colors are built only when both start and end exist and the gradient flag is on. A
        // center color gives three stops (start, center, end); otherwise there are two.
        if (attrs.hasValue(config.gradientStartColor) && attrs.hasValue(config.gradientEndColor) && gradientEnabled) {
            gradientColors = if (attrs.hasValue(config.gradientCenterColor)) {
                intArrayOf(
                    attrs.getColor(config.gradientStartColor, textColor),
                    attrs.getColor(config.gradientCenterColor, textColor),
                    attrs.getColor(config.gradientEndColor, textColor)
                )
            } else {
                intArrayOf(
                    attrs.getColor(config.gradientStartColor, textColor),
                    attrs.getColor(config.gradientEndColor, textColor)
                )
            }
        }

        // Read with getColor, so the attribute comes back as an int; when it is absent the mode
        // stays 1.
        gradientMode = attrs.getColor(config.gradientModeAttr, 1)

        // 读取描边配置
        strokeEnabled = attrs.hasValue(config.strokeEnabledAttr) &&
                attrs.getBoolean(config.strokeEnabledAttr, false)

        // Color and width stay 0 when their attributes are missing, and hasStroke then reports
        // false, because it needs a nonzero color and a positive width.
        if (strokeEnabled) {
            if (attrs.hasValue(config.strokeColorAttr)) {
                strokeColor = attrs.getColor(config.strokeColorAttr, 0)
            }
            if (attrs.hasValue(config.strokeWidthAttr)) {
                strokeWidth = attrs.getDimensionPixelSize(config.strokeWidthAttr, 0)
            }
        }

        // 读取字体配置
        if (attrs.hasValue(config.fontAttr)) {
            val fontIndex = attrs.getInteger(config.fontAttr, 0)
            val fontAssetMap = config.fontAssetMap
            // A mapped index loads that asset, and any load error is ignored. An unmapped index
            // other than -1 loads defaultFontPath outside the try, so a failure there reaches the
            // constructor's caller. An index of -1 leaves the typeface unchanged.
            if (fontAssetMap.containsKey(fontIndex)) {
                try {
                    val assetPath = fontAssetMap[fontIndex]!!
                    textView.typeface = Typeface.createFromAsset(textView.context.assets, assetPath)
                } catch (e: Exception) {
                    // 忽略字体加载错误
                }
            } else if (fontIndex != -1) {
                // 默认字体
                textView.typeface = Typeface.createFromAsset(
                    textView.context.assets,
                    config.defaultFontPath
                )
            }
        }
    }

    fun getColorStateList(): ColorStateList {
        return ColorStateList.valueOf(textColor)
    }

    fun applyStyle(text: CharSequence): SpannableString {
        val spannable = SpannableString(text)
        val gradient = if (hasGradient()) GradientSpan()
                .setColors(gradientColors)
                .setMode(gradientMode)
                .setPositions(null) else null

        val stroke = if (hasStroke()) StrokeSpan()
                .setColor(strokeColor)
                .setWidth(strokeWidth) else null

        // Gradient plus stroke are wrapped in one CompositeSpan over the whole text. A gradient
        // alone is set directly. A stroke alone is paired with a ColorSpan of textColor for the
        // fill. With neither, the copy is returned with no span added.
        when {
            gradient != null && stroke != null -> {
                spannable.setSpan(
                    CompositeSpan(stroke, gradient),
                    0, spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            gradient != null -> {
                spannable.setSpan(gradient, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            stroke != null -> {
                val fillSpan = ColorSpan().setColor(textColor)
                spannable.setSpan(
                    CompositeSpan(stroke, fillSpan),
                    0, spannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannable
    }

    /**
     * The text color is always set, but the text itself is replaced only when a gradient or stroke
     * is active.
     */
    fun apply() {
        textView.setTextColor(getColorStateList())
        if (hasGradient() || hasStroke()) {
            textView.text = applyStyle(textView.text)
        }
    }

    fun hasGradient(): Boolean {
        return gradientColors != null && gradientColors!!.isNotEmpty() && gradientEnabled
    }

    fun hasStroke(): Boolean {
        // A strokeColor of 0 counts as no stroke, so setStrokeColor(0) turns the stroke off even
        // when it is enabled.
        return strokeColor != 0 && strokeWidth > 0 && strokeEnabled
    }

    fun setTextColor(color: Int): TextStyler {
        textColor = color
        return this
    }

    fun setStrokeColor(color: Int): TextStyler {
        this.strokeColor = color
        return this
    }

    fun setStrokeEnabled(enabled: Boolean): TextStyler {
        this.strokeEnabled = enabled
        return this
    }
}
