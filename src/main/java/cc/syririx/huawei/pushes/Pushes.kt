/*
 * Contract for fetching a push token and asking for notification permission.
 */
package cc.syririx.huawei.pushes

import android.app.Activity

interface Pushes {
    fun register(callback: (token: String) -> Unit)
    fun subscribe(from: Activity)
}
