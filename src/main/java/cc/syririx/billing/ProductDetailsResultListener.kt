/*
 * Callback signalling that a product details lookup has produced results.
 */
package cc.syririx.billing

interface ProductDetailsResultListener {
    fun detailsFound()
}
