/*
 * Draws a 260-degree ring gauge that starts at 140 degrees, measured clockwise from three o'clock
 * in screen coordinates, so the gap sits at the bottom. setProgress turns a progress value into a
 * target sweep angle and either animates animatedSweep toward it over one second or jumps straight
 * there, calling invalidate each time. onDraw works out the geometry from the width and draws, in
 * order, an optional filled background, the full track, the progress arc up to animatedSweep, five
 * labels spaced along the arc, and an optional centered percentage. animatedSweep and animator are
 * the state shared by setProgress, the animation callbacks and onDraw.
 */
package com.cydenex.firtree.views.view

import androidx.core.content.ContextCompat
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import codec.StringDecoder
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R

/**
 * 类描述：自定义圆形进度条
 */
class RoundProgressBar : View {

    /**
     * The track's sweep in degrees; it is also the sweep for progress equal to max and the span
     * the labels are spread over.
     */
    private val arcAngle = 260
    /**
     * Serves both as the label text size and as the pixel offset that moves labels off the arc.
     */
    private val textOffset: Int = ViewUtil.dp2px(10)
    /**
     * onDraw draws labels[k] at tick positions k = 0 to 4, so this array needs five entries.
     */
    private val labels = arrayOf(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    )
    /**
     * A single Paint is reused for every element, and settings carry over between steps, so each
     * step sets the style, color and alignment it needs.
     */
    private val paint: Paint = Paint()
    /**
     * 画圆所在的矩形区域
     */
    private var arcRect: RectF? = null
    /**
     * 圆环的颜色
     */
    var circleColor: Int = 0
    /**
     * 圆环进度的颜色
     */
    var circleProgressColor: Int = 0
    /**
     * 中间进度百分比的字符串的颜色
     */
    var textColor: Int = 0
    /**
     * 中间进度百分比的字符串的字体
     */
    var textSize: Float = 0.toFloat()
    /**
     * 圆环的宽度
     */
    var ringWidth: Float = 0.toFloat()
    /**
     * 最大进度
     */
    private var max: Int = 0
    /**
     * 当前进度
     */
    private var progress: Int = 0
    /**
     * 是否显示中间的进度
     */
    private var showText: Boolean = false
    /**
     * The percentage text is drawn only when this is 0.
     */
    private var textMode: Int = 0
    /**
     * 0, the transparent default, means no background circle is drawn.
     */
    private var backgroundColor: Int = 0
    /**
     * 外部大小
     */
    var outsideWidth: Float = 0.toFloat()
        /**
         * The public setOutsideWidth(Int) below also writes this. arcRect is built only on the
         * first draw, so changes made afterward do not move the arc.
         */
        private set

