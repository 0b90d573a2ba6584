/*
 * Contract for starting Google sign-in, optionally as registration, and signing out.
 */
package cc.syririx.huawei.auth.google

import android.widget.ImageButton

interface GoogleAuth {
    fun start(imageButton: ImageButton?, register: Boolean)

    fun logout()

}
