/*
 * Groups income figures around prentice and disciple relations: a year income, a contribution,
 * friend counts, a master account and a friend list. Today, CountDay and Friend are nested BaseVm
 * holders whose integer fields all start at 0.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmIncome : BaseVm() {

    class Today : BaseVm() {
        //今日总收益
        private var total = 0
        //今日徒弟收益
        private var prenticeMoney = 0
        //今日学生收益
        private  var discipleMoney = 0
    }

    class CountDay : BaseVm() {
        //总收徒弟数量
        private var prenticeCount = 0
        //总收学生数量
        private var discipleCount = 0
        //总数量
        private var total = 0
    }

    class Friend : BaseVm() {
        private  var prenticeId = 0
        private  var masterId = 0
        private var createTime: Long = 0
        private  var updateTime: Long = 0
        //徒弟头衔等级
        private var currentGrade = 0
        //徒弟的金币
        private var yesterdayGold = 0
        private  var status = 0
    }


    private var yearIncome:Long = 0
    private var myContribute:Long = 0


    //有效好友数量
    private  var validFriendNum = 0
    private  var countDay: CountDay? = null
    /**
     * masterCount reuses CountDay, so it carries the same prentice, disciple and total counters as
     * countDay.
     */
    private  var masterCount: CountDay? = null
    private  var friendList: List<VmApprenticeIndex>? = null
    //师傅的详情
    private  var master: VmAccount? = null
    //今日详情
    private  var today: Today? = null
    /**
     * Starts at 0 and is kept apart from validFriendNum.
     */
    private  var masterValidPrentice = 0

    private  var fixedAmount: List<Int>? = null

}
