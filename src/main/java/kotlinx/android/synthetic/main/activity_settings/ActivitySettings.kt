/*
 * Stands in for what the kotlin-android-extensions plugin generated for
 * res/layout/activity_settings.xml (that plugin runs only on the K1 front end, not in this
 * build): one Activity property per view id that SettingsActivity reads, looked up through
 * findViewById on each read.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import cc.syririx.huawei.R

/**
 * Each property calls findViewById again on every read. Nothing is cached, so code that reads one
 * repeatedly searches the view tree each time.
 */
val Activity.arc: cc.syririx.huawei.widgets.ArcView
    get() = findViewById(R.id.arc)

/**
 * The declared type is the type findViewById is asked to return, so it must match the class that
 * the layout gives this id.
 */
val Activity.bt_connect: android.widget.Button
    get() = findViewById(R.id.bt_connect)

/**
 * bt_help, bt_main, bt_profile and bt_view share their names with properties in the
 * activity_profile_settings package, and the import decides which one a screen uses; both read the
 * same ids from R.
 */
val Activity.bt_help: android.widget.Button
    get() = findViewById(R.id.bt_help)

val Activity.bt_long_trial_purchase: androidx.appcompat.widget.AppCompatButton
    get() = findViewById(R.id.bt_long_trial_purchase)

val Activity.bt_main: android.widget.Button
    get() = findViewById(R.id.bt_main)

val Activity.bt_profile: android.widget.Button
    get() = findViewById(R.id.bt_profile)

val Activity.bt_purchase: androidx.appcompat.widget.AppCompatButton
    get() = findViewById(R.id.bt_purchase)

val Activity.bt_trial_purchase: androidx.appcompat.widget.AppCompatButton
    get() = findViewById(R.id.bt_trial_purchase)

val Activity.bt_view: android.widget.Button
    get() = findViewById(R.id.bt_view)

val Activity.sw_fullhd: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.sw_fullhd)

val Activity.sw_sport: androidx.appcompat.widget.SwitchCompat
    get() = findViewById(R.id.sw_sport)

val Activity.tv_days_remaining: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_days_remaining)

val Activity.tv_days_value: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_days_value)

val Activity.tv_devices_value: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_devices_value)

val Activity.tv_devices_value_benefits: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_devices_value_benefits)

val Activity.tv_expiry: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_expiry)

val Activity.tv_expiry_extra: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_expiry_extra)

val Activity.tv_free_benefit: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_free_benefit)

val Activity.tv_trial_days: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_trial_days)

val Activity.tv_trial_hours: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_trial_hours)

val Activity.tv_trial_minutes: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_trial_minutes)

val Activity.tv_trial_seconds: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById(R.id.tv_trial_seconds)

/**
 * Container views come back as their layout classes, LinearLayout or ConstraintLayout, so their
 * layout-specific members can be used without a cast.
 */
val Activity.vg_benefits: android.widget.LinearLayout
    get() = findViewById(R.id.vg_benefits)

val Activity.vg_devices: android.widget.LinearLayout
    get() = findViewById(R.id.vg_devices)

val Activity.vg_devices_benefits: android.widget.LinearLayout
    get() = findViewById(R.id.vg_devices_benefits)

val Activity.vg_setup: android.widget.LinearLayout
    get() = findViewById(R.id.vg_setup)

val Activity.vg_subscriber: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById(R.id.vg_subscriber)

/**
 * These are extensions on any Activity rather than on one screen class, but they find views only
 * in an activity whose content holds these ids.
 */
val Activity.vg_trial: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById(R.id.vg_trial)
