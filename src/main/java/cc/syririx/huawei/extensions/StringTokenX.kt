/*
 * Classifies a JWT string by its claims. A missing or blank id/uid, a parse exception, or neither
 * claim pair gives TokenError. dateAccess with hash gives TokenV1 and is tested first, so a token
 * with both pairs is V1. exp with sign gives TokenV2.
 */
package cc.syririx.huawei.extensions

import com.auth0.android.jwt.JWT

fun String.tokenVersion(): TokenVersion {
    try {
        val jwt = JWT(this)

        val userId = jwt.getClaim("id")?.asString()
            ?: jwt.getClaim("uid")?.asString()

        if (userId.isNullOrBlank()) {
            return TokenError
        }

        if (jwt.claims["dateAccess"] != null && jwt.claims["hash"] != null) {
            return TokenV1
        }

        if (jwt.claims["exp"] != null && jwt.claims["sign"] != null) {
            return TokenV2
        }

    } catch (e: Exception) {
        e.printStackTrace()
    }
    return TokenError
}
