/*
 * Lets the host of TrialFragment react when its connect button is pressed.
 */
package cc.syririx.huawei.trial

interface TrialFragmentCallback {

    fun connectTV()
}
