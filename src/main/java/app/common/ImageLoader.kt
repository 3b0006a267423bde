/*
 * Loads a URL into a Glide bitmap target only while the Activity is alive; a null, destroyed or
 * finishing Activity returns without loading.
 */
package app.common

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.Glide

object ImageLoader {
    /* 判断页面如销毁则不加载图片 */
    fun loadBitmap(activity: Activity?, url: String?, target: SimpleTarget<Bitmap>) {
        if (activity == null) {
            return
        }
        // isDestroyed exists only from API 17, just above JELLY_BEAN (16); older devices fall back
        // to isFinishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed) {
                return
            }
        } else {
            if (activity.isFinishing) {
                return
            }
        }

        Glide.with(activity)
            .asBitmap()
            .load(url)
            .into(target)
    }
}
