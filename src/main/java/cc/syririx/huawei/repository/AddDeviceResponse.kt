/*
 * Reply shared by Api.checkDevice and Api.addDevice, in which every field may be null.
 */
package cc.syririx.huawei.repository

data class AddDeviceResponse(
    val status: String?,
    val error: AddDeviceError?,
    val result: AddDeviceResult?
)
