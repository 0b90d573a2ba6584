/*
 * Wraps a single phone value, which may be null and is not checked here.
 */
package cc.syririx.huawei.repository

data class IdentifyPhoneRequest(val phone: String?)
