/*
 * Opens a URL in another app by building an Intent whose data is a fixed decoded prefix joined
 * with the given url. The return value tells whether an activity could be started.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.base.helper.MessageHelper
import com.android.base.helper.ToastUtil
import com.cydenex.firtree.remote.model.VmConf
import codec.StringDecoder
import util.StringUtils

object IntentLauncher {

    /**
     * 打开外部 URL
     *
     * @param context 上下文
     * @param url     需要打开的 URL （不包含前缀）
     * @return 是否成功启动
     */
    @JvmStatic
    fun openUrl(context: Context, url: String): Boolean {
        // An empty url shows the qq value from the loaded VmConf and a toast, then returns false
        // without building an Intent.
        if (StringUtils.isEmpty(url)) {
            MessageHelper.show(VmConf.loadConf().qq)
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return false
        }

        val intent = Intent()
        intent.data = Uri.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url)

        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
