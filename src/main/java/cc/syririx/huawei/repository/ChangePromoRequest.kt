/*
 * Wraps one non-null integer named unsendmail and nothing else.
 */
package cc.syririx.huawei.repository

data class ChangePromoRequest(
    val unsendmail: Int,
)
