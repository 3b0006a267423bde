/*
 * Base for view models: toString renders any subclass as JSON, and the companion holds paging
 * markers.
 */
package com.cydenex.firtree.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseVm : Keep {
    override fun toString(): String {
        return GsonHelper.getGson().toJson(this)
    }
    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }
}
