/*
 * Plain functions that forward to the activity extensions, with the activity passed as the first
 * argument instead of as a receiver. Each one returns whatever its extension returns and adds no
 * logic of its own.
 */
package cc.syririx.huawei.extensions

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import cc.syririx.huawei.repository.SyririxUserSession

/**
 * The extensions of AppCompatActivity.kt in the form that most screens call them: with the
 * activity as the first argument.
 */
fun isTv(activity: AppCompatActivity) = activity.isTv()

fun isNativeTv(activity: AppCompatActivity) = activity.isNativeTv()

fun setOrientation(activity: AppCompatActivity) = activity.setOrientation()

fun setTransparentStatusBar(activity: AppCompatActivity) = activity.setTransparentStatusBar()

fun showError(activity: AppCompatActivity, message: String) = activity.showError(message)

fun showError(activity: AppCompatActivity, message: String, callback: () -> Unit) = activity.showError(message, callback)

fun showError(activity: AppCompatActivity, message: String, callback: DialogInterface.OnClickListener) =
    activity.showError(message, callback)

fun kickOutUserToStart(activity: AppCompatActivity) = activity.kickOutUserToStart()

fun receivedStartSession(activity: AppCompatActivity, session: SyririxUserSession) = activity.receivedStartSession(session)

fun receivedSession(activity: AppCompatActivity, session: SyririxUserSession, isNew: Boolean, promo: Boolean?, register: Boolean) =
    activity.receivedSession(session, isNew, promo, register)

fun size(activity: AppCompatActivity, screenWidth: Int, desiredSize: Int) = activity.size(screenWidth, desiredSize)

/**
 * The activity parameter is named context here, but it is still an AppCompatActivity.
 */
fun domainizeText(context: AppCompatActivity, domain: String, original: String) = context.domainizeText(domain, original)

/**
 * Unlike the others, this one accepts any Activity and not only an AppCompatActivity.
 */
fun getRootView(activity: Activity) = activity.getRootView()
