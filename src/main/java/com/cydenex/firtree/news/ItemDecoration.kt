/*
 * Draws a thin horizontal divider under list rows in a RecyclerView. getItemOffsets reserves
 * lineHeight below every item, and onDraw paints a rectangle into that gap, inset 16dp on each
 * side, using one Paint colored from the companion's lineColor.
 */
package com.cydenex.firtree.news

import com.cydenex.firtree.R
import com.android.base.application.BaseApp
import androidx.core.content.ContextCompat
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.base.helper.ViewUtil
import codec.StringDecoder

class ItemDecoration : RecyclerView.ItemDecoration() {
    private val lineHeight = ViewUtil.dpToPx(0.5F)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = lineColor
    }

    companion object {
        /**
         * Computed once and shared by every instance; if parsing the decoded string throws, the
         * divider color resource is used instead.
         */
        private val lineColor = runCatching { Color.parseColor(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ) }.getOrDefault(ContextCompat.getColor(BaseApp.instance(), R.color.color_element_divider))
    }

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space is reserved below every item, including the last, and toInt() drops any fractional
        // pixel.
        outRect.bottom = lineHeight.toInt()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val marginLeft = ViewUtil.dp2px(16)
        // Right edge is measured in from the parent's width, so the line spans the width minus
        // 32dp.
        val marginRight = parent.width - ViewUtil.dp2px(16)
        // No divider below the last child
        for (i in 0 until childCount - 1) {
            // With three attached children, i takes 0 and 1, so two lines are drawn; zero or one
            // child draws nothing.
            val childView = parent.getChildAt(i)
            paint.color = lineColor
            // Top edge sits at the child's bottom, filling the gap reserved in getItemOffsets.
            c.drawRect(
                    marginLeft.toFloat(),
                    childView.bottom.toFloat(),
                    marginRight.toFloat(),
                    childView.bottom + lineHeight.toFloat(),
                    paint
            )
        }
    }
}
