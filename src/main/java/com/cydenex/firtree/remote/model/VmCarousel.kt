/*
 * Carousel entry with a friend count, id, money, nickname and photo url, every field private;
 * money is kept as a String, not a number.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmCarousel : BaseVm() {
    private var friendNum = 0
    private var id: String? = null
    private var money: String? = null
    private var nickName: String? = null
    private var photoUrl: String? = null

}
