package cc.syririx.huawei.devices.rename

/**
 * Save passes the new name; cancel, back or a tap outside calls cancelDeviceRename.
 */
interface DevicesRenameFragmentCallback {
    /**
     * newName arrives trimmed and may be empty.
     */
    fun confirmDeviceRename(newName: String)
    fun cancelDeviceRename()
}
