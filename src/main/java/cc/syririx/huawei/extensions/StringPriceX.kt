/*
 * Fills a text template's price placeholders with formatted amounts and returns the text as a
 * Spannable styled by size, colour and weight. It first derives an offer price, monthly amounts
 * and differences from the price and duration. It then formats each one as a two-decimal string in
 * the default locale, followed by a currency symbol or code. After the placeholders are replaced,
 * base spans cover the whole text and each amount gets its own spans on the range where its text
 * is found. Both differences reuse the full price styling, and cleanZeros trims a trailing ".00"
 * or ",00" from the amounts.
 */
package cc.syririx.huawei.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import cc.syririx.huawei.subs.CurrencyHelper
import java.util.Locale
import java.lang.Math.rint

/**
 * The receiver is the template, and each of {full_price}, {offer_price}, {full_price_monthly},
 * {offer_price_monthly}, {full_price_difference} and {full_price_monthly_difference} is replaced
 * wherever it occurs. An amount whose placeholder is absent is not found later and so gets only
 * the base styling. Sizes go to AbsoluteSizeSpan with dip set to true, so they are
 * density-independent pixels. Colours are colour ints for ForegroundColorSpan.
 */
fun String.processed(
    price: Double,
    offerPrice: Double,
    currencyCode: String,
    duration: Int,
    shouldRoundFullPrice: Boolean,
    baseSize: Int,
    baseColor: Int,
    baseBold: Boolean,
    priceSize: Int,
    priceColor: Int,
    priceBold: Boolean,
    offerSize: Int,
    offerColor: Int,
    offerBold: Boolean,
    priceMonthlySize: Int,
    priceMonthlyColor: Int,
    priceMonthlyBold: Boolean,
    offerMonthlySize: Int,
    offerMonthlyColor: Int,
    offerMonthlyBold: Boolean,
    realOffer: Boolean = false,
): Spannable {
    var innerOfferPrice = offerPrice
    var realCurrencyCode = currencyCode

    // Unless realOffer is true, an offer price of exactly 0.0 falls back to the full price, so the
    // offer amounts equal the full ones and both differences become 0. With realOffer true, a zero
    // offer stays 0 and the difference equals the full price.
    if (!realOffer && innerOfferPrice == 0.0) {
        innerOfferPrice = price
    }

    // With rounding on, rint rounds to the nearest whole number and sends halves to the even one:
    // 999 / 12 = 83.25 becomes 83, and 2.5 would become 2.
    val fullPriceMonthly = (price / duration)
        .let {
            if (shouldRoundFullPrice) {
                rint(it)
            } else it
        }

    val offerPriceMonthly = innerOfferPrice / duration
    val fullPriceDifference = price - innerOfferPrice
    // The monthly difference subtracts the unrounded offer amount from the possibly rounded full
    // amount. For example, price 999, offer 0, realOffer false, duration 12 and rounding on give
    // 83 - 83.25 = -0.25.
    val fullPriceMonthlyDifference = fullPriceMonthly - offerPriceMonthly

    // When CurrencyHelper has an entry for the code, its value is appended to every amount.
    // Otherwise the code itself is appended as given.
    CurrencyHelper.currencySymbols[currencyCode]?.apply { realCurrencyCode = this }

    // The locale decides the decimal separator, a dot or a comma; cleanZeros strips ".00" and
    // ",00" alike.
    val formattedFullPrice = "%.2f".format(Locale.getDefault(), price).cleanZeros() + " $realCurrencyCode"
    val formattedOfferPrice = "%.2f".format(Locale.getDefault(), innerOfferPrice).cleanZeros() + " $realCurrencyCode"

    // The rounded monthly price is printed with %d, so it never carries decimals and needs no
    // cleanZeros. toInt loses nothing here because rint already produced a whole value.
    val formattedFullPriceMonthly = if (shouldRoundFullPrice) {
        "%d".format(Locale.getDefault(), fullPriceMonthly.toInt()) + " $realCurrencyCode"
    } else {
        "%.2f".format(Locale.getDefault(), fullPriceMonthly).cleanZeros() + " $realCurrencyCode"
    }

    val formattedOfferPriceMonthly =
        "%.2f".format(Locale.getDefault(), offerPriceMonthly).cleanZeros() + " $realCurrencyCode"
    val formattedFullPriceDifference =
        "%.2f".format(Locale.getDefault(), fullPriceDifference).cleanZeros() + " $realCurrencyCode"
    val formattedFullPriceMonthlyDifference =
        "%.2f".format(Locale.getDefault(), fullPriceMonthlyDifference).cleanZeros() + " $realCurrencyCode"

    // No placeholder contains another, since each ends in its own closing brace, so the order of
    // these replacements does not change the result.
    val result = this.replace("{full_price}", formattedFullPrice)
        .replace("{offer_price}", formattedOfferPrice)
        .replace("{full_price_monthly}", formattedFullPriceMonthly)
        .replace("{offer_price_monthly}", formattedOfferPriceMonthly)
        .replace("{full_price_difference}", formattedFullPriceDifference)
        .replace("{full_price_monthly_difference}", formattedFullPriceMonthlyDifference)

    // Every span position below is an offset into result, the replaced text, not into the
    // template.
    val spannable = SpannableString(result)

    // Base spans go over the whole text first, and the per-amount spans set afterwards overlap
    // them on sub-ranges.
    if (baseBold) {
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            result.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    // SPAN_INCLUSIVE_INCLUSIVE lets a span grow over text later inserted at either of its ends.
    spannable.setSpan(
        AbsoluteSizeSpan(baseSize, true),
        0,
        result.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE,
    )

    spannable.setSpan(
        ForegroundColorSpan(baseColor),
        0,
        result.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE,
    )

    // indexOf returns only the first occurrence, so an amount text that appears twice is styled
    // once. When it returns -1 the block is skipped.
    val fullPricePos = result.indexOf(formattedFullPrice)

    if (fullPricePos >= 0) {
        if (priceBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                fullPricePos,
                fullPricePos + formattedFullPrice.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        spannable.setSpan(
            AbsoluteSizeSpan(priceSize, true),
            fullPricePos,
            fullPricePos + formattedFullPrice.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        spannable.setSpan(
            ForegroundColorSpan(priceColor),
            fullPricePos,
            fullPricePos + formattedFullPrice.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    // When the offer fell back to the full price, both formatted strings are identical, so this
    // finds the same range and the offer spans are set over the full price spans.
    val offerPricePos = result.indexOf(formattedOfferPrice)

    if (offerPricePos >= 0) {
        if (offerBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                offerPricePos,
                offerPricePos + formattedOfferPrice.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        spannable.setSpan(
            AbsoluteSizeSpan(offerSize, true),
            offerPricePos,
            offerPricePos + formattedOfferPrice.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        spannable.setSpan(
            ForegroundColorSpan(offerColor),
            offerPricePos,
            offerPricePos + formattedOfferPrice.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    // If the monthly text matches another amount's text, as with duration 1 and equal formatting,
    // these spans land on that amount's first occurrence.
    val fullPriceMonthlyPos = result.indexOf(formattedFullPriceMonthly)

    if (fullPriceMonthlyPos >= 0) {
        if (priceMonthlyBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                fullPriceMonthlyPos,
                fullPriceMonthlyPos + formattedFullPriceMonthly.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        spannable.setSpan(
            AbsoluteSizeSpan(priceMonthlySize, true),
            fullPriceMonthlyPos,
            fullPriceMonthlyPos + formattedFullPriceMonthly.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        spannable.setSpan(
            ForegroundColorSpan(priceMonthlyColor),
            fullPriceMonthlyPos,
            fullPriceMonthlyPos + formattedFullPriceMonthly.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    val offerPriceMonthlyPos = result.indexOf(formattedOfferPriceMonthly)

    if (offerPriceMonthlyPos >= 0) {
        if (offerMonthlyBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                offerPriceMonthlyPos,
                offerPriceMonthlyPos + formattedOfferPriceMonthly.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        spannable.setSpan(
            AbsoluteSizeSpan(offerMonthlySize, true),
            offerPriceMonthlyPos,
            offerPriceMonthlyPos + formattedOfferPriceMonthly.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        spannable.setSpan(
            ForegroundColorSpan(offerMonthlyColor),
            offerPriceMonthlyPos,
            offerPriceMonthlyPos + formattedOfferPriceMonthly.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    // Both difference values reuse the full price styling rather than settings of their own. A
    // difference is looked for only where no digit, separator or sign comes before it, so "0 ₽" is
    // not found inside "100 ₽".
    val monthlyDifferencePos = Regex("(?<![\\d.,-])" + Regex.escape(formattedFullPriceMonthlyDifference)).find(result)?.range?.first ?: -1

    // The lookbehind consumes no characters, so the match start is the offset of the difference
    // text itself. find returns only the first match.
    if (monthlyDifferencePos >= 0) {
        if (priceBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                monthlyDifferencePos,
                monthlyDifferencePos + formattedFullPriceMonthlyDifference.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        spannable.setSpan(
            AbsoluteSizeSpan(priceSize, true),
            monthlyDifferencePos,
            monthlyDifferencePos + formattedFullPriceMonthlyDifference.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        spannable.setSpan(
            ForegroundColorSpan(priceColor),
            monthlyDifferencePos,
            monthlyDifferencePos + formattedFullPriceMonthlyDifference.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    // When both differences format to the same text, for example 0 with no offer, this block and
    // the monthly one style the same range.
    val differencePos = Regex("(?<![\\d.,-])" + Regex.escape(formattedFullPriceDifference)).find(result)?.range?.first ?: -1

    if (differencePos >= 0) {
        if (priceBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                differencePos,
                differencePos + formattedFullPriceDifference.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        spannable.setSpan(
            AbsoluteSizeSpan(priceSize, true),
            differencePos,
            differencePos + formattedFullPriceDifference.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )

        spannable.setSpan(
            ForegroundColorSpan(priceColor),
            differencePos,
            differencePos + formattedFullPriceDifference.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE,
        )
    }

    return spannable
}

/**
 * Only the exact ".00" or ",00" suffix is removed, so "12.50" stays "12.50" and "12.00" or "12,00"
 * becomes "12".
 */
fun String.cleanZeros(): String {
    return if (this.endsWith(".00") || this.endsWith(",00"))
        // A tiny negative value that formats as "-0.00" comes out as "-0".
        dropLast(3)
    else
        this
}
