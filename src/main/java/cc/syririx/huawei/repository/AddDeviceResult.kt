/*
 * Payload carried in AddDeviceResponse.result, with non-null id, title and detail strings.
 */
package cc.syririx.huawei.repository

data class AddDeviceResult(val deviceId: String, val title: String, val detail: String)
