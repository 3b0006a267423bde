/*
 * Holds a lock flag and key, with two untyped Any? fields that accept whatever value the parser
 * produces.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmLock: BaseVm() {

    private var locked:Boolean = false

    private var lockKey:String? = null


    private var installedPkgList:Any? = null

    private var gdIpRsp:Any? = null
}
