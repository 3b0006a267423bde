/*
 * Holds a registered flag that defaults to false and a nullable access key string.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmAccessKey : BaseVm() {
    /**
     * 是否已经注册
     */
    val isRegistered: Boolean = false

    /**
     * 用户的Access Key
     */
    val accessKey: String? = null
}
