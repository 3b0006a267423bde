/*
 * Builds three GET requests for record data, each with CommonParams as headers and a query map
 * assembled by ParamsBuilder under decoded keys. loadRecord targets a path on the primary host. It
 * sends the game id, area, a fixed value, the configured id and the app version, and returns the
 * response without a check step. loadPaged and loadByType use a full decoded URL instead of a
 * host-prefixed path. They send the app version, a fixed value, the user id, the game id and the
 * type id, and run responses through ResponseCheckFunction before RxHelper's transformer.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseCheckFunction
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.CommonParams
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import device.DeviceInfo
import io.reactivex.Observable
import codec.StringDecoder

object RecordLoader : BaseLoader() {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    @JvmStatic
    fun loadRecord(gameId: String, area: String?): Observable<BaseResponse<*>> {
        val service = createService(RecordService::class.java)
        val url = withPrimaryHost(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val queryMap = CommonParams.buildCommonParams()
        val body = ParamsBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), gameId)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), area)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().getAppVersion())
                .build()
        return service.fetchAlt(url, queryMap, body)
                .compose(RxHelper.transformer())
    }

    @JvmStatic
    fun loadPaged(gameId: String, typeId: Int, heroId: Pair<String, Int>? = null): Observable<BaseResponse<*>> {
        val params = ParamsBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().getAppVersion())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), gameId)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), typeId)
                .build()
        heroId?.let {
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it.first
            params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it.second
        }

        val service = createService(RecordService::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val queryMap = CommonParams.buildCommonParams()
        return service.fetch(url, queryMap, params)
                .flatMap(ResponseCheckFunction())
                .compose(RxHelper.transformer())
    }

    /**
     * The builder is kept unbuilt so that a key can be added only for some types, and build() is
     * called only when the map is passed to fetch.
     */
    fun loadByType(gameId: String?, typeId: Int, groupSerial: Int): Observable<BaseResponse<Any>> {
        val param = ParamsBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().getAppVersion())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())

                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), gameId)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), typeId)
        // Only type 4 also sends groupSerial, and for any other typeId the argument is ignored.
        // For example, loadByType(id, 4, 2) adds the serial 2, while loadByType(id, 3, 2) sends no
        // serial.
        if (typeId == 4) {
            param.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), groupSerial)
        }

        val service = createService(RecordService::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val queryMap = CommonParams.buildCommonParams()
        return service.fetch(url, queryMap, param.build())
                .flatMap(ResponseCheckFunction())
                .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    private interface RecordService {
        @GET
        fun fetch(@Url path: String,
                  @HeaderMap params: Map<String, Any>?,
                  @QueryMap body: Map<String, Any>?): Observable<BaseResponse<Any>>

        /**
         * This method has the same shape as fetch. loadRecord uses it and skips the response check
         * that the other two loaders apply.
         */
        @GET
        fun fetchAlt(@Url path: String,
                     @HeaderMap params: Map<String, Any>?,
                     @QueryMap body: Map<String, Any>?): Observable<BaseResponse<Any>>
    }
}
