/*
 * A ConstraintLayout styled from its ShapeConstraintLayout XML attributes. During construction it
 * reads the attributes into a ShapeStyle using DefaultAttrIndices, recycles the array and then
 * applies the style.
 */
package com.cydenex.firtree.views.view.shapeview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydenex.firtree.R
import view.attrs.DefaultAttrIndices
import view.style.ShapeStyle

class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var shapeStyle: ShapeStyle? = null
    /**
     * Declared above the init block, so it is already set when initShapeStyle passes it to
     * ShapeStyle.
     */
    private val attrIndices = DefaultAttrIndices()

    init {
        initShapeStyle(context, attrs, defStyleAttr)
    }

    /**
     * 提供外部访问 ShapeBuilder 的方法
     */
    fun getShapeBuilder(): ShapeStyle {
        // The !! throws if initShapeStyle returned before creating the style.
        return shapeStyle!!
    }

    /**
     * 初始化 shape 样式
     */
    private fun initShapeStyle(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        if (context == null) {
            return
        }
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout)

        shapeStyle = ShapeStyle(this, typedArray, attrIndices)
        // The array is recycled right here, so ShapeStyle can read it only inside its constructor.
        typedArray.recycle()

        shapeStyle?.applyStyle()
    }
}
