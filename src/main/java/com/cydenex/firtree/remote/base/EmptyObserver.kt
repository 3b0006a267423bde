/*
 * An RxJava Observer that ignores every callback, including errors, so a stream can be subscribed
 * to without handling its output.
 */
package com.cydenex.firtree.remote.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EmptyObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
