/*
 * Sets up the process on start: it forces light mode, starts the Facebook SDK, starts Koin with
 * the bindings below, and then saves the installed version name in SharedPrefs. Every binding
 * except ErrorManager is a factory, so each injection builds a new object. ErrorManager is a
 * single that reuses its shared instance. GoogleAuth and AppUpdater must be given the calling
 * activity as a parameter when injected.
 */
package cc.syririx.huawei

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import cc.syririx.billing.CabinetViewModel
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.analytics.GAnalytics
import cc.syririx.huawei.applinks.ApplinksSource
import cc.syririx.huawei.auth.AuthViewModel
import cc.syririx.huawei.auth.google.GoogleAuth
import cc.syririx.huawei.auth.google.GoogleAuthImpl
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.pushes.Pushes
import cc.syririx.huawei.pushes.PushesImpl
import cc.syririx.huawei.repository.BackendRepository
import cc.syririx.huawei.repository.DataRepository
import cc.syririx.huawei.updater.AppUpdater
import cc.syririx.huawei.updater.PlayMarketAppUpdater

import com.facebook.FacebookSdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MyApp : Application() {
    private val appModule = module {
        // Each DataRepository gets its own GAnalytics, apart from any object injected through the
        // Analytics binding.
        factory<DataRepository> { BackendRepository(GAnalytics()) }
        factory { AuthViewModel() }
        factory { SharedPrefs(this@MyApp) }
        // Callers must pass an AppCompatActivity as the parameter, or the destructuring fails when
        // resolved.
        factory<GoogleAuth> { (activity: AppCompatActivity) -> GoogleAuthImpl(activity) }
        factory<Analytics> { GAnalytics() }
        factory { ApplinksSource() }
        factory { CabinetViewModel() }
        factory<Pushes> { PushesImpl() }
        single { ErrorManager.instance }
        // Each AppUpdater works on the activity passed as a parameter, so every activity (also one
        // made again, e.g. on rotation) gets its own.
        factory<AppUpdater> { (activity: AppCompatActivity) ->
            PlayMarketAppUpdater(
                activity
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Light mode applies to every activity, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        FacebookSdk.sdkInitialize(this)
        // Koin must be running before any class injects from appModule, so this runs in onCreate
        // before any component is created.
        startKoin {
            modules(appModule)
            androidContext(this@MyApp)
        }
        prepareVersion()
    }

    private fun prepareVersion() {
        // If the lookup fails, version stays null, and null is still written to SharedPrefs.
        var version: String? = null
        try {
            version = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        SharedPrefs(this).run {
            this.version = version
        }
    }
}
