/*
 * Holds a step task id and its gold amount, both private.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 每日步数任务领取信息
 */
class VmTask : BaseVm() {
    private var taskId: String? = null
    private var gold: Int = 0
}
