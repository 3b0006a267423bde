/*
 * Reports a set of permission states to the server, each tagged with the device OAID.
 * uploadPermissions sends five reports in a fixed order: three from the PermissionProvider's
 * isGranted checks, one that is always true, and the notification setting. All five share one try
 * block.
 */
package app.device

import com.android.base.helper.NotificationHelper
import com.coohua.adsdkgroup.mid.req.QuanxianTypeEnums
import device.DeviceInfo
import k1.PermissionApi
import m.PermissionProvider
import codec.StringDecoder

class PermissionUploader private constructor() {

    companion object {

        fun uploadPermissions(provider: PermissionProvider) {
            // An exception at any step stops the reports after it and is only printed, so the
            // caller never sees a failure.
            try {
                // Read once, so every report carries the same OAID.
                val oaid = DeviceInfo.getInstance().oaid
                PermissionApi.report(
                    QuanxianTypeEnums.telgram,
                    provider.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    oaid
                )
                PermissionApi.report(
                    QuanxianTypeEnums.meiti,
                    provider.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    oaid
                )
                PermissionApi.report(
                    QuanxianTypeEnums.weizhi,
                    provider.isGranted(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                    oaid
                )
                PermissionApi.report(QuanxianTypeEnums.uploadPersion, true, oaid)
                PermissionApi.report(QuanxianTypeEnums.notify, NotificationHelper.isEnabled(), oaid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
