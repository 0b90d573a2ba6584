/*
 * Single hook a caller implements to learn that a scan result closed.
 */
package cc.syririx.huawei.scan.result

interface ScanResultCallback {
	fun scanResultClosed()
}
