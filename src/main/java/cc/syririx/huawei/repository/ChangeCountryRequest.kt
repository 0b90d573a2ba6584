/*
 * Carries a single non-null country string for a country change.
 */
package cc.syririx.huawei.repository

data class ChangeCountryRequest (
    val country: String
)
