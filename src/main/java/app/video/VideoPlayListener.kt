/*
 * Abstract listener with two no-argument hooks, both of which subclasses must implement.
 */
package app.video

abstract class VideoPlayListener {
    /**
     * 播放开始
     */

    abstract fun onPlayStart()
    /**
     * 播放结束
     */

    abstract fun onPlayEnd()
}
