/*
 * Draws a rounded bar filled from the left up to the fraction given by progress. The fill ends in
 * a slanted tip, followed by a thin slanted stripe in gapColor. onMeasure stores the size in
 * barWidth and barHeight, and onDraw builds every shape from them. The base rectangle is drawn
 * first. The fill shapes then use an SRC_IN transfer mode, so they colour only pixels the base
 * already covers and stay inside its rounded outline.
 */
package com.cydenex.firtree.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.cydenex.firtree.R
import codec.StringDecoder

class ContrastBar : View {
    private lateinit var progressPaint: Paint
    private lateinit var basePaint: Paint
    private lateinit var xfermode: PorterDuffXfermode
    private var barWidth = 0

    /**
     * Every onMeasure overwrites this with the measured height, so a value set earlier lasts only
     * until the next measure.
     */
    var barHeight = 0

    /**
     * Holds the same value as barHeight, but setting it also redraws.
     */
    var barHeight1: Int
        //进度条高度
        get() = barHeight
        set(value) {
            barHeight = value
            invalidate()
        }

    /**
     * Width in pixels of the slanted gap stripe.
     */
    var paralleWidth = 12

    //进度
    var progress: Float = 0f

    /**
     * Any value is stored, but only values in 0..1 trigger a redraw. Other values take effect on
     * the next redraw from another cause.
     */
    var progress1: Float
        get() = progress
        set(value) {
            progress = value
            if (value in 0f..1f) {
                invalidate()
            }
        }

    var radius = 50
        //圆角
        set(value) {
            field = value
            invalidate()
        }

    //进度条缝隙颜色
    private var gapColor = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(context, R.color.contrast_gap))

    var rightPath = Path()
    var toplyingRect = RectF()
    var underlyingRect =RectF()
    var parallePath = Path()

    fun setGapColor(gapColor: Int) {
        this.gapColor = gapColor
        invalidate()
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.textSize = 60f
        // runCatching falls back to the colour resource when Color.parseColor throws, and the same
        // holds for the base colour below.
        progressPaint.color = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(this.context, R.color.contrast_progress))
        basePaint.color = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(this.context, R.color.contrast_base))
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)

        val wrap = 20
        // A wrap-content height becomes 20 pixels, while the width always takes the spec size.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = wrap
        }
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT){
            height = wrap
        }
        barWidth = width
        barHeight = height

        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        underlyingRect.set(0f, 0f, barWidth.toFloat(), barHeight1.toFloat())
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), basePaint)
        // At zero progress only the base is drawn.
        if (0f == progress) return
        progressPaint.color = basePaint.color
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), progressPaint)
        progressPaint.color = ContextCompat.getColor(context, R.color.red_tv)
        progressPaint.xfermode = xfermode
        // The fill spans from 0 to barWidth * progress, so barWidth 400 and progress 0.25 give a
        // right edge at 100.
        toplyingRect[0f, 0f, barWidth * progress] = barHeight1.toFloat()
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), progressPaint)

        //右下角
        rightPath.reset()
        // Squares off the fill's rounded right end and adds a 45-degree tip. With p = barWidth *
        // progress = 100 and height 20, the corners are (80,0), (80,20), (100,20) and (120,0).
        rightPath.moveTo(barWidth * progress - 20, 0f)
        rightPath.lineTo(barWidth * progress - 20, barHeight1.toFloat())
        rightPath.lineTo(barWidth * progress, barHeight1.toFloat())
        rightPath.lineTo(barWidth * progress + barHeight1, 0f)
        rightPath.close()
        canvas.drawPath(rightPath, progressPaint)

        // The stripe reuses progressPaint, which still carries SRC_IN, so the stripe too shows
        // only over the base.
        progressPaint.color = gapColor
        //平行四边形
        parallePath.reset()
        // Draws a stripe of width paralleWidth along the tip's slanted edge. With p 100, height 20
        // and paralleWidth 12, the corners are (120,0), (132,0), (112,20) and (100,20).
        parallePath.moveTo(barWidth * progress + barHeight1, 0f)
        parallePath.lineTo(barWidth * progress + barHeight1 + paralleWidth, 0f)
        parallePath.lineTo(paralleWidth + barWidth * progress, barHeight1.toFloat())
        parallePath.lineTo(barWidth * progress, barHeight1.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, progressPaint)
    }

    companion object
}
