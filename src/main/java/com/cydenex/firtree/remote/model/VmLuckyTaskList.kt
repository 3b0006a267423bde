/*
 * Holds a task list and a VmTaskConf whose position field defaults to 0.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 刮刮乐任务列表
 */
class VmLuckyTaskList:BaseVm() {
    var list:List<VmLuckyTask>? = null

    var taskConf: VmTaskConf? = null


    class VmTaskConf:BaseVm() {
        var position: Int = 0
    }


}
