/*
 * Holds a list of ticket options, a user rate and an exchange flag. Each VmTicket carries an id
 * plus rate, ticket and gold numbers, all starting at 0 or null.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 提现信息
 */
class VmTickets :BaseVm(){

    class VmTicket:BaseVm(){
        private var ticketId:String? = null
        private var rateNum:Int = 0
        private var ticketNum = 0
        private var goldNum = 0
    }
    private var ticketList:List<VmTicket>? = null
    private var userRate:Long = 0
    private var isExchange:Boolean = false
}
