/*
 * Reads prices, currency codes, billing periods and offer tokens from a Play Billing
 * ProductDetails subscription's offers. The offer-id argument picks the offer: null takes the
 * first offer, blank takes the last, and any other id takes the matching offer, falling back to
 * the null case when none matches. From the chosen offer the readers use its first pricing phase.
 * Missing offers or phases yield 0.0 or an empty string rather than null.
 */
package cc.syririx.huawei.extensions

import com.android.billingclient.api.ProductDetails

fun ProductDetails.firstPriceValue(offerId: String?): Double = when {
    offerId == null -> subscriptionOfferDetails
        ?.firstOrNull()
        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceValue()
        ?: 0.0

    offerId.isBlank() -> subscriptionOfferDetails
        ?.lastOrNull()
        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceValue()
        ?: 0.0

    else -> subscriptionOfferDetails
        ?.firstOrNull { it.offerId == offerId }
        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceValue()
        ?: firstPriceValue(offerId = null)
}


/**
 * The trailing ?: "" turns a null from any branch into an empty string. For an unmatched id, the
 * else branch has already retried with a null id.
 */
fun ProductDetails.firstCurrencyCode(offerId: String?): String = when {
    offerId == null -> subscriptionOfferDetails
        ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode

    offerId.isBlank() -> subscriptionOfferDetails?.lastOrNull()
        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode

    else -> subscriptionOfferDetails
        ?.firstOrNull { it.offerId == offerId }?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode
        ?: firstCurrencyCode(offerId = null)
} ?: ""


fun ProductDetails.firstBillingPeriod(offerId: String?): String = when {
    offerId == null -> subscriptionOfferDetails
        ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod

    offerId.isBlank() -> {
        subscriptionOfferDetails?.lastOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod
    }

    else -> subscriptionOfferDetails
        ?.firstOrNull { it.offerId == offerId }?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod
        ?: firstBillingPeriod(offerId = null)
} ?: ""

/**
 * Converts micros to currency units, so 4_990_000 gives 4.99. The Double divisor keeps the
 * fraction that Long division would drop.
 */
fun ProductDetails.PricingPhase.priceValue(): Double = priceAmountMicros / 1_000_000.0

/**
 * Unlike the first* readers, this takes the last phase of the last offer. That is the phase
 * priceAmountMicros reads, here scaled to units.
 */
fun ProductDetails.lastPriceValue(): Double = subscriptionOfferDetails
    ?.lastOrNull()
    ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceValue()
    ?: 0.0

fun ProductDetails.firstOfferToken(): String? = subscriptionOfferDetails?.lastOrNull()?.offerToken

fun ProductDetails.lastOfferToken(): String? = subscriptionOfferDetails?.lastOrNull()?.offerToken

/**
 * When no offer has this id, falls back to firstOfferToken. The result is null only when there are
 * no offers.
 */
fun ProductDetails.offerToken(offerId: String): String? = subscriptionOfferDetails
    ?.firstOrNull { it.offerId == offerId }?.offerToken
    ?: firstOfferToken()

/**
 * SkuDetails-style readings of a ProductDetails for SubsActivity, which reads its plan tags as
 * SkuDetails did; they take the offers as SubsFragment does with no offer id. The regular price is
 * the last offer's last phase.
 */
val ProductDetails.priceAmountMicros: Long
    get() = subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros ?: 0L

/**
 * The first offer's first phase when it differs from the regular price, else 0 (no introductory
 * price).
 */
val ProductDetails.introductoryPriceAmountMicros: Long
    get() = (subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros ?: 0L)
        .takeIf { it != priceAmountMicros } ?: 0L

val ProductDetails.priceCurrencyCode: String
    get() = firstCurrencyCode(offerId = null)

val ProductDetails.subscriptionPeriod: String
    get() = firstBillingPeriod(offerId = null)
