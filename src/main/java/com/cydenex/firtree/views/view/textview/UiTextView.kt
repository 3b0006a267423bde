/*
 * An AppCompatTextView that reads its UiTextView attributes into a ShapeStyle and a TextStyler.
 * Both share one StyleConfigImpl, which holds five decoded font entries keyed 0 to 4 and a decoded
 * default font path. When the styler reports a gradient or a stroke, every setText passes the text
 * through TextStyler.applyStyle. Otherwise the styler is applied once during init. The stroke
 * setters act only in the gradient-or-stroke case.
 */
package com.cydenex.firtree.views.view.textview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.text.TextStyler
import codec.StringDecoder
import com.cydenex.firtree.R
import style.StyleConfigImpl
import view.style.ShapeStyle

class UiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var shapeStyle: ShapeStyle? = null
    private var textStyler: TextStyler? = null

    /**
     * Declared above the init block, so the font map and default path exist before initStyles
     * passes this config to both builders.
     */
    private val styleConfig = StyleConfigImpl().apply {
        this.setFontAssetMap(
            mapOf(
                0 to StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                1 to StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                2 to StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                3 to StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
                4 to StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        )

        this.defaultFontPath = (
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )
    }

    init {
        initStyles(context, attrs, defStyleAttr)
    }

    /**
     * 提供外部访问 ShapeBuilder 的方法
     */
    fun getShapeBuilder(): ShapeStyle {
        return shapeStyle!!
    }

    /**
     * 提供外部访问 TextColorBuilder 的方法（可能为 null）
     */
    fun getTextColorBuilder(): TextStyler? {
        return textStyler
    }

    /**
     * 初始化样式配置和构建器
     */
    private fun initStyles(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        if (context == null) {
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView)

        // 初始化 ShapeBuilder
        shapeStyle = ShapeStyle(this, typedArray, styleConfig)

        // 初始化 TextColorBuilder
        textStyler = TextStyler(this, typedArray, styleConfig)

        // Recycled only after both ShapeStyle and TextStyler have been built from the array.
        typedArray.recycle()

        // 应用样式
        shapeStyle?.applyStyle()

        // Any setText called from the superclass constructor ran while textStyler was still null.
        // Setting the current text again here sends it through the styled path.
        if (textStyler?.hasGradient() == true || textStyler?.hasStroke() == true) {
            setText(text)
        } else {
            textStyler?.apply()
        }
    }

    fun setStrokeColor(strokeColor: Int) {
        if (textStyler?.hasGradient() == true || textStyler?.hasStroke() == true) {
            textStyler?.setStrokeColor(strokeColor)?.apply()
        }
    }

    fun setStrokeEnble(enable: Boolean) {
        if (textStyler?.hasGradient() == true || textStyler?.hasStroke() == true) {
            textStyler?.setStrokeEnabled(enable)?.apply()
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (textStyler?.hasGradient() == true) {
            // A null text is styled as an empty string.
            super.setText(textStyler!!.applyStyle(text ?: ""), type)
            return
        }
        if (textStyler?.hasStroke() == true) {
            super.setText(textStyler!!.applyStyle(text ?: ""), type)
            return
        }
        super.setText(text, type)
    }


    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        val builder = textStyler ?: return
        // Passes the color on to the styler without calling apply, so an existing styled text is
        // not rebuilt here.
        builder.setTextColor(color)
    }
}
