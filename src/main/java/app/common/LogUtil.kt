package app.common

object LogUtil {
    /** Intentionally does nothing. */
    @JvmStatic
    fun log(msg: String) {
    }
}
