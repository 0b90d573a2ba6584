/*
 * Body for Api.addRating, where only rating is required and description and os may be null.
 */
package cc.syririx.huawei.repository

data class AddRatingRequest(
    val description: String?,
    val rating: Int,
    val os: String?
)
