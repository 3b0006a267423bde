/*
 * Wraps a single private boolean result that defaults to false.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmResultBoolean : BaseVm() {
    private var result: Boolean = false
}
