/*
 * Wraps a single nullable device name in one immutable value.
 */
package cc.syririx.huawei.repository

data class RenameDeviceRequest(
    val deviceName: String?
)
