/*
 * Holds a nullable forced type, read from force_type, and a nullable language.
 */
package cc.syririx.huawei.repository

import com.google.gson.annotations.SerializedName

data class ConfigDeviceResponse (
        @SerializedName("force_type") val forceType: String?,
        val language: String?,
)
