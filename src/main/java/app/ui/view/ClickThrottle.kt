package app.ui.view

import android.view.View
import com.cydenex.firtree.R

object ClickThrottle {
    // 点击间隔键
    private const val CLICK_INTERVAL_KEY = R.id.tag_click_interval_key

    // 最后点击时间键
    private const val LAST_CLICK_TIME_KEY = R.id.tag_last_click_time_key

    /**
     * 带间隔的点击监听器扩展函数
     * @param interval 点击间隔时间(毫秒)，默认500毫秒
     * @param block 点击操作回调
     */

    fun <T : View> T.setDebouncedClickListener(
        interval: Long = 500,
        isHasAnimation: Boolean = false,
        block: (T) -> (Unit)
    ) {
        setClickInterval(interval) // 设置点击间隔时间
        setOnClickListener {
            if (checkClickInterval()) { // 检查是否超过点击间隔
                if (isHasAnimation) {
                    AnimationHelper.playPulseAnimation(this)   // 1.添加点击动画
                }  // 2.执行点击操作
                block(this)
            }
        }
    }

    /**
     * 检查是否超过点击间隔
     * @return Boolean 是否允许点击
     */
    private fun <T : View> T.checkClickInterval(): Boolean {
        val currentTime = System.currentTimeMillis()
        val previousInterval = currentTime - getLastClickTime() // 计算时间间隔
        val isAllowed = previousInterval >= getClickInterval() // 是否允许点击  // 更新最后点击时间

        setLastClickTime(currentTime)
        return isAllowed
    }

    /**
     * 获取点击间隔时间
     * @return Long 点击间隔时间
     */
    private fun <T : View> T.getClickInterval(): Long {
        return if (getTag(CLICK_INTERVAL_KEY) != null) getTag(CLICK_INTERVAL_KEY) as Long else -1L
    }

    /**
     * 获取最后点击时间
     * @return Long 最后点击时间
     */
    private fun <T : View> T.getLastClickTime(): Long {
        return if (getTag(LAST_CLICK_TIME_KEY) != null) getTag(LAST_CLICK_TIME_KEY) as Long else 0L
    }

    /**
     * 设置点击间隔时间
     * @param interval Long 点击间隔时间
     */
    private fun <T : View> T.setClickInterval(interval: Long) {
        setTag(CLICK_INTERVAL_KEY, interval)
    }

    /**
     * 设置最后点击时间
     * @param time Long 最后点击时间
     */
    private fun <T : View> T.setLastClickTime(time: Long) {
        setTag(LAST_CLICK_TIME_KEY, time)
    }

}
