/*
 * Adds gaps between grid items as a RecyclerView ItemDecoration. getItemOffsets takes the span
 * count from getSpanCount and derives each item's left and right insets from its column. The top
 * inset is zero, and the bottom inset comes from isLastRow: the last row gets no bottom gap unless
 * includeEdge is set.
 */
package com.cydenex.firtree.views.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridItemDecoration(
    private var spacing: Int = 0,
    private var edgeSpacing: Int = 0,
    private var includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spanCount = getSpanCount(parent)
        // Requires an adapter to be set, since the !! throws otherwise.
        val itemCount = parent.adapter!!.itemCount

        //获取当前item位置
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        //设置间距
        if (position >= 0) {
            val column = position % spanCount
            // Each column's two insets sum to spacing*(spanCount-1)/spanCount, so neighbouring
            // insets add up to spacing. With spacing 12 and 3 spans, column 0 gets left 0 and
            // right 8, column 1 gets left 4 and right 4, and column 2 gets left 8 and right 0.
            outRect[spacing * column / spanCount, 0, spacing - (column + 1) * spacing / spanCount] =
                if (isLastRow(parent, position, spanCount, itemCount) && !includeEdge) {
                    0
                } else {
                    edgeSpacing
                }
        }
    }

    /**
     * 获取RecyclerView列数
     * @param parent
     * @return
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            return layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            return layoutManager.spanCount
        }
        return -1
    }

    /**
     * 是否在最后一行
     * @param parent
     * @param pos
     * @param spanCount
     * @param childCount
     * @return
     */
    private fun isLastRow(parent: RecyclerView, pos: Int, spanCount: Int, childCount: Int): Boolean {
        var isLast = false
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The last row holds childCount % spanCount items, or a full row when that is zero.
            // For example, 7 items in 3 spans marks positions 6 and up, and 6 items marks
            // positions 3 and up.
            if (pos >= childCount - (if (childCount % spanCount == 0) spanCount else childCount % spanCount)) isLast = true
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager = layoutManager
            val orientation = staggeredGridLayoutManager.orientation
            if (orientation == OrientationHelper.VERTICAL) {
                if (pos >= childCount - (if (childCount % spanCount == 0) spanCount else childCount % spanCount)) isLast = true
            } else {
                // In a horizontal staggered grid, any position that ends a group of spanCount
                // items counts as last.
                if ((pos + 1) % spanCount == 0) isLast = true
            }
        }
        return isLast
    }

}
