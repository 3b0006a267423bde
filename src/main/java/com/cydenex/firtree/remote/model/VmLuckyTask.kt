/*
 * Describes one scratch-card task with a title, a gold reward, an H5 icon and jump, a type, a
 * state and an id.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 刮刮乐任务
 */
class VmLuckyTask : BaseVm() {
    private var title: String? = null

    private var desc: String? = null

    private var gold: Int = 0

    private var h5Icon: String? = null

    var h5Jump: String? = null

    private var extra: String? =null

    private var type: Int = 0

    private var state: Int = 0

    private var taskId:Int  = 0

    /**
     * Marked transient, so a parsed Extra is kept out of field-based serialization of the task.
     */
    @Transient
    private var extraModel: Extra? = null



    class Extra : BaseVm(){
        var time: Int = 0
    }
}
