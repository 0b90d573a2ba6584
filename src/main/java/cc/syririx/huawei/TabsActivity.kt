/*
 * Hosts the main tabbed screen, which swaps one fragment at a time into a shared container and
 * routes links, pushes, ratings and guide prompts to it. Incoming view links are stored in
 * SharedPrefs by newInstance and consumed by checkAppLink on each resume, where ApplinksHandler
 * picks a use case that leads to QR submission, subscriptions, account switching, referral
 * attachment or a dynamic screen. Startup in onCreate runs promo saving, view setup, rating
 * checks, intent-driven navigation, push registration and the connectivity check in that order.
 * Every content fragment is added under the single TAG, so back, key and tab-visibility logic can
 * always find the current one.
 */
package cc.syririx.huawei

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import cc.syririx.GenericInternetActivity
import cc.syririx.huawei.account.ChooseAccountFragment
import cc.syririx.huawei.applinks.ApplinksBuyUsecase
import cc.syririx.huawei.applinks.ApplinksDynamicScreenUsecase
import cc.syririx.huawei.applinks.ApplinksHandler
import cc.syririx.huawei.applinks.ApplinksQrUsecase
import cc.syririx.huawei.applinks.ApplinksRefUsecase
import cc.syririx.huawei.applinks.ApplinksTokenUsecase
import cc.syririx.huawei.applinks.ApplinksUsecase
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.databinding.ActivityTabsBinding
import cc.syririx.huawei.dynamicscreen.DynamicScreenFragment
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.guide.GuideFragment
import cc.syririx.huawei.guide.GuideFragmentCallback
import cc.syririx.huawei.help.MainHelpFragment
import cc.syririx.huawei.megogo.MegogoAccessManager
import cc.syririx.huawei.profile.ChangePromoViewModel
import cc.syririx.huawei.profile.ProfileFragment
import cc.syririx.huawei.pushes.Pushes
import cc.syririx.huawei.rating.RatingActivity
import cc.syririx.huawei.repository.RatingItem
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.scan.ScanActivity
import cc.syririx.huawei.scan.ScanPresenter
import cc.syririx.huawei.scan.ScanView
import cc.syririx.huawei.scan.ScanViewModel
import cc.syririx.huawei.scan.result.ScanResultFragment
import cc.syririx.huawei.settings.SettingsViewModel
import cc.syririx.huawei.subs.SubsFragment
import cc.syririx.huawei.updater.AppUpdater
import cc.syririx.huawei.webcontent.WatchContentFragment
import com.auth0.android.jwt.JWT
import com.google.android.play.core.review.ReviewManagerFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Several results come back through LiveData observed with this activity as owner, so they stop
 * being delivered once the activity is destroyed.
 */
class TabsActivity : GenericInternetActivity() {


    companion object {


        const val ARG_GUIDE = "arg-guide"
        /**
         * Every tab and the subscriptions screen are committed under this one tag, so
         * findFragmentByTag(TAG) always returns whichever fragment is currently in the container.
         */
        const val TAG = "fragment-tag"
        const val ARG_SCREEN = "arg-screen"
        const val ARG_PROMO = "arg-promo"

        const val RESULT_CLOSE = 13

        /**
         * Builds the launch intent. A VIEW intent's data string is parked in prefs rather than
         * passed on, and it is read back and cleared in onResume.
         */
        fun newInstance(context: Context, guide: Boolean, oldIntent: Intent?, promo: Boolean?): Intent {
            if (oldIntent?.action == Intent.ACTION_VIEW && oldIntent.dataString != null) {
                SharedPrefs(context).appLink = oldIntent.dataString
            }
            val intent = Intent(context, TabsActivity::class.java)
            // CLEAR_TOP means an existing instance in the task is reused instead of stacking a
            // second tabs screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(ARG_GUIDE, guide)
            intent.putExtra(ARG_SCREEN, oldIntent?.getStringExtra(ARG_SCREEN))
            // The promo extra is written only when non-null, so onCreate can use hasExtra to tell
            // "not given" apart from false.
            promo?.let {
                intent.putExtra(ARG_PROMO, promo)
            }
            return intent
        }

    }

