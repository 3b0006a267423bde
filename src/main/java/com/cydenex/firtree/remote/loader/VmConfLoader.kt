package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ResponseDataFunction
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmConf
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.Url as y_2
import io.reactivex.Observable
import codec.StringDecoder

object VmConfLoader : BaseLoader() {
    @JvmStatic
    fun loadVmConf(): Observable<VmConf> {
        return createService(VmConfService::class.java)
                .fetchVmConf(
                        withPrimaryHost(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        CommonParams.buildCommonParams())

                .flatMap(ResponseDataFunction())
                .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards

    private interface VmConfService {
        @f_2
        fun fetchVmConf(@y_2 url: String, @j_2 params: Map<String, Any>?): Observable<BaseResponse<VmConf>>
    }
}
