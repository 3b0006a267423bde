/*
 * Popup style that inflates the config's own layoutRes straight into the delegate's view stub and
 * passes it to bindView, without the base class's body container, close button or pop config
 * handling.
 */
package popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import dialog.transition.DialogConfig
import dialog.transition.DialogTransition

class CustomLayoutPopStyle(delegate: DialogTransition) : AbstractPopStyle(delegate) {
    private var contentView: View? = null

    override fun getContentView(): View? {
        return contentView
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, dialogConfig: DialogConfig?): View {
        val root = super.createView(inflater, parent, dialogConfig)
        val stub = ViewUtil.findView<ViewStub>(root, R.id.view_stub)
        // dialogConfig must be non-null here; the stub is replaced by the caller's layout itself
        // rather than by a shared frame.
        stub.layoutResource = dialogConfig!!.layoutRes
        contentView = stub.inflate()
        contentView?.isClickable = true
        dialogConfig.bindView(contentView)
        return root
    }
}
