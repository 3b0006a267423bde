/*
 * Draws its text by hand so that every line except the last fills the view width. onDraw walks the
 * lines of the TextView layout and measures each one. Lines that don't end in a newline go to
 * drawJustifiedLine, which draws one character at a time and spreads the leftover width evenly
 * between characters. A leading run of three ASCII spaces or two full-width spaces is drawn first,
 * with no extra spacing. The baseline field carries the vertical position from line to line within
 * one onDraw pass.
 */
package com.cydenex.firtree.views.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cydenex.firtree.R
import kotlin.math.ceil

class AlignedTextView : AppCompatTextView {
    private var styleValue = 0

    private var baseline = 0
    private var viewWidth = 0
    private var hasStyleValue = false

    private fun drawJustifiedLine(canvas: Canvas, start: Int, line: String, lineWidth: Float) {
        var x = 0f
        var text = line

        // 处理首行缩进
        if (startsWithIndent(start, text)) {
            // The three-space indent is replaced by one drawn space, and x moves past that space's
            // width.
            val indentWidth = " ".let { indentStr ->
                canvas.drawText(indentStr,x, baseline.toFloat(), paint)
                StaticLayout.getDesiredWidth(indentStr, paint)
            }
            x += indentWidth
            text = text.substring(3) // 去除前3个缩进字符
        }

        // This is the spare width shared out between characters, and lineWidth still includes any
        // indent. With viewWidth 300, lineWidth 270 and 11 remaining characters, each gap gets
        // 3px.
        val textAvailableWidth = (viewWidth - lineWidth) / (text.length - 1)

        // 双字符优先绘制
        if (text.length > 2  // 确保有足够字符
            && text[0] == '　' && text[1] == '　'
        ) {

            // Two leading full-width spaces are drawn as one piece at natural width, with no extra
            // gap.
            val temp = text.substring(0, 2)

            val textWidth = StaticLayout.getDesiredWidth(temp, paint)
            canvas.drawText(temp, x, baseline.toFloat(), paint)

            x += textWidth
            text = text.substring(2)
        }

        // 逐字符绘制
        for ( index in text.indices) {
            val c = text[index].toString()
            val textWidth = StaticLayout.getDesiredWidth(c, paint)

            // 绘制字符
            canvas.drawText(c,x, baseline.toFloat(), paint)

            // 计算间隙
            x += textWidth + textAvailableWidth
        }
    }

    private fun startsWithIndent(lineIndex: Int, line: String): Boolean {
        // Needs more than three characters, so a line that is only the indent skips this step.
        return line.length > 3 && line[0] == ' ' && line[1] == ' ' && line[2] == ' '
    }

    private fun isJustifiable(line: String?): Boolean {
        // A line ending in '\n' closes a paragraph, so it is drawn at natural width instead of
        // stretched.
        return line != null && line.isNotEmpty() && line[line.length - 1] != '\n'
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {

    }

    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.DefaultTextView)
        val hasNumber = attributes.getBoolean(R.styleable.DefaultTextView_hasNumber, false)
        val numberColor = attributes.getColor(R.styleable.DefaultTextView_numberColor, -1)
        val w = attributes.getDimension(R.styleable.DefaultTextView_w, 1f)


        attributes.recycle()

        if (styleValue != -1) {
            hasStyleValue = true
        }

        if (hasStyleValue) {
            typeface
        }
    }

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called, so the paint colour and drawable state are set here before
        // the view draws all the text itself.
        paint.setColor(currentTextColor)
        paint.drawableState = drawableState
        viewWidth = this.measuredWidth
        val text = this.text.toString()
        baseline = 0
        // The first baseline sits one text size below the top, and each later line adds
        // lineHeight.
        baseline += textSize.toInt()

        val layout = this.layout
        if (layout == null) {
            return
        }

        val centerValue = paint.fontMetrics
        // The font height is rounded up, scaled by the spacing multiplier and then increased by
        // the extra spacing. For example, ascent -28.2 and descent 7.4 give 36, and with
        // multiplier 1 and add 4 the step is 40.
        val lineHeight = (ceil((centerValue.descent - centerValue.ascent).toDouble()).toInt() * layout.spacingMultiplier + layout.spacingAdd).toInt()
        val lineCount = layout.lineCount

        for (i in 0 until lineCount) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)

            var line = text.substring(lineStart, lineEnd)
            // The last line keeps its natural spacing.
            if (i < layout.lineCount - 1) {
                if (isJustifiable(line)) {
                    drawJustifiedLine(canvas, lineStart, line, lineWidth)
                } else {
                    canvas.drawText(line, 0f, baseline.toFloat(), paint)
                }
            } else {
                canvas.drawText(line, 0f, baseline.toFloat(), paint)
            }
            baseline += lineHeight
        }
    }

    override fun onLayout(z: Boolean, i: Int, i2: Int, i3: Int, i4: Int) {
        super.onLayout(z, i, i2, i3, i4)
    }
}
