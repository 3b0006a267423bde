package com.cydenex.firtree.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.base.helper.ViewUtil
import com.android.base.view.RadiusImageView
import com.cydenex.firtree.R
import com.cydenex.firtree.remote.model.VmApprenticeIndex
import com.bumptech.glide.Glide as GlideApp
import util.ListUtils as ListUtil

class IncomeFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val rootView: View = ViewUtil.inflate(2131558707, this)
    private val firstAvatar: RadiusImageView = rootView.findViewById(R.id.iv_1)
    private val secondAvatar: RadiusImageView = rootView.findViewById(R.id.iv_2)
    private val thirdAvatar: RadiusImageView = rootView.findViewById(R.id.iv_3)

    fun setDatas(dataList: List<VmApprenticeIndex>) {
        if (ListUtil.isNotEmpty(dataList)) {
            dataList.forEachIndexed { index, vmApprenticeIndex ->
                if (index > 2) return@forEachIndexed
                if (vmApprenticeIndex?.prenticeImg != null) {
                    when (index) {
                        0 -> {
                            ViewUtil.visible(firstAvatar)
                            GlideApp.with(context)
                                    .load(vmApprenticeIndex.prenticeImg)
                                    .error(2131689500)
                                    .into(firstAvatar)
                        }
                        1 -> {
                            ViewUtil.visible(secondAvatar)
                            GlideApp.with(context)
                                    .load(vmApprenticeIndex.prenticeImg)
                                    .error(2131689500)
                                    .into(secondAvatar)
                        }
                        2 -> {
                            ViewUtil.visible(thirdAvatar)
                            GlideApp.with(context)
                                    .load(vmApprenticeIndex.prenticeImg)
                                    .error(2131689500)
                                    .into(thirdAvatar)
                        }
                    }
                }
            }
        }
    }
}
