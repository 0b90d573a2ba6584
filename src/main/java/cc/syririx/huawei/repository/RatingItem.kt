/*
 * Holds one rating record; every field is nullable, so absent values stay null.
 */
package cc.syririx.huawei.repository

data class RatingItem(
    val id: Int?,
    val description: String?,
    val rating: Int?,
    val created: Long?,
    val five: Int?
)
