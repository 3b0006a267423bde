/*
 * Popup style that puts popup_layout_alternate into the delegate's view stub, binds the body
 * through the base class, and then sets the title and header image from the pop config.
 */
package popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import dialog.transition.DialogConfig
import dialog.transition.DialogTransition
import util.StringUtils

class AlternateTitledPopStyle(delegate: DialogTransition) : AbstractPopStyle(delegate) {
    private var contentView: View? = null

    override fun getContentView(): View? {
        return contentView
    }

    /**
     * contentView must be assigned before bindContent and bindTitle, because both look up views
     * inside it; making it clickable means taps on the content are consumed by it.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, dialogConfig: DialogConfig?): View {
        val root = super.createView(inflater, parent, dialogConfig)
        val stub = ViewUtil.findView<ViewStub>(root, R.id.view_stub)
        stub.layoutResource = R.layout.popup_layout_alternate
        contentView = stub.inflate()
        contentView?.isClickable = true
        bindContent(dialogConfig, contentView)
        bindTitle(dialogConfig)
        return root
    }

    /**
     * A non-empty title is shown with the header image visible, while an empty or missing title
     * hides both; if the layout has no title view, nothing changes.
     */
    private fun bindTitle(dialogConfig: DialogConfig?) {
        val title: TextView? = ViewUtil.findView(contentView, R.id.title)
        val imgHeader: ImageView? = ViewUtil.findView(contentView, R.id.img_header)
        if (title != null) {
            val popConfig = dialogConfig!!.getPopConfig()
            if (popConfig != null && StringUtils.isNotEmpty(popConfig.title)) {
                title.text = popConfig.title
                imgHeader?.visibility = View.VISIBLE
            } else {
                ViewUtil.gone(title)
                imgHeader?.visibility = View.GONE
            }
        }
    }
}
