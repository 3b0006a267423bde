/*
 * Holds a user's profile: restriction and anonymous flags, a nick name, a mobile number, a photo
 * URL and a creation time.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmUserInfo :BaseVm(){
    private var isAnonymous:Boolean = false
    var isRestricted:Boolean = false
    var nickName: String? = null
    var mobile: String? = null
    var createTime: Long = 0
    var photoUrl: String? = null
}
