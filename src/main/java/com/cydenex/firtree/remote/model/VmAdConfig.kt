/*
 * Holds the list of VmAdInfo entries under result; the empty companion object lets extension
 * functions be declared on VmAdConfig.Companion.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    var result: List<VmAdInfo>? = null

    companion object
}
