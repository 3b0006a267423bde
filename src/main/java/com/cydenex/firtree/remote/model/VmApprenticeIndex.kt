/*
 * Apprentice record in which only prenticeImg is public, exposed as a plain Java field; the other
 * five values are private, with zero or null defaults.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmApprenticeIndex : BaseVm() {
    private var createTime : Long = 0
    private var currentGrade : Int = 0
    @JvmField
    var prenticeImg: String? = null
    private var prenticeMoney : Long = 0
    private var prenticeName: String? = null
    private var status : Int  = 0
}
