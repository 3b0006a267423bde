/*
 * Builds a custom action bar by inflating its layout into this RelativeLayout and caching its
 * child views. Its setters return the bar itself so calls can be chained. The up, title, more and
 * close-text views are exposed to callers, while the close view only gets a listener through
 * setBackListener.
 */
package com.cydenex.firtree.about_cocos.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R

class ActionBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    /**
     * JvmName keeps the Java getter spelled getvMore, and the two properties below get getvTitle
     * and getvUp the same way.
     */
    @get:JvmName("getvMore")
    var vMore: TextView? = null
        private set
    @get:JvmName("getvTitle")
    var vTitle: TextView? = null
        private set
    @get:JvmName("getvUp")
    var vUp: TextView? = null
        private set
    private var vClose: View? = null

    private var constraintLayout: ConstraintLayout? = null

    var tvColse:TextView?= null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // With a non-null parent, inflate attaches the layout to this view and returns this view,
        // so the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.include_action_bar, this)
        vUp = findView(R.id.up)
        vClose = findView(R.id.close)
        val vClose2 = findView<ImageView>(R.id.close2)
        vMore = findView<TextView>(R.id.more)
        vTitle = findView<TextView>(R.id.title)

        tvColse = findView<TextView>(R.id.tvClose)
        constraintLayout = findView(R.id.clRoot)
        ViewUtil.setup(constraintLayout)
    }

    /**
     * Gives null when rootView is unset or no child has that id.
     */
    fun <V : View?> findView(id: Int): V? = rootView?.findViewById(id)

    fun setBackListener(listener: OnClickListener?): ActionBarView {
        // The up view is shown and enabled only when a listener is passed, but the listener itself
        // goes on the close view. Passing null clears it there.
        ViewUtil.show(vUp)?.isEnabled = listener != null
        vClose?.setOnClickListener(listener)
        return this
    }

    fun setUpIcon(resId: Int): ActionBarView {
        // Puts the drawable on the left and clears any top, right or bottom drawables.
        vUp?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
        return this
    }

    fun setTitle(title: String?): ActionBarView {
        vTitle?.text = title
        return this
    }

    fun getTvColse1(): TextView? {

        return tvColse
    }

}
