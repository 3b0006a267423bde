/*
 * Holds invite-page rates and valid prentice, disciple and friend counts, plus an optional Master.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmInvitePage :BaseVm(){

    private var userRate: Long  = 0
    private var prenticeRate: Long = 0

    private var discipleRate: Long = 0
    private var validPrenticeNum:Int = 0
    private var validDiscipleNum: Int = 0

    private  var friendCount: Int = 0

    private var myMaster: Master? = null
    /**
     * As an inner class, each Master keeps a reference to the VmInvitePage that created it and
     * cannot be built without one.
     */
    inner class Master:BaseVm() {
        private var currentGrade: Int = 0
        private var masterName: String? = null
        private var masterImg: String? = null
        private  var yesterdayGold: Int = 0
    }


}