    /**
     * center is width / 2 and is used for both x and y; the height is never read.
     */
    private var center: Int = 0
    private var radius: Int = 0
    private var animator: ValueAnimator? = null
    /**
     * The sweep in degrees that onDraw actually draws for the progress arc. Changing progress only
     * affects the drawing through this value.
     */
    private var animatedSweep: Float = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // For both ring colors, the default is a color parsed from a decoded string. If
        // Color.parseColor throws, the ring color resources are used instead.
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)
        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleColor, runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(context, R.color.ring_color)))
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_circleProgressColor, runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(context, R.color.ring_progress_color)))
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundTextColor, -41121)
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundTextSize, 25f)
        ringWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_ringWidth, 10f)
        // With the default max of 360, each progress unit adds 260/360 of a degree of sweep.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_roundMax, 360)
        progress = mTypedArray.getInt(R.styleable.RoundProgressBar_roundProgress, 0)
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_roundShowText, false)
        textMode = mTypedArray.getInt(R.styleable.RoundProgressBar_roundTextMode, 0)
        backgroundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundBackgroundColor, Color.TRANSPARENT)
        outsideWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_outsideWidth, ViewUtil.dp2pxFloat(4))
        mTypedArray.recycle()
    }

    /**
     * Returns [x, y] for the point that is distance pixels from (center, center) at angel degrees
     * clockwise from the positive x axis. Every branch works out to center + cos(angel)·distance
     * and center + sin(angel)·distance. For example, 140 gives hudu = 40°, x = center − cos40°·d
     * and y = center + sin40°·d, which is lower left. It depends on center, which onDraw sets.
     */
    fun getArcPoint(distance: Int, angel: Float): FloatArray {
        //圆弧上的点坐标
        val nums = FloatArray(2)
        //弧度
        var hudu = Math.toRadians(angel.toDouble())
        if (angel < 90) {
            nums[0] = (center + Math.cos(hudu) * distance).toFloat()
            nums[1] = (center + Math.sin(hudu) * distance).toFloat()
        } else if (angel == 90f) {
            nums[0] = center.toFloat()
            nums[1] = (center + distance).toFloat()
        } else if (angel > 90 && angel < 180) {
            hudu = (180 - angel) * Math.PI / 180
            nums[0] = (center - Math.cos(hudu) * distance).toFloat()
            nums[1] = (center + Math.sin(hudu) * distance).toFloat()
        } else if (angel == 180f) {
            nums[0] = (center - distance).toFloat()
            nums[1] = center.toFloat()
        } else if (angel > 180 && angel < 270) {
            hudu = (angel - 180) * Math.PI / 180
            nums[0] = (center - Math.cos(hudu) * distance).toFloat()
            nums[1] = (center - Math.sin(hudu) * distance).toFloat()
        } else if (angel == 270f) {
            nums[0] = center.toFloat()
            nums[1] = (center - distance).toFloat()
        } else {
            // Angles of 360 and above also land here. For 400, hudu is −40°, which gives the same
            // point as 40°; the last label relies on this.
            hudu = (360 - angel) * Math.PI / 180
            nums[0] = (center + Math.cos(hudu) * distance).toFloat()
            nums[1] = (center - Math.sin(hudu) * distance).toFloat()
        }
        return nums
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        center = width / 2
        // Only center is recomputed on every draw; radius and arcRect are computed once. Example:
        // width 200 and ringWidth 10 give center 100 and radius 95, and an outsideWidth of 8 gives
        // a rect from 13 to 187.
        if (arcRect == null) {
            radius = (center - ringWidth / 2).toInt()// 圆环的半径
            arcRect = RectF((center - radius + outsideWidth), (center - radius + outsideWidth), (center + radius - outsideWidth), (center + radius - outsideWidth))// 用于定义的圆弧的形状和大小的界限
        }
        //画圆形背景色
        if (backgroundColor != 0x0) {
            paint.isAntiAlias = true
            paint.color = backgroundColor
            paint.style = Paint.Style.FILL
            // The background circle has radius center, so it spans the full view width.
            canvas.drawCircle(center.toFloat(), center.toFloat(), center.toFloat(), paint)
        }
        //画圆环的底
        paint.color = circleColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringWidth
        paint.isAntiAlias = true

        arcRect?.let {
            // The track starts at 140° and sweeps 260° clockwise to 40°, leaving a 100° gap at the
            // bottom.
            canvas.drawArc(it, 140f, arcAngle.toFloat(), false, paint)
        }

        //画圆环
        paint.strokeWidth = ringWidth
        paint.color = circleProgressColor
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.SQUARE  //定义线段断点形状为方头

        // The progress arc has the same start and is drawn over the track. Square caps extend past
        // each end by half the stroke width.
        arcRect?.let {
            canvas.drawArc(it, 140f, animatedSweep, false, paint)  //根据进度画圆弧
        }

        paint.textSize = textOffset.toFloat()
        paint.style = Paint.Style.FILL
        paint.color = circleProgressColor
        val min = 140f

        //沿圆弧均匀绘制刻度文字
        val angelOffset = arcAngle * 1f / 4
        for (k in 0..4) {
            val current = min + k * angelOffset
            val point = getArcPoint((radius - ringWidth).toInt(), current)
            // 400 wraps to 40. Ticks at 140 and 205 use LEFT alignment, and those at 335 and 40
            // use RIGHT, so the text runs from the point toward the middle. The top tick at 270 is
            // centered.
            val finalAngle = current % 360
            when {
                finalAngle > 135 && finalAngle < 225 -> paint.textAlign = Paint.Align.LEFT
                (finalAngle >= 0 && finalAngle < 45) || (finalAngle > 315 && finalAngle <= 360) -> paint.textAlign = Paint.Align.RIGHT
                else -> paint.textAlign = Paint.Align.CENTER
            }
            // Ticks 1 (upper left) and 3 (upper right) are pushed outward by textOffset / 2
            // (integer division), and the three inner ticks drop a full textOffset. The two end
            // ticks drop only half.
            if (k in 1..3) {
                if (k == 3)
                    canvas.drawText(labels[k], point[0] + textOffset / 2, point[1] + textOffset, paint)
                else if (k == 1)
                    canvas.drawText(labels[k], point[0] - textOffset / 2, point[1] + textOffset, paint)
                else
                    canvas.drawText(labels[k], point[0], point[1] + textOffset, paint)
            } else
                canvas.drawText(labels[k], point[0], point[1] + textOffset / 2, paint)
        }

        // Example: progress 90 with max 360 gives 25.
        val percent = (progress.toFloat() / this.max.toFloat() * 100).toInt()  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        // A percentage of 0 is never drawn.
        if (showText && percent != 0 && textMode == 0) {
            paint.strokeWidth = 0f
            paint.color = textColor
            paint.textSize = textSize
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.textAlign = Paint.Align.LEFT  // x below is the text's left edge
            // The width is measured after the final size and typeface are set, so the left x
            // centers the text. A baseline of center + textSize / 2 roughly centers it vertically.
            val textWidth = paint.measureText("$percent%")   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            canvas.drawText("$percent%", center - textWidth / 2, center + textSize / 2, paint)  //画出进度百分比
        }
    }

    /**
     * 获取最大进度.需要同步
     */
    @Synchronized
    fun getMax(): Int {
        return max
    }

    /**
     * 设置最大进度.需要同步
     */
    @Synchronized
    fun setMax(max: Int) {
        // A negative max is rejected. This does not recompute the sweep or redraw; the new max
        // applies from the next setProgress and the next percentage.
        if (max < 0) {
            throw IllegalArgumentException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        this.max = max
    }

    /**
     * Takes whole pixels. Like the property, it only affects the arc if it is set before the first
     * draw.
     */
    fun setOutsideWidth(width: Int) {
        outsideWidth = width.toFloat()
    }

    /**
     * 获取进度.需要同步
     */
    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    /**
     * 设置进度，需要同步
     */
    @Synchronized
    fun setProgress(progress: Int) {
        var progress = progress
        // A negative value is rejected, and values above max are clamped. The target sweep is
        // progress / max · 260; for example, max 360 and progress 180 give 130°.
        if (progress < 0) {
            throw IllegalArgumentException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        var finalTo = 0f
        val oldProgress = this.progress
        if (progress > max) {
            progress = max
        }
        if (progress <= max) {
            this.progress = progress
            finalTo = this.progress.toFloat() / this.max * arcAngle
        }


        // Nothing happens if the drawn sweep already equals the target.
        if (animatedSweep != finalTo) {
            // Animation is used only when progress stays the same or rises by one. Any decrease or
            // larger jump cancels the animation and sets the sweep at once.
            if (progress >= oldProgress && Math.abs(progress - oldProgress) <= 1) { // 排除不需要的情况
                val animator = animator
                // A running animation is left to finish, and its update listeners keep drawing.
                // The chained animation then starts from wherever animatedSweep has reached.
                if (animator != null && animator.isRunning) {
                    animator.removeAllListeners() // only the latest target is animated to next
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The field is cleared so that it ends up pointing at the next
                            // animator.
                            this@RoundProgressBar.animator = null
                            startSweepAnimation(animatedSweep, finalTo, 1000)
                        }
                    })
                } else {
                    startSweepAnimation(animatedSweep, finalTo, 1000)
                }
            } else {
                cancelAnimator()
                updateSweep(finalTo)
            }
        }

    }

    @Synchronized
    private fun startSweepAnimation(start: Float, end: Float, duration: Int) {
        // Each frame writes animatedSweep and invalidates. The animator is stored so setProgress
        // can chain onto it or cancel it.
        animator = ValueAnimator.ofFloat(start, end).setDuration(duration.toLong())?.apply {

            addUpdateListener { arrowPicker ->
                val value = arrowPicker.animatedValue as Float
                if (animatedSweep != value) {
                    updateSweep(value)
                }
            }
            this.start()
        }
    }

    private fun updateSweep(sweep: Float) {
        // All sweep changes go through here, so each one triggers a redraw.
        animatedSweep = sweep
        invalidate()
    }

    private fun cancelAnimator() {
        // Listeners are removed before cancel, because cancel fires onAnimationEnd and would
        // otherwise start a chained animation.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    companion object

}
