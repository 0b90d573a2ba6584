/*
 * Receives the promo sheet's two outcomes: accept or skip.
 */
package cc.syririx.huawei.promo

interface PromoFragmentCallback {

    fun confirmPromo()
    fun skipPromo()
}
