package app.device

/**
 * Lets a click through only while ready, then blocks clicks until a countdown of 1 completes. A
 * click while blocked does not run the listener; it disposes and restarts the countdown, so clicks
 * must pause for a full period before the next one counts.
 */
class ClickThrottle {
    private var timer: CountdownTimer? = null

    private var ready: Boolean = true

    fun performClick(listener: ClickListener) {
        if (ready) {
            // Cleared before onClick runs, so a click fired from inside the listener is already
            // blocked.
            ready = false
            listener.onClick()
            if (timer == null) {
                timer = CountdownTimer.newInstance()
            }
            timer?.run {
                startCountdown(
                    1,
                    object : CountdownTimer.CountdownListener<Long> {
                        override fun onComplete() {
                            ready = true
                        }

                        override fun onNext(value: Long) {
                        }

                        override fun onError() {
                        }
                    })
            }
        } else {
            //倒计时未结束时再次点击就重置
            timer?.dispose()
            timer?.run {
                startCountdown(
                    1,
                    object : CountdownTimer.CountdownListener<Long> {
                        override fun onComplete() {
                            ready = true
                        }

                        override fun onNext(value: Long) {
                        }

                        override fun onError() {
                        }
                    })
            }
        }
    }

    interface ClickListener {
        fun onClick()
    }
}
