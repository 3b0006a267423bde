/*
 * Shows a toast with a custom layout. It inflates toast_base_layout with the application context,
 * puts the given text into tv_info and hands the view to ToastUtil.show.
 */
package app.device

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.ToastUtil
import com.cydenex.firtree.R

object ToastHelper {

    /**
     * 具体Toast的布局
     */
    fun showToast(text: String) {
        val inflate: View = LayoutInflater.from(BaseApp.instance())
            .inflate(R.layout.toast_base_layout, null, false)
        val tvInfo = inflate.findViewById<TextView>(R.id.tv_info)
        tvInfo.text = text
        ToastUtil.show(inflate) //调用通用弹Toast的方法
    }
}
