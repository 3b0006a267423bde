/*
 * Draws a horizontal bar as two stacked drawables, a full-size background and a foreground
 * stretched to the progress fraction, then optionally centers a caption and a "progress/max" label
 * over them. Setting progress or maxProgress triggers a redraw, and either drawable can be swapped
 * by resource id at runtime. Labels are placed using a text bounds rectangle measured once in the
 * constructor, so later changes to textPaint size are not reflected in vertical placement.
 */
package com.cydenex.firtree.views.view

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.cydenex.firtree.R
import codec.StringDecoder

class ShapeProgressBar : View {
    private lateinit var progressBg: Drawable
    private lateinit var progressBar: Drawable
    /**
     * Values at or above maxProgress are clamped to it; lower values, including negatives, are
     * stored as given.
     */
    var progress = 0
        set(value) {
            field = value
            if (value >= maxProgress) {
                field = maxProgress
            }
            invalidate()
        }
    /**
     * Changing the caption does not invalidate, so it appears only on the next redraw.
     */
    var showContent: String? = null
        set(showContent) {
            field = showContent
        }
    private lateinit var textPaint: Paint
    private lateinit var secondaryTextPaint: Paint
    private lateinit var textRect: Rect
    var maxProgress = 100
        set(maxProgress) {
            field = maxProgress
            invalidate()
        }
    var hideNum = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        progressBg = resources.getDrawable(R.drawable.bg_progress_bg)
        progressBar = resources.getDrawable(R.drawable.bg_progress_bar)
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // If decoding or color parsing throws, runCatching falls back to the progress_text color
        // resource.
        textPaint.color = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(context, R.color.progress_text))
        textPaint.isFakeBoldText = true
        secondaryTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        secondaryTextPaint.color = runCatching { Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }.getOrDefault(ContextCompat.getColor(context, R.color.progress_text_secondary))
        secondaryTextPaint.isFakeBoldText = true
        textRect = Rect()
        // Pads to at least two characters so the 0..2 range is in bounds; the resulting height
        // drives the vertical centering of every drawn label.
        textPaint.getTextBounds(StringDecoder.decode(byteArrayOf(), byteArrayOf()).padEnd(2, '0'), 0, 2, textRect)
    }

    override fun isInEditMode(): Boolean {
        return false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width
        val height = this.height
        progressBg.setBounds(0, 0, width, height)
        // Integer math: width 200, progress 37 and max 100 give 74 px, and a zero max yields 0
        // instead of dividing by zero.
        val progressWidth =
            if (maxProgress == 0) 0 else width * progress / maxProgress
        // Keep a visible minimum of 10% width for small non-zero progress
        val visibleWidth =
            if (progress <= 0 || 1.0f * progress / maxProgress >= 0.1) progressWidth else (width * 0.1f).toInt()
        // For example, with width 200 and progress 5 of 100 the ratio is 0.05, so the bar is drawn
        // 20 px wide instead of 10.
        progressBar.setBounds(0, 0, visibleWidth, height)
        // The background is drawn first so the bar paints over it.
        progressBg.draw(canvas)
        progressBar.draw(canvas)
        // Baseline y is (height - textHeight) / 2 + textHeight, so height 40 and text height 14
        // give 27, centering the measured box; x centers the measured width.
        if (!TextUtils.isEmpty(showContent)) {
            val content = showContent
            if (content != null) {
                canvas.drawText(
                    content,
                    ((width - textPaint.measureText(content)) / 2).toInt().toFloat(),
                    ((height - textRect.height()) / 2 + textRect.height()).toFloat(),
                    textPaint
                )
            }
        }
        // Uses the same paint and position as the caption.
        if (!hideNum) {
            val text = "$progress/$maxProgress"
            canvas.drawText(
                text,
                ((width - textPaint.measureText(text)) / 2).toInt().toFloat(),
                ((height - textRect.height()) / 2 + textRect.height()).toFloat(),
                textPaint
            )
        }
    }

    /**
     * Ids of zero or below are ignored and the current drawable is kept.
     */
    fun setProgressBar(resourceId: Int) {
        if (resourceId > 0) {
            progressBar = resources.getDrawable(resourceId)
            invalidate()
        }
    }

    fun setProgressBg(resourceId: Int) {
        if (resourceId > 0) {
            progressBg = resources.getDrawable(resourceId)
            invalidate()
        }
    }
}
