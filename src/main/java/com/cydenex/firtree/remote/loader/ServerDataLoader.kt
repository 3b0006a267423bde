/*
 * Each request builds the Retrofit service and points it at a full URL from withPrimaryHost. It
 * sends the common params as headers and the request fields as a query, then unwraps the
 * BaseResponse with ResponseFunc and applies the shared Rx transformer. Both access-key calls use
 * the same fetchAccessKey GET and differ only in path and the code parameter. getUserInfo reads
 * the access key from App.user() at call time, and the key is null when there is no user. Every
 * call is a GET, so the ID number and name travel as query parameters.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunc
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.CommonParams
import com.cydenex.firtree.remote.model.VmAccessKey
import com.cydenex.firtree.remote.model.VmPushCardResult
import com.cydenex.firtree.remote.model.VmUserInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The account requests: a device access key, the WeChat sign-in, the user's info and the real-name check. */
object ServerDataLoader : BaseLoader() {

    /** An access key for this device before any sign-in. */
    fun fetchAccessKey(): Observable<VmAccessKey> =
        createService(ServerDataService::class.java)
            .fetchAccessKey(withPrimaryHost("user/accessKey"), CommonParams.buildCommonParams(), ParamsBuilder.create().build())
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())

    /** Trades the code WeChat gave for the user's access key. */
    fun getAccessKey(wxCode: String?): Observable<VmAccessKey> =
        createService(ServerDataService::class.java)
            .fetchAccessKey(withPrimaryHost("user/wechatLogin"), CommonParams.buildCommonParams(), ParamsBuilder.create().put("code", wxCode).build())
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())

    /**
     * JvmStatic lets Java call it on the class, without going through INSTANCE.
     */
    @JvmStatic
    fun getUserInfo(): Observable<VmUserInfo> =
        createService(ServerDataService::class.java)
            .fetchUserInfo(withPrimaryHost("user/info"), CommonParams.buildCommonParams(), ParamsBuilder.create().put("accessKey", App.user()?.accessKey).build())
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())

    /** Sends the ID number and name for the real-name check. */
    fun pushCard(idNumber: String, name: String): Observable<VmPushCardResult> =
        createService(ServerDataService::class.java)
            .pushCard(withPrimaryHost("user/realName"), CommonParams.buildCommonParams(), ParamsBuilder.create().put("idCard", idNumber).put("name", name).build())
            .flatMap(ResponseFunc())
            .compose(RxHelper.transformer())

    /**
     * Stops Kotlin from writing Map<String, Any> as Map<String, ? extends Object>, a wildcard type
     * that Retrofit refuses for header and query maps.
     */
    @JvmSuppressWildcards

    private interface ServerDataService {
        // @Url replaces the base URL with the full address built by withPrimaryHost.
        @GET
        fun fetchAccessKey(@Url url: String, @HeaderMap params: Map<String, Any>?, @QueryMap query: Map<String, Any>?): Observable<BaseResponse<VmAccessKey>>

        @GET
        fun fetchUserInfo(@Url url: String, @HeaderMap params: Map<String, Any>?, @QueryMap query: Map<String, Any>?): Observable<BaseResponse<VmUserInfo>>

        @GET
        fun pushCard(@Url url: String, @HeaderMap params: Map<String, Any>?, @QueryMap query: Map<String, Any>?): Observable<BaseResponse<VmPushCardResult>>
    }
}
