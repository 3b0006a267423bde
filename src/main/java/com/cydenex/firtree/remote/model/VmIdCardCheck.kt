/*
 * Holds three identity-check flags; outside code can read isReal and isLockShow but cannot assign
 * them.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmIdCardCheck  : BaseVm(){
    var isShow:Boolean = false

    var isReal:Boolean = false
        private set

    var isLockShow :Boolean = false
        private set
}
