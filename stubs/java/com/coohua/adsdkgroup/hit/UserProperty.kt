/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.hit

/** Who is asking for ads: the SDK sends it along with each request. */
class UserProperty private constructor(val values: MutableMap<String, Any?>) {
    fun setUserid(userId: Long): UserProperty {
        values["userId"] = userId
        return this
    }

    class Builder {
        private val values = LinkedHashMap<String, Any?>()
        private fun put(key: String, value: Any?): Builder = apply { values[key] = value }

        fun setAppid(appId: String?) = put("appId", appId)
        fun setOaid(oaid: String?) = put("oaid", oaid)
        fun setIsColdBoot(coldBoot: Boolean) = put("coldBoot", coldBoot)
        fun setMac_Address(mac: String?) = put("mac", mac)
        fun setUserid(userId: Long) = put("userId", userId)
        fun setActiveChannel(channel: String?) = put("activeChannel", channel)
        fun setAnonymous(anonymous: Boolean) = put("anonymous", anonymous)
        fun setFilterRegion(filter: Boolean) = put("filterRegion", filter)
        fun setVestPackge(vest: String?) = put("vestPackage", vest)
        fun setProduct(product: String?) = put("product", product)
        fun setLockedByApi(locked: Boolean) = put("lockedByApi", locked)
        fun setIsLc(lc: Boolean) = put("lc", lc)
        fun setLocation(location: Array<Double>?) = put("location", location?.toList())
        fun build(): UserProperty = UserProperty(values)
    }
}
