/*
 * Groups the udid, os and pushToken strings; all three are required and non-null.
 */
package cc.syririx.huawei.repository

data class UpdatePushTokenRequest(val udid: String, val os: String, val pushToken: String)
