/*
 * Holds a required status flag, a nullable session list and a nullable error string.
 */
package cc.syririx.huawei.repository

data class SessionResponse(
        val status: Boolean,
        val data: List<SyririxUserSession>?,
        val error: String?
)
