/*
 * Generic reply wrapper filled by Gson and unwrapped by ResponseFunc. A code of 0 means success.
 */
package com.android.base.net

import com.android.base.proguard.Keep

/** The server's envelope: a code (0 is success), a message and the data. */
class BaseResponse<T> : Keep {
    var code: Int = 0
    var message: String? = null
    var data: T? = null

    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
