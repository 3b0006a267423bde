/*
 * One shared factory for Retrofit service objects. create builds a Retrofit with the shared OkHttp
 * client, Gson conversion and RxJava 2 calls. It reuses that Retrofit while NetworkUtil's base URL
 * stays the same.
 */
package com.android.base.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Makes the Retrofit services, against the base URL that [NetworkUtil] holds. */
class ApiClient private constructor() {
    private var retrofit: Retrofit? = null
    private var baseUrl: String? = null

    /**
     * Synchronized so two callers never build or swap the cached Retrofit at the same time.
     */
    @Synchronized
    fun <T> create(service: Class<T>): T {
        val url = NetworkUtil.primaryUrl()
        // A changed base URL, for example after setBaseUrl switches environment, builds a new
        // Retrofit. Services made earlier keep the old URL.
        if (retrofit == null || url != baseUrl) {
            // Retrofit rejects an empty base URL, so setBaseUrl must have run first.
            retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(HttpClient.getInstance().client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            baseUrl = url
        }
        return retrofit!!.create(service)
    }

    companion object {
        private val INSTANCE = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = INSTANCE
    }
}
