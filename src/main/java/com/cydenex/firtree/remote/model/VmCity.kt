/*
 * Location record in which province and city default to empty strings instead of null, plus two
 * private flags that default to false.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmCity : BaseVm() {

    var province: String = ""
    var city: String = ""


    private var ocpc: Boolean = false

    private var limitArea: Boolean =  false

}
