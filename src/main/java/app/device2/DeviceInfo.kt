/*
 * Holds a fixed build code and an API 26-or-newer flag.
 */
package app.device2

import android.os.Build

object DeviceInfo {
    /** 版本号 */
    val buildCode: Int = 30005
    /** 是否是安卓8.0以上 */
    val isOreoOrNewer: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
