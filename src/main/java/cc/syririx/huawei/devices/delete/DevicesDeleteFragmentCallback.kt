/*
 * Receives the delete sheet's answer: the device to remove, or a cancel.
 */
package cc.syririx.huawei.devices.delete

import cc.syririx.huawei.repository.OttDevice

interface DevicesDeleteFragmentCallback {
    fun confirmDeviceDelete(ottDevice: OttDevice)
    fun cancelDeviceDelete()
}
