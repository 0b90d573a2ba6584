/*
 * Keeps a list of the app's window root views in step with the window manager and re-checks it on
 * every frame while any root view is tracked. An activity resume starts the loop by posting the
 * frame callback. Each sync drops views that are gone and adds new ones, and the list observer
 * hooks or unhooks a pre-draw listener on each view so that drawing sets needsRefresh. attach must
 * run first, because without the application no window manager is found and nothing is synced.
 */
package com.smartlook.sdk.wireframe.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Choreographer
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import com.smartlook.sdk.common.datatype.MutableListObserver
import com.smartlook.sdk.common.utils.adapters.ActivityLifecycleCallbacksAdapter
import com.smartlook.sdk.common.utils.extensions.getRootViews

internal object OnDrawExtractorHelper {

    var application: Application? = null
    private val choreographer = Choreographer.getInstance()

    val rootViews = MutableListObserver<View>(mutableListOf(), RootViewObserver())

    private var needsRefresh = false

    /**
     * Returning true lets the pending draw go ahead; the listener only sets the flag.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        requestRefresh()
        true
    }

    private val frameCallback = Choreographer.FrameCallback {
        syncRootViews(it)
    }

    fun attach(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun detach() {
        error("Application is not attached")
    }

    private fun requestRefresh(): Boolean {
        needsRefresh = true

        return true
    }

    private fun syncRootViews(frameTimeNanos: Long) {
        val windowManager = application?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager?

        windowManager?.let { wm ->
            val currentRootViews = wm.getRootViews()

            // drop tracked views that are no longer root views
            rootViews.forEachReversedIndexed { view, index ->
                if (view !in currentRootViews) {
                    // Walking in reverse keeps the indexes of views not yet visited valid after
                    // each removeAt.
                    rootViews.removeAt(index)
                }
            }

            // start tracking new root views
            currentRootViews.forEach {
                if (it !in rootViews) {
                    rootViews.add(it)
                }
            }

            // Reposting makes the sync run once per frame, and once no root views are tracked the
            // loop stops until the next resume.
            if (rootViews.isNotEmpty()) {
                choreographer.postFrameCallback(frameCallback)
            }
        }

        if (needsRefresh) {
            needsRefresh = false
        }
    }

    private class RootViewObserver : MutableListObserver.Observer<View> {
        override fun onAdded(element: View) {
            element.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }

        override fun onRemoved(element: View) {
            element.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            // a removed root view always requests a refresh
            needsRefresh = true
        }
    }

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {

        // Each resume posts the callback again, so a loop that stopped with an empty list starts
        // again.
        override fun onActivityResumed(activity: Activity) {
            choreographer.postFrameCallback(frameCallback)
        }
    }

}
