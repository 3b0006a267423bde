/*
 * Outlines text by drawing a second, internal TextView whose paint is set to stroke style
 * underneath this view's own filled text. The inner view is kept in step by forwarding text,
 * measure specs, layout bounds and layout params, while its stroke color and width come from the
 * StrokeTextView styleable attributes.
 */
package com.cydenex.firtree.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.cydenex.firtree.R

class StrokeTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // This must be created before applyAttributes, which configures its paint.
        textView = TextView(context, attrs, defStyle)
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        // Defaults to opaque white (-1) and a 2 px stroke when the attributes are absent.
        val textColor = typedArray.getColor(R.styleable.StrokeTextView_strokeTextColor, -0x1)
        val strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeTextWidth, 2.0f)
        typedArray.recycle()
        val paint = textView.paint
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        textView.setTextColor(textColor)
        // Copies this view's gravity so both texts align the same way.
        textView.gravity = gravity
    }

    private lateinit var textView: TextView
    override fun onDraw(canvas: Canvas) {
        // The stroke is drawn first so the filled text from super lies on top, leaving the outline
        // visible around the glyph edges.
        textView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        textView.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val currentText = textView.text
        // Text is copied only when it differs, and a redraw is posted so the outline matches.
        if (currentText == null || currentText != text) {
            textView.text = text
            this.postInvalidate()
        }
        // The inner view is measured with the same specs so both size alike.
        textView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        textView.layoutParams = params
    }
}
