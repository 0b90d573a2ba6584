// Stand-in for what the kotlin-android-extensions plugin generates from
// res/layout/activity_profile_settings.xml: that plugin runs only on the K1 front end, and this build
// compiles with K2. One Activity extension property per view id that ProfileSettingsActivity reads,
// looked up with findViewById and typed as the layout declares it.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_profile_settings

import android.app.Activity
import cc.syririx.huawei.R

/**
 * Each read calls findViewById anew, with no cache. A missing id throws NullPointerException, and
 * a view of another class throws ClassCastException.
 */
val Activity.iv_email_icon: androidx.appcompat.widget.AppCompatImageView
    get() = findViewById(R.id.iv_email_icon)

val Activity.sp_countries: androidx.appcompat.widget.AppCompatSpinner
    get() = findViewById(R.id.sp_countries)

val Activity.tv_email: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_email)

val Activity.tv_logout: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_logout)

val Activity.tv_notifications: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_notifications)

val Activity.tv_phone: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_phone)

val Activity.tv_phone_title: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_phone_title)

val Activity.tv_remove: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_remove)

val Activity.tv_version: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_version)

val Activity.v_line_phone: android.view.View
    get() = findViewById(R.id.v_line_phone)

/**
 * bt_main, bt_view, bt_profile and bt_help are also declared in the activity_settings package, so
 * a file importing both sets gets ambiguous names.
 */
val Activity.bt_main: android.widget.Button
    get() = findViewById(R.id.bt_main)

val Activity.bt_view: android.widget.Button
    get() = findViewById(R.id.bt_view)

val Activity.bt_profile: android.widget.Button
    get() = findViewById(R.id.bt_profile)

val Activity.bt_help: android.widget.Button
    get() = findViewById(R.id.bt_help)
