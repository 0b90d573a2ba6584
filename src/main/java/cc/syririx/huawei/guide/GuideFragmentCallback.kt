/*
 * Receives the guide sheet's scan and skip clicks on the host side.
 */
package cc.syririx.huawei.guide

interface GuideFragmentCallback {

    fun scanQr()

    fun skipScan()
}
