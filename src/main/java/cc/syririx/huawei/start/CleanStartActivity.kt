/*
 * Runs the startup chain before handing off to the main start screen, and saves any incoming link
 * to preferences so it can be used later. onCreate records whether orientation can be detected,
 * then requests the device config. The config result triggers loading the error list, and the
 * error result triggers choosing the next activity. That choice passes through applinksSource,
 * which either reports a plain link or gives back an Intent to launch. Each step starts the next
 * whether or not its own result succeeded.
 */
package cc.syririx.huawei.start

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.OrientationEventListener
import androidx.activity.viewModels
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.applinks.ApplinksSource
import cc.syririx.huawei.extensions.isNativeTv
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper
import org.koin.android.ext.android.inject

class CleanStartActivity : BaseLocaleActivity() {
    private val viewModel: CleanStartViewModel by viewModels()
    private val prefs: SharedPrefs by inject()
    private val errorManager: ErrorManager by inject()
    private val applinksSource: ApplinksSource by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        setContentView(R.layout.activity_start_clean)

        checkOrientationChangeAvailability()

        (intent.extras?.get("link") as? String)
            ?.also { prefs.appLink = it }
    }

    /**
     * Only the stored link changes here. getIntent() is not replaced, so handleStandardLink still
     * reads the original launch intent.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        (newIntent?.extras?.get("link") as? String)
            ?.also { prefs.appLink = it }
    }

    private fun loadErrors() {
        viewModel.loadErrors().observe(this) { result ->
            if (result is ResultWrapper.Success) {
                // Null entries are dropped before errorManager receives the list.
                errorManager.process(result.value.filterNotNull())
            }
            // This runs on failure too, so a failed error load does not block navigation.
            deviceTypeValidated()
        }
    }

    private fun deviceTypeValidated() {
        val intent = if (isTv(this)) {
            Intent(this, StartTvActivity::class.java)
        } else {
            Intent(this, StartActivity::class.java)
        }

        // The first lambda handles a plain link; the Intent given to the second is launched.
        applinksSource.handleIntent(
            this,
            getIntent(),
            intent,
            { handleStandardLink() },
            { continueFlow(it) }
        )
    }

    private fun continueFlow(newIntent: Intent?) {
        startActivity(newIntent)
        // finish() takes this activity off the back stack, so pressing back from the next screen
        // does not return here.
        finish()
    }

    private fun checkOrientationChangeAvailability() {
        val orientationListener = object : OrientationEventListener(this.applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                print(orientation)
            }
        }

        // The listener is never enabled; it is only used to check whether orientation can be
        // detected.
        prefs.orientation =
            orientationListener.canDetectOrientation()

        val isTablet = resources.getBoolean(R.bool.tablet)

        viewModel.checkDeviceConfig(isTablet, isNativeTv(this), isTv(this))
            .observe(this) { result ->
                if (result is ResultWrapper.Success) {
                    // A null config value also sets forcedType to null.
                    prefs.forcedType = result.value?.forceType
                }

                loadErrors()
            }
    }

    private fun handleStandardLink() {
        // Only ACTION_VIEW intents that carry a data URI are saved.
        if (Intent.ACTION_VIEW == intent?.action && intent?.dataString != null) {
            prefs.appLink = intent?.dataString
        }
    }
}
