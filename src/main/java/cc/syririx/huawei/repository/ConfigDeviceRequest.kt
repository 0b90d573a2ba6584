/*
 * Describes the device, and Gson writes the dashed names given by SerializedName in place of the
 * Kotlin property names.
 */
package cc.syririx.huawei.repository

import com.google.gson.annotations.SerializedName

/**
 * Only the two Boolean fields are non-null.
 */
data class ConfigDeviceRequest (
        val type: String?,
        @SerializedName("current-type") val currentType: String?,
        val interaction: String?,
        @SerializedName("native-tv-mode") val nativeTvMode: Boolean,
        @SerializedName("orientation-change-supported") val orientationChangeSupported: Boolean,
        val model: String?,
        val vendor: String?,
)
