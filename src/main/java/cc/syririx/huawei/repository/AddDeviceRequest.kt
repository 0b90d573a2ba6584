/*
 * Body for Api.addDevice, describing the device that is sent with the given udid.
 */
package cc.syririx.huawei.repository

data class AddDeviceRequest(val description: String, val udid: String, val os: String)
