/*
 * Shows up to three avatar images in a fixed inflated layout. setDatas walks the list and maps the
 * entries at positions 0, 1 and 2 to the first, second and third image views. Each one is made
 * visible and its image is loaded through Glide, with the launcher icon as the error image.
 * Entries past the third, or with no image, are skipped. No avatar is hidden again, so views shown
 * by an earlier call stay visible.
 */
package com.cydenex.firtree.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.android.base.helper.ViewUtil
import com.android.base.view.RadiusImageView
import com.cydenex.firtree.R
import com.cydenex.firtree.remote.model.VmApprenticeIndex
import com.bumptech.glide.Glide
import util.ListUtils

class IncomeFriendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this FrameLayout, and the three image views are looked up from
     * it once, at construction.
     */
    private val rootView: View = ViewUtil.inflate(R.layout.layout_income_avatars, this)
    private val firstAvatar: RadiusImageView = rootView.findViewById(R.id.iv_1)
    private val secondAvatar: RadiusImageView = rootView.findViewById(R.id.iv_2)
    private val thirdAvatar: RadiusImageView = rootView.findViewById(R.id.iv_3)

    fun setDatas(dataList: List<VmApprenticeIndex>) {
        if (ListUtils.isNotEmpty(dataList)) {
            // Returning from the lambda skips only the current element, so the loop still visits
            // later entries but does nothing with them.
            dataList.forEachIndexed { index, vmApprenticeIndex ->
                if (index > 2) return@forEachIndexed
                // An entry with a null image leaves its slot alone and does not shift later
                // entries up: the entry at position 2 still goes to the third view.
                if (vmApprenticeIndex?.prenticeImg != null) {
                    when (index) {
                        0 -> {
                            ViewUtil.show(firstAvatar)
                            Glide.with(context)
                                    .load(vmApprenticeIndex.prenticeImg)
                                    .error(R.mipmap.ic_launcher)
                                    .into(firstAvatar)
                        }
                        1 -> {
                            ViewUtil.show(secondAvatar)
                            Glide.with(context)
                                    .load(vmApprenticeIndex.prenticeImg)
                                    .error(R.mipmap.ic_launcher)
                                    .into(secondAvatar)
                        }
                        2 -> {
                            ViewUtil.show(thirdAvatar)
                            Glide.with(context)
                                    .load(vmApprenticeIndex.prenticeImg)
                                    .error(R.mipmap.ic_launcher)
                                    .into(thirdAvatar)
                        }
                    }
                }
            }
        }
    }
}
