/*
 * Callback contract telling a listener that the add-email result was closed.
 */
package cc.syririx.huawei.profile.addemail.result

interface AddEmailResultCallback {
    fun addEmailResultClosed()
}
