/*
 * Counts down once per second on an RxJava interval and delivers each remaining-seconds value to a
 * CountdownListener on the Android main thread. startCountdown subscribes and keeps the
 * subscription's Disposable, which dispose later uses to stop the ticks. Starting another
 * countdown replaces the stored Disposable, so dispose stops only the latest one.
 */
package app.device

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountdownTimer {

    private var disposable: Disposable? = null

    /**
     * 主动销毁倒计时任务
     */
    fun dispose() {
        // Skips the call when nothing has been started yet or the subscription is already
        // disposed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    /**
     * 开启倒计时
     *
     * @param seconds           开始倒数的秒数
     * @param countdownListener 倒计时回调监听器
     */
    fun startCountdown(
        seconds: Long,
        countdownListener: CountdownListener<Long>
    ) {
        // Zero or negative seconds start nothing, and no listener method is called.
        if (seconds <= 0) return
        // intervalRange emits 0 up to seconds, the first at once and then one per second. With
        // seconds = 3 the listener gets 3, 2, 1, 0, then onComplete about three seconds after the
        // start.
        Observable
            .intervalRange(
                0, seconds + 1,
                0, 1, TimeUnit.SECONDS
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onError(e: Throwable) {
                    countdownListener.onError()
                }

                override fun onComplete() {
                    countdownListener.onComplete()
                }

                override fun onNext(value: Long) {
                    countdownListener.onNext(seconds - value)
                }
            })
    }

    interface CountdownListener<T> {

        fun onNext(value: T)

        fun onError()

        fun onComplete()
    }

    companion object {
        /**
         * @return 构建一个 CountdownTimer
         */
        fun newInstance(): CountdownTimer {
            return CountdownTimer()
        }
    }
}
