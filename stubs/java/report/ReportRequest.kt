/* Stand-in for the report SDK (not served by any registry here): the upload request it sends. */
package report

class ReportRequest private constructor(val url: String?, val fields: Map<String, Any?>) {
    class Builder(private val url: String?, appKey: String?) {
        private val fields = linkedMapOf<String, Any?>("appKey" to appKey)

        fun sceneId(id: String?) = apply { fields["sceneId"] = id }
        fun type(type: Int) = apply { fields["type"] = type }
        fun activeChannel(channel: String?) = apply { fields["activeChannel"] = channel }
        fun channel(channel: String?) = apply { fields["channel"] = channel }
        fun extra(extra: String?) = apply { fields["extra"] = extra }
        fun build() = ReportRequest(url, fields)
    }
}
