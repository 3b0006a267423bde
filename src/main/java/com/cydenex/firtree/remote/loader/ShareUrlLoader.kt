/*
 * Fetches share-link data with one GET request whose address is decoded at runtime. The request
 * carries common header values and an empty query map. ResponseFunc removes the BaseResponse
 * wrapper before RxHelper's transformer is applied.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmShareUrl
import codec.StringDecoder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

object ShareUrlLoader : BaseLoader() {


    fun fetchShareUrl(): Observable<VmShareUrl> {
        val api = ApiClient.getInstance().create(ShareUrlApi::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val params = CommonParams.buildCommonParams()
        // No query values are sent, but the interface method still takes a map, so an empty one is
        // built.
        val query = ParamsBuilder.create().build()
        return api.requestShareUrl(url, params, query)
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    interface ShareUrlApi {
        @GET
        fun requestShareUrl(
            @Url url: String,
            @HeaderMap params: Map<String, Any>,
            @QueryMap query: Map<String, Any>
        ): Observable<BaseResponse<VmShareUrl>>
    }

}
