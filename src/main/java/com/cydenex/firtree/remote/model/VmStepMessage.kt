/*
 * Holds step figures: step count, reward, time, distance and calorie, plus a user id, all private.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmStepMessage :BaseVm(){

    private  var stepCount: Int = 0
    private var stepReward: Int = 0
    private var stepTime:Int = 0
    private var distance: Int = 0
    private var calorie: Int = 0
    private var userId:String? = null
}
