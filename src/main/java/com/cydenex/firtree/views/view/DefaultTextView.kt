/*
 * Draws TextView text with an optional outline. Attributes read at construction decide whether the
 * outline is on and set its color and width. When it is on, onDraw renders the text twice: first
 * as a stroked outline in the outline color, then as normal filled text in the view's own color on
 * top. Font padding is turned off for every instance.
 */
package com.cydenex.firtree.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cydenex.firtree.R

/**
 * Desc:带描边的TextView
 */
class DefaultTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    //外描边颜色
    private var strokeColor: Int = 0
    //外描边宽度
    private var strokeWidth: Float = 0f
    //是否开启外描边
    private var strokeEnabled: Boolean = false
    //初始文字颜色，用于恢复状态
    private var originalTextColor: Int = 0

    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attributes are read by index 0, 1 and 2 of the DefaultTextView styleable array, so that
        // array must list enabled, color and width in that order. The defaults are off, white and
        // 1 pixel.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        strokeEnabled = typedArray.getBoolean(0, false)
        strokeColor = typedArray.getColor(1, Color.WHITE)
        strokeWidth = typedArray.getDimension(2, 1.0f)
        includeFontPadding = false
        typedArray.recycle()
    }

    /**
     * The outline pass must come first so that the fill pass covers the inner half of the stroke,
     * leaving only the outer part visible as an edge.
     */
    override fun onDraw(canvas: Canvas) {
        if (strokeEnabled) {
            // This is read on every draw, before the color is swapped, so the fill pass restores
            // whatever text color callers set last.
            originalTextColor = currentTextColor
            //描边模式
            paint.style = Paint.Style.STROKE
            //描边拐角为圆角 = ROUND,MITER
            paint.strokeJoin = Paint.Join.ROUND
            //描边的角度，倾斜角度
            paint.strokeMiter = 10f
            //描边颜色
            setTextColor(strokeColor)
            //描边宽度
            paint.strokeWidth = strokeWidth
            //调用TextView的onDraw方法
            super.onDraw(canvas)
            //开始绘制文字
            paint.style = Paint.Style.FILL
            //去掉描边宽度
            paint.strokeWidth = 0f
            //绘制文字颜色
            setTextColor(originalTextColor)
            //绘制文字
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }
}
