/*
 * Holds an Int amount and a success flag, defaulting to 0 and false.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmBindMaster : BaseVm() {

    val amount : Int = 0

    val success:Boolean = false
    /**
     * Returns the same value as success.
     */
    val isSuccess: Boolean get() = success

}
