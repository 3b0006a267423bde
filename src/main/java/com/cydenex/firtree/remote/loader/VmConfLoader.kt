/*
 * Fetches a VmConf from a path on the primary host, with CommonParams as headers and no query
 * parameters. It unwraps the BaseResponse with ResponseFunc and then applies RxHelper's
 * transformer.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmConf
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url
import io.reactivex.Observable
import codec.StringDecoder

object VmConfLoader : BaseLoader() {
    @JvmStatic
    fun loadVmConf(): Observable<VmConf> {
        return createService(VmConfService::class.java)
                .fetchVmConf(
                        withPrimaryHost(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        CommonParams.buildCommonParams())

                .flatMap(ResponseFunc())
                .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    private interface VmConfService {
        @GET
        fun fetchVmConf(@Url url: String, @HeaderMap params: Map<String, Any>?): Observable<BaseResponse<VmConf>>
    }
}
