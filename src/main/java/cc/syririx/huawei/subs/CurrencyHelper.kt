package cc.syririx.huawei.subs

/**
 * Currency code (ISO 4217, as the store reports it) to the symbol shown beside a price. Codes not
 * listed give null, and the callers then show the code itself.
 */
object CurrencyHelper {

    /**
     * Exposed to Java as a plain static field. JPY and CNY share ¥, so a symbol does not identify
     * a single currency.
     */
    @JvmField
    val currencySymbols: Map<String, String> = mapOf(
        "USD" to "$",
        "EUR" to "€",
        "GBP" to "£",
        "RUB" to "₽",
        "UAH" to "₴",
        "KZT" to "₸",
        "BYN" to "Br",
        "PLN" to "zł",
        "CZK" to "Kč",
        "TRY" to "₺",
        "GEL" to "₾",
        "AMD" to "֏",
        "AZN" to "₼",
        "ILS" to "₪",
        "INR" to "₹",
        "JPY" to "¥",
        "CNY" to "¥",
        "KRW" to "₩",
        "CHF" to "CHF",
        "CAD" to "CA$",
        "AUD" to "A$",
    )

    /**
     * Returns the same map as the field.
     */
    fun getCurrencySymbols(): Map<String, String> = currencySymbols
}
