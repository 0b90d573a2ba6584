/*
 * Implements Analytics with Firebase. Exceptions go to Crashlytics, and so do user ids. Sign-up,
 * login and purchase events go to Firebase Analytics, with each call fetching that instance from
 * the Context it receives.
 */
package cc.syririx.huawei.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.core.component.KoinComponent

class GAnalytics : Analytics, KoinComponent {

    override fun recordException(exception: Exception) {
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    override fun logSignup(context: Context, method: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP) {
            param(FirebaseAnalytics.Param.METHOD, method)
        }
    }

    override fun logSignin(context: Context, method: String) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN) {
            param(FirebaseAnalytics.Param.METHOD, method)
        }
    }

    /**
     * A price that does not parse becomes 0.0 instead of failing. For example, "4.99" logs 4.99,
     * but "4,99" logs 0.0. The same number fills both PRICE and VALUE, and the currency is always
     * EUR.
     */
    override fun logPurchase(context: Context, orderId: String, price: String, subId: String) {
        val doublePrice = price.toDoubleOrNull() ?: 0.0
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE) {
            param(FirebaseAnalytics.Param.TRANSACTION_ID, orderId)
            param(FirebaseAnalytics.Param.PRICE, doublePrice)
            param(FirebaseAnalytics.Param.VALUE, doublePrice)
            param(FirebaseAnalytics.Param.CURRENCY, "EUR")
            param(FirebaseAnalytics.Param.ITEM_NAME, subId)
        }
    }

    /**
     * Crashlytics always gets the id. Analytics gets it only when a Context is given, because its
     * instance is obtained from one.
     */
    override fun assignUser(userId: String, context: Context?) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
        context?.let {
            FirebaseAnalytics.getInstance(it).setUserId(userId)
        }
    }

}
