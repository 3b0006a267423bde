/*
 * Holds nullable icon, content, desc and url strings plus a needLogin flag that defaults to false.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class HomeAct : BaseVm() {

    val icon: String? = null
    val content: String? = null
    val desc: String? = null
    val url: String? = null

    val needLogin = false

}
