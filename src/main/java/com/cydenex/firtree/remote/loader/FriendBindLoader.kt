/*
 * Sends the two friend-binding requests: one looks up a master's info by id, the other binds the
 * current user to a master. Each call creates a Retrofit service from ApiClient, takes header
 * values from CommonParams, and adds query values whose names are decoded at runtime. It then
 * unwraps the BaseResponse through ResponseFunc and applies RxHelper's transformer. getMasterInfo
 * and bindMaster only forward to submitBound and boundFriend.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmBindMaster
import com.cydenex.firtree.remote.model.VmMasterInfo
import codec.StringDecoder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import io.reactivex.Observable

object FriendBindLoader : BaseLoader() {
    fun getMasterInfo(id: String?) = submitBound(id)
    fun bindMaster(id: String?) = boundFriend(id)


    fun submitBound(id: String?): Observable<VmMasterInfo> {
        val api = ApiClient.getInstance().create(FriendBindApi::class.java)
        val params = CommonParams.buildCommonParams()
        val query = ParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
            .build()
        // flatMap(ResponseFunc()) changes the stream's element type from
        // BaseResponse<VmMasterInfo> to VmMasterInfo before the shared transformer runs.
        return api.submitBound(params, query)
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())
    }

    fun boundFriend(id: String?): Observable<VmBindMaster> {
        val api = ApiClient.getInstance().create(FriendBindApi::class.java)
        // Unlike submitBound, the headers come from buildParamsWithExtra, and the query also
        // carries the current user's id from App.userId() next to the given id.
        val params = CommonParams.buildParamsWithExtra()
        val query = ParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .build()
        return api.boundFriend(params, query)
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())
    }

    /**
     * JvmSuppressWildcards keeps the Map<String, Any> parameters free of Java wildcard types,
     * which Retrofit reads through reflection when it builds requests.
     */
    @JvmSuppressWildcards

    interface FriendBindApi {

        @GET("friend/submitBound")
        fun submitBound(
            @HeaderMap params: Map<String, Any>,
            @QueryMap query: Map<String, Any>,
        ): Observable<BaseResponse<VmMasterInfo>>

        @GET("friend/boundFriend")
        fun boundFriend(
            @HeaderMap params: Map<String, Any>,
            @QueryMap query: Map<String, Any>,
        ): Observable<BaseResponse<VmBindMaster>>
    }
}
