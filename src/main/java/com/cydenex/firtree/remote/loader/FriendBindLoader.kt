package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiManager
import com.android.base.net.BaseResponse
import com.android.base.net.QueryParamsBuilder
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmBindMaster
import com.cydenex.firtree.remote.model.VmMasterInfo
import codec.StringDecoder
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.QueryMap as u_2
import io.reactivex.Observable

object FriendBindLoader : BaseLoader() {
    val instance get() = this
    fun getMasterInfo(id: String?) = submitBound(id)
    fun bindMaster(id: String?) = boundFriend(id)


    fun submitBound(id: String?): Observable<VmMasterInfo> {
        val api = ApiManager.getInstance().create(FriendBindApi::class.java)
        val params = CommonParams.buildCommonParams()
        val query = QueryParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
            .build()
        return api.submitBound(params, query)
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())
    }

    fun boundFriend(id: String?): Observable<VmBindMaster> {
        val api = ApiManager.getInstance().create(FriendBindApi::class.java)
        val params = CommonParams.buildParamsWithExtra()
        val query = QueryParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), id)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .build()
        return api.boundFriend(params, query)
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    interface FriendBindApi {

        @f_2("friend/submitBound")
        fun submitBound(
            @j_2 params: Map<String, Any>,
            @u_2 query: Map<String, Any>,
        ): Observable<BaseResponse<VmMasterInfo>>

        @f_2("friend/boundFriend")
        fun boundFriend(
            @j_2 params: Map<String, Any>,
            @u_2 query: Map<String, Any>,
        ): Observable<BaseResponse<VmBindMaster>>
    }
}
