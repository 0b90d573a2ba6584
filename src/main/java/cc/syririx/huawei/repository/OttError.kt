/*
 * Gson fills errorId from the JSON key error_id; the other fields match their keys by name.
 */
package cc.syririx.huawei.repository

import com.google.gson.annotations.SerializedName

data class OttError(
    val id: String,
    @SerializedName("error_id") val errorId: String?,
    val lang: String,
    val message: String
)
