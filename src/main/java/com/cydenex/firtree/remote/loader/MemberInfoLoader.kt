package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.QueryParamsBuilder
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.EmptyModel
import codec.StringDecoder
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2
import retrofit2.http.QueryMap as u_2
import retrofit2.http.Url as y_2
import io.reactivex.Observable

object MemberInfoLoader : BaseLoader() {

    fun fetchMemberInfo(memberId: Int): Observable<EmptyModel> {
        val api = createService(MemberInfoApi::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val params = CommonParams.buildCommonParams()
        val query = QueryParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), memberId)
            .build()
        return api.requestMemberInfo(url, params, query)
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    interface MemberInfoApi {
        @o_2
        fun requestMemberInfo(
            @y_2 url: String,
            @j_2 params: Map<String, Any>,
            @u_2 query: Map<String, Any>
        ): Observable<EmptyModel>
    }

}
