/*
 * Wraps a single nullable device string in one immutable value.
 */
package cc.syririx.huawei.repository

data class ResendCodeRequest(
        val device: String?,
)
