/*
 * A layout manager for lists whose data may change during layout. It catches the index errors that
 * layout throws and logs them instead of crashing.
 */
package com.android.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.base.helper.EventReporter

/**
 * A LinearLayoutManager that survives RecyclerView's "inconsistency detected" crash when data changes during layout.
 * Without attributes it is a vertical list.
 */
open class CHLinearLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
    LinearLayoutManager(context) {
    /**
     * The base constructor gives a vertical list; when XML attributes are given, the orientation
     * comes from them.
     */
    init {
        if (context != null && attrs != null) {
            orientation = getProperties(context, attrs, defStyleAttr, defStyleRes).orientation
        }
    }

    /**
     * Only IndexOutOfBoundsException is caught. That layout pass is abandoned, and any other error
     * still propagates.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            EventReporter.logError("layout", e.message)
        }
    }
}
