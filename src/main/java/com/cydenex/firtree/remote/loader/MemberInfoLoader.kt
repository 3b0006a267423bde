/*
 * Sends one POST request for a member's info to an address decoded at runtime, with common header
 * values and the member id as a query value. The response is read straight into EmptyModel, with
 * no BaseResponse unwrapping through ResponseFunc as the other loaders do.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ParamsBuilder
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.EmptyModel
import codec.StringDecoder
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

object MemberInfoLoader : BaseLoader() {

    fun fetchMemberInfo(memberId: Int): Observable<EmptyModel> {
        val api = createService(MemberInfoApi::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val params = CommonParams.buildCommonParams()
        val query = ParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), memberId)
            .build()
        return api.requestMemberInfo(url, params, query)
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    interface MemberInfoApi {
        @POST
        fun requestMemberInfo(
            @Url url: String,
            @HeaderMap params: Map<String, Any>,
            @QueryMap query: Map<String, Any>
        ): Observable<EmptyModel>
    }

}
