/*
 * Holds a nullable message type and a nullable add-device flag.
 */
package cc.syririx.huawei.repository

data class CallNativeResponse (
	val message_type: String?,
	val openAddDevice: Boolean?
)
