/*
 * Sends one GET request to a path on the primary host, with common parameters as headers. The
 * query map holds the device IMEI, the Android ID, a signature and every entry of the caller's
 * map. The signature is computed from the string form of one entry of that map, or from an empty
 * string when that entry is missing or null. The response is unwrapped by ResponseFunc and then
 * passed through RxHelper's transformer.
 */
package com.cydenex.firtree.remote.loader

import app.device.SignatureBuilder
import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.remote.base.CommonParams
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import device.DeviceInfo
import io.reactivex.Observable
import codec.StringDecoder

object ItemLoader : BaseLoader() {

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    fun load(extra: Map<String, Any>): Observable<Any> {
        val bodyString = extra[StringDecoder.decode(byteArrayOf(), byteArrayOf())]?.toString() ?: ""
        val signature = SignatureBuilder.buildSignature(bodyString)

        val service = createService(ItemService::class.java)
        val url = withPrimaryHost(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val queryMap = CommonParams.buildCommonParams()
        val body = ParamsBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().getImei())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().getAndroidId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), signature)
                .putAll(extra)
                .build()
        return service.fetch(url, queryMap, body)
                .flatMap(ResponseFunc())
                .compose(RxHelper.transformer())
    }

    /**
     * Stops Kotlin from adding Java wildcards to the Map<String, Any> parameters in the generated
     * signatures, which Retrofit reads by reflection.
     */
    @JvmSuppressWildcards

    private interface ItemService {
        /**
         * As the annotations direct, the parameter named params is sent as headers and the one
         * named body as query parameters.
         */
        @GET
        fun fetch(@Url path: String,
                  @HeaderMap params: Map<String, Any>?,
                  @QueryMap body: Map<String, Any>?): Observable<BaseResponse<Any>>
    }
}
