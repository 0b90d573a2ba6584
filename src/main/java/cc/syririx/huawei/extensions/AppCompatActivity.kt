/*
 * Activity helpers for error dialogs, TV detection, soft keyboard control, post-login navigation
 * and screen-relative sizing. isTv builds on isNativeTv and on the stored forcedType and
 * orientation preferences. receivedStartSession, receivedSession and setOrientation all branch on
 * isTv. Both session handlers store the session in OttSessionStorage before starting the next
 * activity.
 */
package cc.syririx.huawei.extensions

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.repository.SyririxUserSession
import cc.syririx.huawei.start.StartActivity
import cc.syririx.huawei.trial.TrialFragment
import cc.syririx.huawei.trial.TrialFragmentCallback

/**
 * Show alert dialog with error
 * @param message alert text
 */
fun AppCompatActivity.showError(message: String) = AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> }
        .create()
        .show()

/**
 * Show alert dialog with error and to make some action after press OK
 * @param message alert text
 * @param callback on press OK
 */
fun AppCompatActivity.showError(message: String, callback: () -> Unit) = AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> callback() }
        .create()
        .show()

/**
 * TV device
 */
fun AppCompatActivity.isNativeTv(): Boolean {
    val pmTv = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

    var IS_TV = false

    // The leanback feature or the Google TV feature flag marks a TV. Otherwise the UI mode is
    // checked first through UiModeManager and then through the configuration's uiMode type bits.
    if (pmTv || packageManager.hasSystemFeature("com.google.android.tv.installed")) {
        IS_TV = true
    } else {
        val uiModeManager: UiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            IS_TV = true
        } else if ((resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
                Configuration.UI_MODE_TYPE_TELEVISION
        ) {
            IS_TV = true
        }
    }

    return IS_TV
}

/**
 * Checks run in order. A forced "tv" wins, and a forced "phone", "tablet" or "mobile" loses. Next
 * comes native TV detection. After that, a true orientation preference means not TV; otherwise a
 * landscape or square screen counts as TV, e.g. 1920x1080 gives true and 1080x1920 gives false.
 */
fun AppCompatActivity.isTv(): Boolean {
    val prefs = SharedPrefs(this)

    if (prefs.forcedType == "tv") return true

    if (prefs.forcedType == "phone" || prefs.forcedType == "tablet" || prefs.forcedType == "mobile") return false

    if (isNativeTv()) return true

    return if (prefs.orientation) false else resources.displayMetrics.widthPixels >= resources.displayMetrics.heightPixels
}

/**
 * Show alert dialog with error and to make some action after press OK.
 * Action expects [DialogInterface.OnClickListener]
 * @param message alert text
 * @param callback on press OK
 */
fun AppCompatActivity.showError(message: String, callback: DialogInterface.OnClickListener) = AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, callback)
        .create()
        .show()

/**
 * Hide soft keyboard
 */
fun hideSoftKeyboardFromView(view: View?) {
    view?.let {
        val imm =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 passes no extra hide conditions.
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

/**
 * Show soft keyboard
 */
fun showSoftKeyboard(view: View?) {
    view?.let {
        // The keyboard is only requested when the view actually takes focus.
        if (it.requestFocus()) {
            val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}

fun AppCompatActivity.receivedStartSession(session: SyririxUserSession) {
    // The session is stored before navigating so the started activity can read it from
    // OttSessionStorage.
    OttSessionStorage.instance.session = session
    if (isTv()) {
        val newIntent = Intent(this, MainActivity::class.java)
        startActivity(newIntent)
        finish()
    } else {
        val newIntent = TabsActivity.newInstance(this, false, intent, null)
        startActivity(newIntent)
        // Finishing removes this activity from the back stack, so back does not return to it.
        finish() //Not if you want to return back
    }
}

fun AppCompatActivity.receivedSession(session: SyririxUserSession, isNew: Boolean, promo: Boolean?, register: Boolean) {
    OttSessionStorage.instance.session = session
    if (isTv()) {
        val newIntent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the whole existing task, so this activity is not
        // finished explicitly.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(newIntent)
    } else {
        // Only a new, registering, non-TV user sees TrialFragment first. Navigation then waits
        // until the fragment calls connectTV, which passes true to newInstance.
        if (isNew && register) {
            val trialFragment = TrialFragment()
            trialFragment.setCallback(object : TrialFragmentCallback {
                override fun connectTV() {
                    val newIntent = TabsActivity.newInstance(this@receivedSession, true, this@receivedSession.intent, promo)
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(newIntent)
                }
            })
            trialFragment.show(supportFragmentManager, "TrialFragment")
        } else {
            val newIntent = TabsActivity.newInstance(this, false, intent, promo)
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(newIntent)
        }
    }
}

fun AppCompatActivity.kickOutUserToStart() {
    val prefs = SharedPrefs(this)
    // The stored token is cleared before restarting at StartActivity in a fresh task.
    prefs.accessToken = null

    val intent = Intent(this, StartActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

fun AppCompatActivity.setTransparentStatusBar() {
    // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar, which is then
    // made transparent.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

fun AppCompatActivity.setOrientation() {
    // Non-TV devices are locked to portrait and TV devices to landscape.
    requestedOrientation =
            if (!isTv())
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

//region [UI extensions]

fun Activity.getRootView(): View {
    return findViewById(android.R.id.content)
}

//endregion

//region [kotlin]

fun AppCompatActivity.domainizeText(domain: String, text: String): String {
    if (text.contains("@")) {
        val name = text.substring(0, text.indexOf("@"))
        return name + domain
    } else {
        return text + domain
    }
}

//endregion [kotlin]

//region [size extensions]

fun AppCompatActivity.size(screenWidth: Int, desiredSize: Int): Int {
    // Scales a size designed for a 1920-pixel-wide layout to the actual width. For example, width
    // 1280 and desired 96 give 1280 × (1/20) = 64. A desiredSize of 0 gives 0 through an infinite
    // divisor.
    return (screenWidth * (1f /(1920f / desiredSize))).toInt()
}

//endregion [size extensions]
