/*
 * Gives Observables a transformer that subscribes on the io scheduler and delivers on the Android
 * main thread; RxSchedulers.ioToMain returns the same transformer.
 */
package com.android.base.helper

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Work on the io threads, results on the main thread. */
object RxHelper {
    @JvmStatic
    fun <T> transformer(): ObservableTransformer<T, T> =
        ObservableTransformer { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}

object RxSchedulers {
    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = RxHelper.transformer()
}
