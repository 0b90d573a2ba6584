/*
 * Holds the content returned by dynamicScreen; Gson maps the picture_text and show_support keys
 * onto camelCase properties.
 */
package cc.syririx.huawei.repository

import com.google.gson.annotations.SerializedName

data class DynamicScreenResponse(val picture: String?, @SerializedName("picture_text") val pictureText: String?, val title: String?, val text: String?,
                                 @SerializedName("show_support") val showSupport: Boolean)
