/*
 * Relays RecyclerView child attach and detach events to the page listener of a
 * ViewPagerLayoutManager, which must be assigned to layoutManager before any event arrives. An
 * attach is reported only while a single child is laid out.
 */
package com.cydenex.firtree.views.other

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChildAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {
    lateinit var layoutManager: ViewPagerLayoutManager

    override fun onChildViewAttachedToWindow(view: View) {
        if (layoutManager.getPageListener() != null && layoutManager.childCount == 1) {
            layoutManager.getPageListener()!!.onPageAttached()
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // The sign of the last scroll delta sets the direction: zero or positive is reported as
        // isNext = true, negative as false.
        if (layoutManager.getScrollOffset() >= 0) {
            if (layoutManager.getPageListener() != null) {
                layoutManager.getPageListener()!!
                    .onPageDetached(true, layoutManager.getPosition(view), view)
            }
        } else {
            if (layoutManager.getPageListener() != null) {
                layoutManager.getPageListener()!!
                    .onPageDetached(false, layoutManager.getPosition(view), view)
            }
        }
    }
}
