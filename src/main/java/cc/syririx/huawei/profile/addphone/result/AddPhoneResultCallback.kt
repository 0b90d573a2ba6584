/*
 * One-method callback interface signalling that the add-phone result has been closed.
 */
package cc.syririx.huawei.profile.addphone.result

interface AddPhoneResultCallback {
    fun addPhoneResultClosed()
}
