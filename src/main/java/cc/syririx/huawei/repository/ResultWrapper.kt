/*
 * Represents an outcome as a success value, an error with an optional code and JSON body, or a
 * network failure; both error cases extend ResultWrapper<Nothing>, so with covariant T they fit
 * any ResultWrapper<T>.
 */
package cc.syririx.huawei.repository

import org.json.JSONObject

sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError(val code: Int? = null, val error: JSONObject? = null) : ResultWrapper<Nothing>() {
        /**
         * Null when the body or its nested error object is absent; org.json's optString gives an
         * empty string if the errorMessage key is missing.
         */
        val errorMessage: String? = error?.optJSONObject("error")?.optString("errorMessage")
    }
    object NetworkError : ResultWrapper<Nothing>()
}
