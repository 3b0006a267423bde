/*
 * One lazily built OkHttp client shared by all requests. It has a 15 s connect timeout, a 20 s
 * read timeout, and a logging interceptor that starts silent.
 */
package com.android.base.net

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/** The app's one OkHttp client; its logging level follows the app's show-log switch. */
class HttpClient private constructor() {
    private val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * This is the same interceptor the client uses, so raising its level turns on logging for
     * every request.
     */
    fun getLoggingInterceptor(): HttpLoggingInterceptor = loggingInterceptor

    companion object {
        /**
         * Built on the first getInstance call.
         */
        private val INSTANCE by lazy { HttpClient() }

        @JvmStatic
        fun getInstance(): HttpClient = INSTANCE
    }
}
