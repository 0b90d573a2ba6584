/*
 * Groups four required strings for a purchase request: user, receipt, subscription and package
 * name.
 */
package cc.syririx.huawei.repository

data class PurchaseAmazonRequest (
    val userId : String,
    val receiptId: String,
    val subscriptionId: String,
    val packageName : String
)
