/*
 * Holds a master's nick name and photo URL, both defaulting to empty strings.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 师傅信息
 */
class VmMasterInfo:BaseVm() {
    var nickName:String = ""
    var photoUrl:String = ""
}
