/*
 * Describes a device and its session location; only deviceId is required, and the enabled state is
 * kept as a string.
 */
package cc.syririx.huawei.repository

data class OttDevice(
    val deviceId: String,
    val deviceUdid: String?,
    val deviceName: String?,
    val deviceEnabled: String?,
    val deviceLanguage: String?,
    val sessionIp: String?,
    val sessionDate: String?,
    val sessionCity: String?,
    val sessionCountry: String?,
    val current: Boolean?
)
