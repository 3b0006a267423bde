/*
 * Turns an RxJava Observer into onSuccess and onFailure callbacks and tracks its subscription in
 * an optional shared CompositeDisposable. onSubscribe adds the Disposable to that container and
 * then runs onBefore. onNext passes the value to onSuccess, and onError maps the throwable to an
 * ApiException for onFailure. After onNext, onError or onComplete, finish removes the Disposable
 * and drops the container reference.
 */
package com.cydenex.firtree.remote.base

import com.android.base.net.exception.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.PrintWriter
import java.io.StringWriter
import errors.ApiExceptionMapper

abstract class BaseObserver<VM> : Observer<VM> {
    var compositeDisposable: CompositeDisposable? = null
    var disposable: Disposable? = null
        private set

    constructor(compositeDisposable: CompositeDisposable?) {
        this.compositeDisposable = compositeDisposable
    }

    /**
     * Clearing compositeDisposable turns any later call into a no-op, so a second terminal event
     * removes nothing.
     */
    private fun finish() {
        compositeDisposable?.let {
            disposable?.let { d -> it.remove(d) }
            compositeDisposable = null
        }
    }

    override fun onComplete() {
        finish()
    }

    override fun onError(e: Throwable) {
        val exception = ApiExceptionMapper.toApiException(e)
        onFailure(exception)
        e.printStackTrace()
        finish()
    }

    open fun onFailure(e: ApiException) {
        ApiErrorHandler.handleApiError(e)
        uploadErrorMessage(e)
    }

    override fun onNext(value: VM) {
        onSuccess(value)
        finish()
    }

    override fun onSubscribe(d: Disposable) {
        compositeDisposable?.let {
            it.add(d)
        }
        // The Disposable is stored before onBefore runs, so finish can remove it later.
        disposable = d
        onBefore()
    }

    // Renders the stack trace into a string; the result is not used further.
    protected fun uploadErrorMessage(e: ApiException) {
        try {
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            e.printStackTrace(pw)
            pw.flush()
            pw.close()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    abstract fun onSuccess(value: VM?)

    open fun onBefore() {}
}
