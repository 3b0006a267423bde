/*
 * Wraps a nullable list of Share entries that defaults to null.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class InviteMode : BaseVm() {

    val invite: List<Share>? = null

}
