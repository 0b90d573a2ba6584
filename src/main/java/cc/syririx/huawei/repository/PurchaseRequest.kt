/*
 * Groups four required, non-null purchase strings into one immutable value with structural
 * equality.
 */
package cc.syririx.huawei.repository

data class PurchaseRequest(
    val token: String,
    val signature: String,
    val subscriptionId: String,
    val packageName: String
)