    private lateinit var binding: ActivityTabsBinding
    private lateinit var scanPresenter: ScanPresenter

    /**
     * Parses session creation times. onCreate sets its zone before first use.
     */
    private val dateParseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Main-looper handler for the delayed navigation and for scan callbacks that may arrive off
     * the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private val pushes: Pushes by inject()
    private val prefs: SharedPrefs by inject()

    private val settingsViewModel: SettingsViewModel by viewModels()
    private val changePromoViewModel: ChangePromoViewModel by viewModels()
    private val scanViewModel: ScanViewModel by viewModels()

    /**
     * Koin passes this activity to the updater as a parameter so it can drive the update flow.
     */
    private val appUpdater: AppUpdater by inject<AppUpdater> { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The zone is UTC with a +3 h raw offset, so a stored "12:00:00" is read as 09:00 UTC.
        dateParseFormat.timeZone = TimeZone.getTimeZone("UTC").apply {
            rawOffset += 3 * 60 * 60 * 1000
        }

        binding = ActivityTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // hasExtra is checked so that a missing promo flag never triggers a save of false.
        if (intent.hasExtra(ARG_PROMO)) {
            val promo = intent.getBooleanExtra(ARG_PROMO, false)
            savePromo(promo)
        }

        // Tabs are set up and the first tab committed before rating, intent navigation and pushes
        // can show dialogs or replace it.
        setupViews()
        checkRating()
        checkIntentNavigation()
        checkPushes()
        checkInternet()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a link saved by newInstance while the activity already existed
        // is still handled. appLink is cleared first, so each link is handled once.
        checkAppLink()
        appUpdater.resumeIfNeeded()
    }

    /**
     * Back goes to the current WatchContentFragment when there is one. Default back handling runs
     * only when there is no such fragment or its handler returns null.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(TAG) as? WatchContentFragment)?.onBackPressed() ?: super.onBackPressed()
    }

    /**
     * The default key handling runs first and its result is returned unchanged. The watch fragment
     * is only notified afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val result = super.onKeyDown(keyCode, event)
        (supportFragmentManager.findFragmentByTag(TAG) as? WatchContentFragment)?.onKeyDown(keyCode)
        return result
    }

    /**
     * Entering fullscreen hides the system bars and tab bar and lets the sensor rotate the screen.
     * Leaving restores startVisibility, locks portrait and clears focus.
     */
    fun toggleFullscreen(fullscreen: Boolean, startVisibility: Int) {
        if (fullscreen) {
            window.attributes = FullscreenHelper().makeFullscreen(window.attributes)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            binding.vgTabs.root.visibility = View.GONE
        } else {
            window.attributes = FullscreenHelper().makeNonFullscreen(window.attributes)
            setTransparentStatusBar(this)
            window.decorView.systemUiVisibility = startVisibility
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.vgTabs.root.visibility = View.VISIBLE
            currentFocus?.clearFocus()
        }
    }

    fun openSubscription() {
        openSubscriptions(hashMapOf<String, String>())
    }

    fun openSettings() {
        openProfile()
    }

