/*
 * Holds two share URLs; shareUrl is readable outside, while shareUrl2 stays private.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmShareUrl: BaseVm()  {


    var shareUrl:String? = null
        private set
    private var shareUrl2:String? = null
}
