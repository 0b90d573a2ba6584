/*
 * Callback contract for the add-phone dialog's positive and negative actions.
 */
package cc.syririx.huawei.profile.addphone

interface AddPhoneFragmentCallback {
    fun positiveAction(sid: String, number: String)
    fun negativeAction()
}
