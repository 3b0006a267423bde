/* Stand-in for the ad SDK (not served by any registry here): its mid API asks the server stand-in over HTTP. */
package k1

import com.coohua.adsdkgroup.mid.req.QuanxianTypeEnums

object PermissionApi {
    @JvmStatic
    fun report(type: QuanxianTypeEnums, granted: Boolean, oaid: String?) {
        MidApi.post("mid/permission", mapOf("type" to type.name, "granted" to granted, "oaid" to oaid))
    }
}