    private fun checkAppLink() {
        val appLink = prefs.appLink
        prefs.appLink = null
        appLink?.let {
            try {
                val token = prefs.accessToken
                // A token is added only to /buy links that lack one and only when a token is
                // stored. For example, "…/buy?plan=1" with token abc becomes
                // "…/buy?plan=1&token=abc", and "…/buy" becomes "…/buy?token=abc".
                val suffix = if (appLink.contains("/buy")
                    && !appLink.contains("token=")) {
                    if (!token.isNullOrBlank()) {
                        if (appLink.contains("?")) {
                            "&token=$token"
                        } else {
                            "?token=$token"
                        }
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                // Any exception from parsing or handling is printed and swallowed. The link has
                // already been cleared from prefs, so it is not retried.
                val uri = Uri.parse("$appLink$suffix")
                val applinksHandler = ApplinksHandler()
                applinksHandler.handle(uri, callback = { usecase, result ->
                    if (usecase is ApplinksQrUsecase) {
                        // A fresh presenter is built for each QR link. Its view shows results
                        // through handler.post so fragment transactions run on the main thread.
                        scanPresenter = ScanPresenter(scanViewModel, prefs, this, object: ScanView {
                            override fun context(): Context {
                                return this@TabsActivity
                            }
                            override fun showScanError(message: String) {
                                this@TabsActivity.handler.post {
                                    // An empty message falls back to the default scan result text.
                                    val text = if (message.isNotEmpty()) {
                                        message
                                    } else {
                                        getString(R.string.scan_result_text)
                                    }
                                    ScanResultFragment(text, null, false, null).show(supportFragmentManager, "ScanResultFragment")
                                }
                            }
                            override fun scanConfirmed(message: String, deviceName: String?, success: Boolean) {
                                this@TabsActivity.handler.post {
                                    val text = if (message.isNotEmpty()) {
                                        message
                                    } else {
                                        getString(R.string.scan_result_text)
                                    }
                                    ScanResultFragment(text, deviceName, success, null).show(supportFragmentManager, "ScanResultFragment")
                                }
                            }
                            override fun closeScanner() {
                                // Closing the scanner finishes this whole activity, because there
                                // is no separate scanner screen here.
                                finish()
                            }
                        })
                        // The original appLink, without the added token suffix, is submitted, and
                        // only when the handler produced a String result.
                        if (result is String) {
                            scanPresenter.submitScannedCode(appLink)
                        }
                    } else if (usecase is ApplinksBuyUsecase) {
                        // Every query parameter, including a token appended above, is copied, so
                        // the count checked in switchAccountTo includes it.
                        val params = hashMapOf<String, String>()
                        uri.queryParameterNames.forEach {
                            uri.getQueryParameter(it)?.let { value ->
                                params[it] = value
                            }
                        }
                        // A non-String result becomes null, and switchAccountTo then does nothing
                        // unless the link had more than one query parameter.
                        switchAccountTo(result as? String, true, params)
                    } else if (usecase is ApplinksTokenUsecase) {
                        switchAccountTo(result as? String, false, hashMapOf<String, String>())
                    } else if (usecase is ApplinksRefUsecase) {
                        attachRefId(result as? String)
                    } else if (usecase is ApplinksDynamicScreenUsecase) {
                        checkDynamicScreen(result as? String)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun switchAccountTo(webToken: String?, shouldBuy: Boolean, params: HashMap<String, String>) {
        // Links carrying more than one parameter skip the account check entirely.
        // "?plan=1&token=abc" (2) opens subscriptions with both, while "?token=abc" (1) goes on to
        // the JWT check.
        if (params.size > 1) {
            if (shouldBuy) {
                openSubscriptions(params)
            }
            return
        }

        webToken?.let {
            // The account id is the "id" claim, or "uid" when "id" is absent. Any JWT parse
            // failure yields null.
            val userPayInfoId = try {
                val jwt = JWT(webToken)
                var id: String? = jwt.getClaim("id").asString()
                if (id == null) {
                    id = jwt.getClaim("uid").asString()
                }
                id
            } catch (e: Exception) {
                null
            }

            val session = OttSessionStorage.instance.session
            // The id is compared with the session's dealer_id. A missing session compares as null,
            // so a token with no readable id also counts as the same account.
            if (session?.dealer_id == userPayInfoId) {
                if (shouldBuy) {
                    openSubscriptions(hashMapOf<String, String>())
                }
            } else {
                // For token-only links the pending screen argument is cleared, so a later intent
                // check won't reopen a screen for the previous account.
                if (!shouldBuy) {
                    // clear the screen argument
                    intent.putExtra(ARG_SCREEN, "")
                }
                ChooseAccountFragment(webToken, shouldBuy).show(supportFragmentManager, "ChooseAccountFragment")
            }
        }
    }

    private fun attachRefId(refId: String?) {
        refId?.let {
            // The result is only printed. Nothing on screen depends on it.
            settingsViewModel.attachRefId(refId).observe(this) { result ->
                System.out.print(result)
            }
        }
    }

    private fun checkDynamicScreen(screenId: String?) {
        screenId?.let {
            DynamicScreenFragment.newInstance(screenId).show(supportFragmentManager, "DynamicScreenFragment")
        }
    }

    private fun setupViews() {
        setupTabs()

        // Only openSubscriptions adds to the back stack, so this listener mostly fires when that
        // screen is pushed or popped. Fragments implementing TabsVisibilityController decide
        // whether the tab bar shows; any other fragment shows it.
        supportFragmentManager.addOnBackStackChangedListener {
            val fragment = supportFragmentManager.findFragmentByTag(TAG)
            (fragment as? TabsVisibilityController)?.let { controller ->
                binding.vgTabs.root.visibility = if (controller.hasTabs()) View.VISIBLE else View.GONE
            } ?: run {
                binding.vgTabs.root.visibility = View.VISIBLE
            }
        }
        // The TV tab is the default first screen.
        openViewTv()
    }

    private fun savePromo(value: Boolean) {
        changePromoViewModel.changePromo(value).observe(this) {
            System.out.print(it)
        }
    }

    private fun setupTabs() {
        // The movies tab is shown only when MegogoAccessManager reports access. It is read once
        // here and not refreshed later.
        binding.vgTabs.btMovies.visibility = if (MegogoAccessManager.instance.access) View.VISIBLE else View.GONE
        binding.vgTabs.btView.setOnClickListener { openViewTv() }
        binding.vgTabs.btMovies.setOnClickListener { openMovies() }
        binding.vgTabs.btProfile.setOnClickListener { openProfile() }
        binding.vgTabs.btHelp.setOnClickListener { openHelp() }
    }

    private fun checkPushes() {
        // The registration callback may fire with a new token at any time. Each token is sent to
        // the server along with whether the device is a TV.
        pushes.register { token ->
            updatePush(token)
        }
    }

    private fun updatePush(token: String) {
        val tv = isTv(this)
        settingsViewModel.updatePushToken(pushToken = token, tv = tv).observe(this) {
            System.out.print(it)
        }
    }

    private fun checkRating() {
        settingsViewModel.checkRating().observe(this) { result ->
            System.out.print(result)
            // Only a successful result leads to a prompt. A null list is treated as empty.
            if (result is ResultWrapper.Success) {
                checkRatingPrompt(result.value ?: listOf())
            }
        }
    }

    private fun checkRatingPrompt(list: List<RatingItem>) {
        val isSubscribed = OttSessionStorage.instance.session?.access ?: false
        if (isSubscribed) {
            // Access being true is taken to mean a session with a non-null created string. Either
            // being null throws here.
            val createdAt = OttSessionStorage.instance.session!!.created!!
            val createdDate = dateParseFormat.parse(createdAt) ?: return
            // The offset is 2*7*24*60*60 = 1,209,600 computed as Int, then times 1000L gives
            // 1,209,600,000 ms, so the value never overflows.
            val weeksAgo = createdDate.time + 2 * 7 * 24 * 60 * 60 * 1000L // 2 weeks
            if (weeksAgo < Date().time) {
                // With no saved ratings, the in-app rating screen opens, subject to its own
                // shouldBeShown check.
                if (list.isEmpty()) {
                    if (RatingActivity.shouldBeShown(this)) {
                        startActivity(RatingActivity.instance(this))
                    }
                } else {
                    // The last entry decides: five == 1 marks a 5-point scale. A missing rating
                    // defaults to the top score, 5 or 10.
                    val five = list.last().five == 1
                    val rating = list.last().rating ?: if (five) 5 else 10
                    // Store review is requested for 4+ on the 5-point scale or 9+ otherwise. A
                    // 10-point entry with no rating therefore defaults to 10 and triggers it.
                    if (five && rating >= 4) {
                        requestStoreRating()
                    } else if (rating >= 9) {
                        requestStoreRating()
                    }
                }
            }
        }
    }

    private fun requestStoreRating() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        // The review flow is launched only if the request succeeds. A failed request is ignored
        // without a message.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this@TabsActivity, reviewInfo)
                flow.addOnCompleteListener {
                    System.out.print("completed")
                }.addOnFailureListener {
                    System.out.print("failed")
                }
            }
        }
    }

    private fun checkIntentNavigation() {
        // Set by the trial screen's connect-a-TV: the guide shows over the first tab.
        if (intent.getBooleanExtra(ARG_GUIDE, false)) {
            // Extras are reset after reading, so a recreated activity that keeps its intent won't
            // show the guide or reopen a screen again.
            intent.putExtra(ARG_GUIDE, false)
            // The 500 ms delay lets the first tab's transaction settle before the guide or screen
            // is shown over or in place of it.
            handler.postDelayed({
                showGuide()
            }, 500)
        }
        val screen = intent.getStringExtra(ARG_SCREEN)
        // Only "buy" and "help" are recognised. Any other value, including the cleared "", leaves
        // the default tab.
        if (screen == "buy") {
            intent.putExtra(ARG_SCREEN, "")
            handler.postDelayed({
                openSubscriptions(hashMapOf<String, String>())
            }, 500)
        } else if (screen == "help") {
            intent.putExtra(ARG_SCREEN, "")
            handler.postDelayed({
                openHelp()
            }, 500)
        }
    }

    private fun showGuide() {
        // A delayed post can run after the activity has started finishing, and showing a dialog
        // then would fail.
        if (!isDestroyed && !isFinishing) {
            GuideFragment().apply {
                setCallback(object : GuideFragmentCallback {
                    override fun scanQr() {
                        startActivity(ScanActivity.newInstance(this@TabsActivity))
                    }

                    override fun skipScan() {
                    }
                })
                show(supportFragmentManager, GuideFragment.TAG)
            }
        }
    }

    /**
     * This is the only transaction added to the back stack, so back returns to the previous tab.
     * The tab bar's selected states are not changed.
     */
    private fun openSubscriptions(params: HashMap<String, String>) {
        val fragment = SubsFragment.newInstance(params)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, TAG)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The tab transactions are not added to the back stack, so switching tabs replaces content
     * without building history. Exactly one tab button is marked selected.
     */
    private fun openProfile() {
        setTransparentStatusBar(this)
        val fragment = ProfileFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, TAG)
            .commit()
        binding.vgTabs.btView.isSelected = false
        binding.vgTabs.btMovies.isSelected = false
        binding.vgTabs.btProfile.isSelected = true
        binding.vgTabs.btHelp.isSelected = false
    }

    private fun openViewTv() {
        setTransparentStatusBar(this)
        // TV mode loads the TV portal page in the shared watch fragment. openMovies uses the same
        // fragment type in Movies mode.
        val fragment = WatchContentFragment.newInstance("https://android.tvportal.example/v0.0.1/", WatchContentFragment.Companion.Mode.Tv)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, TAG)
            .commit()
        binding.vgTabs.btView.isSelected = true
        binding.vgTabs.btMovies.isSelected = false
        binding.vgTabs.btProfile.isSelected = false
        binding.vgTabs.btHelp.isSelected = false
    }

    private fun openMovies() {
        setTransparentStatusBar(this)
        val fragment = WatchContentFragment.newInstance("https://mobile.tvportal.example/", WatchContentFragment.Companion.Mode.Movies)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, TAG)
            .commit()
        binding.vgTabs.btView.isSelected = false
        binding.vgTabs.btMovies.isSelected = true
        binding.vgTabs.btProfile.isSelected = false
        binding.vgTabs.btHelp.isSelected = false
    }

    private fun openHelp() {
        setTransparentStatusBar(this)
        val fragment = MainHelpFragment.newInstance()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, fragment, TAG)
            .commit()
        binding.vgTabs.btView.isSelected = false
        binding.vgTabs.btMovies.isSelected = false
        binding.vgTabs.btProfile.isSelected = false
        binding.vgTabs.btHelp.isSelected = true
    }

    /**
     * The update check runs only when a network is available. Otherwise the base activity's
     * warning is shown and no check happens on this start.
     */
    private fun checkInternet() {
        val connected = isNetworkConnected()
        if (!connected) {
            showInternetConnectionWarning()
        } else {
            appUpdater.check()
        }
    }

}
