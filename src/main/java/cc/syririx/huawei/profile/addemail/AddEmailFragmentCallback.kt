/*
 * Tells the host whether the email sheet was cancelled or confirmed.
 */
package cc.syririx.huawei.profile.addemail

interface AddEmailFragmentCallback {
    fun negativeAction()
    fun positiveAction(sid: String, email: String)
}
