/*
 * Pages a linear RecyclerView layout one item at a time with a PagerSnapHelper and reports page
 * events to an optional PageListener. Each scroll step stores its signed delta in scrollOffset,
 * which ChildAttachStateListener reads to give a detach its direction. When scrolling turns idle,
 * the snapped view's position goes to onPageSettled. The snap helper and the attach listener are
 * hooked up in onAttachedToWindow, so no events flow before the manager is attached to a
 * RecyclerView.
 */
package com.cydenex.firtree.views.other

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.base.view.CHLinearLayoutManager
import codec.StringDecoder

/**
 * Because the constructor is protected, instances come from subclasses or from inside this class.
 */
class ViewPagerLayoutManager protected constructor() : CHLinearLayoutManager(null, null, 0, 0) {
    private var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    private var pageListener: PageListener? = null
    private var scrollOffset = 0
    /**
     * Created with this manager already assigned, because the listener reads its lateinit
     * layoutManager on every event.
     */
    private var attachListener: RecyclerView.OnChildAttachStateChangeListener =
        ChildAttachStateListener().also { it.layoutManager = this }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper!!.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(attachListener)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }

    fun getScrollOffset(): Int {
        return scrollOffset
    }

    fun getPageListener(): PageListener? {
        return pageListener
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Only the latest step's delta is kept, not a running total.
        scrollOffset = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        scrollOffset = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_SETTLING -> {
                val settledScrollView = snapHelper!!.findSnapView(this)
                getPosition(settledScrollView!!)
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                val settledScrollView = snapHelper!!.findSnapView(this)
                val position = getPosition(settledScrollView!!)
                // A settle is reported only when a single child is laid out. isBottom is true when
                // the snapped item is the adapter's last.
                if (pageListener != null && childCount == 1) {
                    pageListener!!.onPageSettled(
                        position,
                        position == itemCount - 1,
                        settledScrollView
                    )
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                val settledScrollView = snapHelper!!.findSnapView(this)
                getPosition(settledScrollView!!)
            }
        }
    }

    interface PageListener {
        fun onPageAttached()
        fun onPageDetached(isNext: Boolean, position: Int, view: View?)
        fun onPageSettled(position: Int, isBottom: Boolean, view: View)
    }

    companion object {
        /**
         * Runs once when the class is first initialised, and the decoded result is discarded.
         */
        init {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
