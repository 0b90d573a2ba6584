/*
 * Contract for reporting exceptions, sign-ups, sign-ins, purchases and the current user id to an
 * analytics backend.
 */
package cc.syririx.huawei.analytics

import android.content.Context

interface Analytics {

    fun recordException(exception: Exception)

    fun logSignup(context: Context, method: String)

    fun logSignin(context: Context, method: String)

    fun logPurchase(context: Context, orderId: String, price: String, subId: String)

    fun assignUser(userId: String, context: Context?)
}
