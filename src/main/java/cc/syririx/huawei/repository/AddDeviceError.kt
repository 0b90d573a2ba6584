package cc.syririx.huawei.repository

/**
 * The error code is looked up in ErrorManager; the message is the server's own text.
 */
data class AddDeviceError(val errorCode: String, val errorMessage: String?)
