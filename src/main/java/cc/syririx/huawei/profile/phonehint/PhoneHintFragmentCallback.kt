/*
 * Lets the host activity hear whether the user chose to add a phone or skip.
 */
package cc.syririx.huawei.profile.phonehint

interface PhoneHintFragmentCallback {
    fun addPhoneHintConfirmed()
    fun addPhoneHintSkipped()
}
