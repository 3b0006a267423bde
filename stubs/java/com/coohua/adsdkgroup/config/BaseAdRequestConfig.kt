/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.config

import android.view.ViewGroup

class BaseAdRequestConfig private constructor(
    val requestPosId: Int, val goldPosition: Boolean, val adPage: String?, val adWidth: Int, val adHeight: Int,
    val position: Int, val parentView: ViewGroup?
) {
    class Builder {
        private var requestPosId = 0
        private var goldPosition = false
        private var adPage: String? = null
        private var adWidth = 0
        private var adHeight = 0
        private var position = 0
        private var parentView: ViewGroup? = null

        fun setRequestPosId(id: Int) = apply { requestPosId = id }
        fun setGoldPostion(gold: Boolean) = apply { goldPosition = gold }
        fun setAdPage(page: String?) = apply { adPage = page }
        fun setAdWidth(width: Int) = apply { adWidth = width }
        fun setAdHeight(height: Int) = apply { adHeight = height }
        fun setPosition(position: Int) = apply { this.position = position }
        fun setParentView(parent: ViewGroup?) = apply { parentView = parent }
        fun build() = BaseAdRequestConfig(requestPosId, goldPosition, adPage, adWidth, adHeight, position, parentView)
    }
}
