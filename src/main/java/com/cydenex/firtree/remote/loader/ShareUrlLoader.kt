package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiManager
import com.android.base.net.BaseResponse
import com.android.base.net.QueryParamsBuilder
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmShareUrl
import codec.StringDecoder
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.QueryMap as u_2
import retrofit2.http.Url as y_2
import io.reactivex.Observable

object ShareUrlLoader : BaseLoader() {
    val instance get() = this


    fun fetchShareUrl(): Observable<VmShareUrl> {
        val api = ApiManager.getInstance().create(ShareUrlApi::class.java)
        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val params = CommonParams.buildCommonParams()
        val query = QueryParamsBuilder.create().build()
        return api.requestShareUrl(url, params, query)
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    interface ShareUrlApi {
        @f_2
        fun requestShareUrl(
            @y_2 url: String,
            @j_2 params: Map<String, Any>,
            @u_2 query: Map<String, Any>
        ): Observable<BaseResponse<VmShareUrl>>
    }

}
