/*
 * Builds the shared parameter map sent with remote requests from device, build, channel, location,
 * user and user-agent data. The map is one object-level ArrayMap reused across calls. Most entries
 * are written only when their key is absent, so they keep their first value. The device id, old
 * channel, location, token and user agent are rewritten on each call. The two other builders copy
 * the result into a fresh HashMap and then add or overwrite entries, so they never change the
 * shared map. Every returned map drops entries with an empty key.
 */
package com.cydenex.firtree.remote.base

import android.os.Build
import androidx.collection.ArrayMap
import app.device.UserAgentHolder
import com.cydenex.firtree.application.App
import com.cydenex.firtree.data.AppConfigRemb
import channel.AppChannel
import device.DeviceInfo
import codec.StringDecoder
import util.StringUtils

object CommonParams {
    /**
     * Keeps its contents between calls, which is what makes each containsKey guard below write
     * only once per process.
     */
    private val params = ArrayMap<String, Any>()

    /**
     * 构造一些公共参数
     */
    @JvmStatic
    fun buildCommonParams(): Map<String, Any> {
        // Written on every call, so a changed device id in configRemb shows up on the next build.
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId
        // Each guarded block writes only when its checked key is absent, so these values are read
        // from their source once and then persist unchanged.
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = Build.MANUFACTURER
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            // A fixed number, stored once.
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = 111
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = App.configRemb().mac
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // Written on every call, like the device id, so oldChannel is always current.
        params[
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ] = App.configRemb().oldChannel
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = Build.VERSION.RELEASE
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = Build.MODEL
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = DeviceInfo.getInstance().imei
        }
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        ) {
            params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] = DeviceInfo.getInstance().oaid
        }
        // The AppChannel value is stored only when it is non-empty and the checks find the entry
        // missing, null or a blank String. The cast means a non-String value there throws
        // ClassCastException.
        if ( !params.containsKey(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            || params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ] == null
            || params[
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ].let {
                (it as String).isBlank()
            }
        ) {
            (AppChannel.getChannel()).let {
                if ( StringUtils.isNotEmpty(it) ) {
                    params[
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ] = it
                }
            }
        }
        // 定位信息
        params[
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ] = App.configRemb().locationString
        // let runs even when the user or token is null. A non-empty token is stored; otherwise the
        // entry is removed, so a token from an earlier call does not remain. The !! relies on
        // StringUtils.isNotEmpty rejecting null.
        App.user()?.token.let {
            if ( StringUtils.isNotEmpty(it) ) {
                params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it!!
            } else {
                params.remove(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
        // Stores the user agent twice, once per key expression; when getUserAgent returns null,
        // entries from an earlier call stay as they were.
        UserAgentHolder.getUserAgent()?.let {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it
        }

        // filterKeys returns a new map, so callers get a snapshot and cannot modify the shared
        // params.
        return params.filterKeys { it.isNotEmpty() }
    }

    @JvmStatic
    fun buildParamsWithExtra(): Map<String, Any> {
        // Copying first keeps the extra entry out of the shared params.
        val result = HashMap<String, Any>(buildCommonParams())
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            App.configRemb().blackBox
        return result.filterKeys { it.isNotEmpty() }
    }

    @JvmStatic
    fun buildParamsWithSession(): Map<String, Any> {
        // Entries put after the copy override same-key values from buildCommonParams; for example,
        // the channel here is written unconditionally, even if it is blank.
        val result = HashMap<String, Any>(buildCommonParams())
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            App.configRemb().deviceId
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            AppChannel.getChannel()
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            App.configRemb().androidId
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            App.configRemb().mac
        result[StringDecoder.decode(byteArrayOf(), byteArrayOf())] =
            DeviceInfo.getInstance().meid
        return result.filterKeys { it.isNotEmpty() }
    }
}
