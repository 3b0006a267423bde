/*
 * Wraps a single private integer result that defaults to 0.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmResultInt : BaseVm() {
    private var result: Int = 0
}
