/*
 * Holds a success flag and an optional message that only this class can assign.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmPushCardResult : BaseVm() {

    var success: Boolean = false
        private set
    var message: String? = null
        private set
}
