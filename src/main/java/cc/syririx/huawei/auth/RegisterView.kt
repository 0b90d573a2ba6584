/*
 * Callbacks the presenter uses to set the input mode and report long inactivity.
 */
package cc.syririx.huawei.auth

interface RegisterView {
    fun configure(phone: Boolean)
    fun inactiveTooLong()
}
