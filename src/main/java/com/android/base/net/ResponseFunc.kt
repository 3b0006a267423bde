/*
 * Two RxJava steps for server replies: ResponseFunc emits only the data, and ResponseCheckFunction
 * emits the whole reply. Both turn a failed code into an ApiException carrying the server's code
 * and message.
 */
package com.android.base.net

import com.android.base.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** Envelope to its data, or the server's failure as an [ApiException]. */
open class ResponseFunc<T> : Function<BaseResponse<T>, ObservableSource<T>> {
    override fun apply(response: BaseResponse<T>): ObservableSource<T> {
        if (!response.isSuccess()) return Observable.error(ApiException(response.code, response.message))
        // A success with no data is also an error, with PARSE_ERROR. For replies whose data may be
        // absent, ResponseCheckFunction skips this check.
        val data = response.data ?: return Observable.error(ApiException(ApiException.PARSE_ERROR, response.message))
        return Observable.just(data)
    }
}

/** Lets a successful envelope through whole; a failed one becomes an [ApiException]. */
class ResponseCheckFunction<T> : Function<BaseResponse<T>, ObservableSource<BaseResponse<T>>> {
    override fun apply(response: BaseResponse<T>): ObservableSource<BaseResponse<T>> =
        if (response.isSuccess()) Observable.just(response) else Observable.error(ApiException(response.code, response.message))
}
