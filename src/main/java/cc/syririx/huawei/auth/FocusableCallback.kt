/*
 * Receives focus changes from a FocusableEditText with the view and whether it now has focus.
 */
package cc.syririx.huawei.auth

interface FocusableCallback {
    fun focusChanged(view: FocusableEditText, focused: Boolean)
}
