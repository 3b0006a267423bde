/*
 * Holds the signed-in user's session and persists it through Pref, keyed by the class name. load
 * restores the saved instance or gives an empty one. setUserInfo fills the fields from a login,
 * derives userId from the access key and saves at once. The with setters change memory only, until
 * remember saves. logout resets the fields and calls Pref.clear for this object.
 */
package com.cydenex.firtree.application

import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.android.base.helper.Pref
import com.tencent.bugly.crashreport.CrashReport
import util.StringUtils

/**
 * Code outside this class gets instances through load.
 */
class User private constructor() : Pref.Rememberable {
    /**
     * 是否是新用户
     */
    var isNewUser = false
        private set

    var wxCode: String? = null
        private set

    var photoUrl: String? = null
        private set
    private var createTime: Long = 0

    /**
     * Falls back to userId when nickName is null or empty.
     */
    val displayName: String?
        get() = if (StringUtils.isNotEmpty(nickName)) nickName else userId

    var userId: String? = null
        private set
    private var nickName: String? = null

    var accessKey: String? = null
        private set

    // The names other files read the session by
    val token: String? get() = accessKey
    /**
     * Read from the app's remembered config on every access instead of being stored here.
     */
    val channel: String? get() = App.configRemb()?.channel
    val nickname: String? get() = nickName
    val avatarUrl: String? get() = photoUrl
    val wechatId: String? get() = wxCode

    var mobile: String? = null
        private set

    /**
     * 是否是被禁用户
     */
    var isRestricted = true
        private set

    /**
     * Set up user's basic info
     */
    fun setUserInfo(
            atk: String,
            mob: String?,
            portraitUrl: String?,
            name: String?,
            lastUseTime: Long,
            restricted: Boolean
    ) {
        // The access key must contain the separator at least once; the piece after the first match
        // becomes userId. A key without it makes index 1 throw before any field changes.
        val id = atk.split(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex())
                .toTypedArray()[1]
        userId = id
        nickName = name
        mobile = mob
        photoUrl = portraitUrl
        accessKey = atk
        createTime = lastUseTime
        isRestricted = restricted
        if (StringUtils.isNotEmpty(id)) {
            // Crash reports are tagged with the user only when the parsed id is non-empty.
            CrashReport.setUserId(userId)
        }
        // Saved immediately, unlike the with setters below.
        Pref.save(this)
    }

    override fun key(): String {
        return User::class.java.name
    }

    override fun remember(): Pref.Rememberable {
        // toString masks the access key, so this log never carries it.
        EventReporter.log(this.toString())
        return Pref.save(this)
    }

    /**
     * 退出登入.
     */
    fun logout() {
        clearSession()
        Pref.clear(this)
    }

    fun clearSession() {
        userId = null
        accessKey = null
        photoUrl = null
        nickName = null
        wxCode = null
        mobile = null
        // Returns to restricted, the same default as a new instance, until setUserInfo supplies a
        // value.
        isRestricted = true
        isNewUser = false
        createTime = 0
    }

    fun withAccessKey(accessKey: String): User {
        this.accessKey = accessKey
        // An empty key leaves userId as it was. Otherwise the same split as in setUserInfo
        // applies, including the throw when the separator is missing, though accessKey has already
        // been set by then.
        if (StringUtils.isNotEmpty(this.accessKey)) {
            val array =
                    this.accessKey!!.split(StringDecoder.decode(byteArrayOf(), byteArrayOf()).toRegex())
                            .toTypedArray()
            userId = array[1]
        }
        return this
    }

    /**
     * 设置是否是新用户.
     */
    fun withNewUser(newUser: Boolean): User {
        isNewUser = newUser
        return this
    }

    fun withWxCode(wxCode: String?): User {
        this.wxCode = wxCode
        return this
    }

    override fun toString(): String {
        // Dumps every field for logging, printing *** for a set access key and the text null for
        // unset fields.
        return StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
                 ) + userId +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + nickName +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + mobile +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + photoUrl +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + (if (accessKey != null) "***" else null) +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + wxCode +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + createTime +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + isRestricted +
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + isNewUser +
                ')'
    }

    companion object {
        /**
         * De-serialize from [Pref]
         */
        @JvmStatic
        fun load(): User {
            val u = Pref.load(User::class.java)
            // When nothing is saved, this gives a fresh user with no ids, restricted and not new.
            return u ?: User()
        }
    }
}
