/*
 * Turns any request error into an ApiException. An existing one passes through unchanged, HTTP
 * errors keep their status code, and I/O errors map to NETWORK_ERROR.
 */
package errors

import com.android.base.net.exception.ApiException
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException

object ApiExceptionMapper {
    /**
     * Gson reports unexpected JSON tokens with IllegalStateException, so that counts as a parse
     * error.
     */
    @JvmStatic
    fun toApiException(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), e.message())
        is IOException -> ApiException(ApiException.NETWORK_ERROR, e.message)
        is JsonParseException, is IllegalStateException -> ApiException(ApiException.PARSE_ERROR, e.message)
        else -> ApiException(ApiException.UNKNOWN_ERROR, e.message)
    }
}
