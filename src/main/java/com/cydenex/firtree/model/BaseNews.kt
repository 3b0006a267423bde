/*
 * Supplies default answers for the News contract, so concrete items override only what their
 * payload carries. It also keeps per-item runtime state (last comment time, the click flag and the
 * exposure flag) in transient fields, which Gson skips by default when it serializes or parses.
 * toString serializes the whole item with the shared Gson instance. getPubTime turns a millisecond
 * publish timestamp into a relative label chosen by elapsed days, hours or minutes, with the label
 * text supplied by StringDecoder.
 */
package com.cydenex.firtree.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep
import codec.StringDecoder

abstract class BaseNews : News, Keep {
    /**
     * Transient, so JSON from toString leaves this field out and parsing never fills it.
     */
    @Transient
    private var lastCommentTime: Long = 0

    @Transient
    protected var hasClick: Boolean = false

    @Transient
    protected var isExposure: Boolean = false

    override fun typeName(): String? = null
    override fun isTopicPk(): Boolean= false
    override fun viewTimes(): Int = 0
    override fun isPureNews(): Boolean = false
    override fun duration(): Int = 0
    override fun networkShowType(): Int = 0
    override fun lastCommentTime(): Long = lastCommentTime
    override fun setLastCommentTime(time: Long) {
        lastCommentTime = time
    }
    override fun exposure(id: String?) {}
    /**
     * Both click overloads only set the flag that hasClick returns, and nothing is reported here.
     */
    override fun click(id: String?, url: String?) {
        hasClick = true
    }
    open fun click(id: String?, url: String?, position: Int, isReport: Boolean, type: Int) {
        hasClick = true
    }
    override fun hasClick(): Boolean = hasClick
    override fun toString(): String {
        return GsonHelper.getGson().toJson(this)
    }
    private fun getRequestId(): String {
        return if (this is VmNews.NewsKH) {
            (this as VmNews.NewsKH).requestId ?: ""
        } else {
            ""
        }
    }
    // pubTime is in milliseconds; the elapsed time is counted in whole seconds
    protected fun getPubTime(pubTime: Long): String {
        // Elapsed whole seconds since publishing; for example, an item published 90 minutes ago
        // gives 5400.
        val currentTime = ((System.currentTimeMillis() - pubTime) / 1000).toFloat()
        val days = (currentTime / (24 * 3600)).toInt()
        // An elapsed time of a day or more returns one fixed label with no number in it.
        if (days != 0) {
            return StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            // Days is zero on this branch, so remainTime is the full elapsed seconds, e.g. 5400
            // gives hours 1.
            val remainTime = currentTime - days * 24 * 3600
            val hours = remainTime.toInt() / 3600
            if (hours < 1) {
                val minutesTime = ((remainTime - hours * 3600) / 60).toInt()
                // Under an hour the minute count is printed, with 0 raised to 1; e.g. 30 seconds
                // gives 0 minutes and prints 1.
                return StringBuilder().append(if (minutesTime == 0) 1 else minutesTime)
                    .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .toString()
            } else {
                return "$hours${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            }
        }
    }
    companion object {
        @JvmField
        val ZERO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
