/*
 * Runs the account settings screen: the subscription state, the trial countdown, the device count,
 * the quality switches and the links to other screens. In onCreate it wires the buttons and fills
 * the views from the cached session in OttSessionStorage. It also loads the billing plans, checks
 * whether to ask for a rating, and registers for pushes. onResume starts a repeating device check
 * on the main thread, shows a pending promo and consumes an app link that newInstance stored in
 * prefs. A successful device check reloads the device count and the session, and the session
 * reload redraws the subscription views, which may start a one-second trial countdown timer.
 * onPause and onDestroy cancel both timers, so the periodic work runs only while the screen is in
 * the foreground.
 */
package cc.syririx.huawei.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.activity.viewModels

import cc.syririx.billing.BillingViewModel
import cc.syririx.billing.MembershipPlansManager
import cc.syririx.billing.PurchaseResultListener
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.account.ChooseAccountFragment
import cc.syririx.huawei.applinks.ApplinksBuyUsecase
import cc.syririx.huawei.applinks.ApplinksHandler
import cc.syririx.huawei.applinks.ApplinksQrUsecase
import cc.syririx.huawei.applinks.ApplinksRefUsecase
import cc.syririx.huawei.applinks.ApplinksTokenUsecase
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.devices.DevicesActivity
import cc.syririx.huawei.devices.DevicesViewModel
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.kickOutUserToStart
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.extensions.showError
import cc.syririx.huawei.guide.GuideFragment
import cc.syririx.huawei.guide.GuideFragmentCallback
import cc.syririx.huawei.help.HelpActivity
import cc.syririx.huawei.managers.channels.ChannelsCountManager
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.profile.ChangePromoViewModel
import cc.syririx.huawei.profile.ProfileSettingsActivity
import cc.syririx.huawei.profile.addphone.AddPhoneFragment
import cc.syririx.huawei.profile.addphone.AddPhoneFragmentCallback
import cc.syririx.huawei.promo.PromoFragment
import cc.syririx.huawei.promo.PromoFragmentCallback
import cc.syririx.huawei.pushes.Pushes
import cc.syririx.huawei.rating.RatingActivity
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.RatingItem
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.scan.ScanActivity
import cc.syririx.huawei.scan.ScanPresenter
import cc.syririx.huawei.scan.ScanView
import cc.syririx.huawei.scan.ScanViewModel
import cc.syririx.huawei.subs.SubsActivity
import cc.syririx.huawei.verification.CodeVerificationActivity

import com.auth0.android.jwt.JWT
import com.google.android.play.core.review.ReviewManagerFactory

import kotlinx.android.synthetic.main.activity_settings.*

import org.koin.android.ext.android.inject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs

class SettingsActivity : BaseLocaleActivity() {

    private val pushes: Pushes by inject()
    private val prefs: SharedPrefs by inject()
    private val errorManager: ErrorManager by inject()

    private val settingsViewModel: SettingsViewModel by viewModels()
    private val devicesViewModel: DevicesViewModel by viewModels()
    private val scanViewModel: ScanViewModel by viewModels()
    private val changePromoViewModel: ChangePromoViewModel by viewModels()

    /**
     * Created in startNewCheckTimer (from onResume). Cancelled and nulled by stopTimers, or by
     * checkDevicesLimit once there is no access token.
     */
    private var deviceCheckTimer: Timer? = null
    /**
     * Set only by prepareTrialTimer while the session is a trial with time left. It ticks every
     * second into parseTrialTime.
     */
    private var trialTimer: Timer? = null

    private lateinit var billingViewModel: BillingViewModel
    private lateinit var scanPresenter: ScanPresenter

    /**
     * Reads server timestamps such as access_time and created. onCreate replaces its time zone
     * with a fixed two-hour offset, so any parse before onCreate would use the default zone.
     */
    private val dateParseFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Keeps the device's default time zone and prints only the date part of the parsed expiry.
     */
    private val datePrintFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 1000 * 60 * 5 = 300,000 ms, so the device check repeats every five minutes.
     */
    private val deviceCheckInterval = 1000 * 60 * 5L

    /**
     * Bound to the main looper. Timer callbacks and the device count result use it to reach the UI
     * thread, and the guide and subscription openings use it to run 500 ms later.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Attached in preloadPlans. Every callback first detaches it, so it handles a single billing
     * outcome. A confirmed purchase sends its receipt with the stored access token, or "unknown"
     * when there is none, and the observed reply is ignored.
     */
    private val purchaseResultListener = object : PurchaseResultListener {
        override fun purchaseConfirmed(token: String, signature: String, subId: String, orderId: String, packageName: String) {
            billingViewModel.attachListener(null)
            billingViewModel.submitReceipt(prefs.accessToken ?: "unknown", token, signature, subId, packageName).observe(this@SettingsActivity) {
            }
        }

        override fun noPurchasesFound() {
            billingViewModel.attachListener(null)
        }

        override fun subscriptionsNotSupported() {
            billingViewModel.attachListener(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOrientation(this)
        setContentView(R.layout.activity_settings)

        // The zone is named UTC but its raw offset is 1000 * 60 * 60 * 2 = 7,200,000 ms. A parsed
        // "12:00:00" therefore means 10:00 UTC, and every expiry and creation time is read this
        // way.
        val tz = TimeZone.getTimeZone("UTC")
        tz.rawOffset = 1000 * 60 * 60 * 2
        dateParseFormat.timeZone = tz

        // Built directly rather than through viewModels(), so each onCreate gets a fresh instance.
        billingViewModel = BillingViewModel(application)

        setTransparentStatusBar(this)

        // The guide is posted 500 ms later. showGuide checks isDestroyed and isFinishing, so a
        // late call after the screen closes does nothing.
        if (intent.getBooleanExtra(ARG_GUIDE, false)) {
            handler.postDelayed({
                showGuide()
            }, 500)
        }
        // newInstance adds ARG_PROMO only for a non-null promo. hasExtra lets "not given" skip the
        // server call, while an explicit false is still sent.
        if (intent.hasExtra(ARG_PROMO)) {
            savePromo(intent?.getBooleanExtra(ARG_PROMO, false) ?: false)
        }

        bt_trial_purchase.setOnClickListener {
            openSubscriptions(hashMapOf())
        }
        bt_long_trial_purchase.setOnClickListener {
            openSubscriptions(hashMapOf())
        }
        bt_purchase.setOnClickListener {
            openSubscriptions(hashMapOf())
        }
        bt_help.setOnClickListener {
            showHelp()
        }
        bt_view.setOnClickListener {
            openPlayer()
        }
        // bt_main is always selected by setupButtons, and its click does nothing.
        bt_main.setOnClickListener {
            if (bt_main.isSelected) {
            }
        }
        // The tag stays null until devicesLoaded stores the Int count, so clicks before the first
        // device load are ignored. The button is disabled before the reload starts.
        bt_connect.setOnClickListener {
            if (tv_devices_value.tag != null) {
                if (tv_devices_value.tag is Int) {
                    bt_connect.isEnabled = false
                    loadDevicesList(DevicesCountHandler(this))
                }
            }
        }
        bt_profile.setOnClickListener {
            openProfile()
        }

        vg_devices.setOnClickListener {
            startActivity(DevicesActivity.instance(this@SettingsActivity))
        }
        vg_devices_benefits.setOnClickListener {
            startActivity(DevicesActivity.instance(this@SettingsActivity))
        }
        // Initial states come from the session's "1" flags and are set before the listeners
        // attach, so they don't fire toggles. The listeners ignore the new state and only ask the
        // server to update, using the session id.
        sw_fullhd.isChecked = OttSessionStorage.instance.session?.fullhd == "1"
        sw_fullhd.setOnCheckedChangeListener { _, _ ->
            switchFullHD()
        }
        sw_sport.isChecked = OttSessionStorage.instance.session?.fps == "1"
        sw_sport.setOnCheckedChangeListener { _, _ ->
            switchSport()
        }

        // Both device labels stay blank until devicesLoaded fills them from the first device list.
        tv_devices_value.text = ""
        tv_devices_value_benefits.text = ""

        // The subscription views are drawn from the cached session at once. checkSession redraws
        // them later from fresh data.
        populateSubscription()

        preloadPlans()

        checkRating()

        checkIntentNavigation()

        checkPushes()

        setupButtons()
        setupBenefits()
    }

    /**
     * Stopping the timers here and restarting the device check in onResume confines the polling to
     * the visible screen. The trial timer comes back only when a session reload redraws the views.
     */
    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
        stopTimers()
    }

    override fun onResume() {
        super.onResume()
        RecordingsManager().startRecording()
        startNewCheckTimer()
        checkPromo()
        checkAppLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimers()
    }

    private fun setupButtons() {
        bt_main.isSelected = true
        bt_view.isSelected = false
        bt_profile.isSelected = false
        bt_help.isSelected = false
    }

    private fun setupBenefits() {
        // Falls back to 250 when ChannelsCountManager has no result yet.
        tv_free_benefit.text = getString(R.string.benefit1, (ChannelsCountManager.instance.result?.total ?: 250))
    }

    private fun checkPushes() {
        pushes.register { pushToken: String ->
            updatePush(pushToken)
        }
    }

    private fun updatePush(pushToken: String) {
        settingsViewModel.updatePushToken(pushToken, isTv()).observe(this) {
        }
    }

    /**
     * Nulling after cancel matters because a cancelled java.util.Timer can't be scheduled again.
     * startNewCheckTimer and prepareTrialTimer build new ones.
     */
    private fun stopTimers() {
        deviceCheckTimer?.cancel()
        deviceCheckTimer = null

        trialTimer?.cancel()
        trialTimer = null
    }

    /**
     * The first check runs after 100 ms and then every deviceCheckInterval. TimerTask runs on a
     * background thread, so the check is posted to the main-thread handler, where it observes
     * LiveData and touches views.
     */
    private fun startNewCheckTimer() {
        deviceCheckTimer?.cancel()
        deviceCheckTimer = null

        deviceCheckTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    handler.post {
                        checkDevicesLimit()
                    }
                }
            }, 100, deviceCheckInterval)
        }

    }

    /**
     * Opening the player finishes this screen. showHelp and openProfile do the same.
     */
    private fun openPlayer() {
        startActivity(Intent(this@SettingsActivity, MainActivity::class.java))
        finish()
    }

    private fun showHelp() {
        startActivity(HelpActivity.instance(this))
        finish()
    }

    private fun checkIntentNavigation() {
        // A "buy" screen extra opens the subscriptions 500 ms later. Blanking the extra stops the
        // same intent from opening them again.
        if (intent.getStringExtra(ARG_SCREEN) == "buy") {
            intent.putExtra(ARG_SCREEN, "")
            handler.postDelayed({
                openSubscriptions(hashMapOf())
            }, 500)
        }
    }

    /**
     * The first session in the reply replaces the cached one, and the views are redrawn. An empty
     * list leaves the cache as it is, a 401 logs the user out, and other outcomes are ignored.
     */
    private fun checkSession() {
        settingsViewModel.session().observe(this) { result ->
            when (result) {
                is ResultWrapper.Success -> {
                    val session = result.value?.data?.firstOrNull()
                    if (session != null) {
                        OttSessionStorage.instance.session = session
                        populateSubscription()
                    }
                }
                is ResultWrapper.GenericError -> {
                    if (result.code == 401) {
                        kickOutUserToStart(this)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * A one-shot flag that is cleared before the dialog shows, so a second resume won't repeat it.
     * Confirming the promo leads into the guide.
     */
    private fun checkPromo() {
        if (OttSessionStorage.instance.shouldOpenPromo) {
            OttSessionStorage.instance.shouldOpenPromo = false
            PromoFragment(object : PromoFragmentCallback {
                override fun confirmPromo() {
                    showGuide()
                }

                override fun skipPromo() {

                }
            }).show(supportFragmentManager, PromoFragment.TAG)
        }
    }

    /**
     * The link is taken from prefs and cleared at once, so it is handled at most once even if
     * handling throws. Any exception is printed and dropped.
     */
    private fun checkAppLink() {
        val link = prefs.appLink
        prefs.appLink = null
        if (link != null) {
            try {
                val accessToken = prefs.accessToken
                var token = ""
                // append the access token to buy links that have none
                if (link.contains("/buy") && !link.contains("token=")) {
                    if (!accessToken.isNullOrBlank()) {
                        if (link.contains("?")) {
                            token = "&token=${accessToken}"
                        } else {
                            token = "?token=${accessToken}"
                        }
                    }
                }
                // A "/buy" link ending in "?plan=x" becomes "?plan=x&token=…". One without "?"
                // gets "?token=…". Links that already carry "token=", and the case of no stored
                // token, are left unchanged.
                val url = Uri.parse("${link}${token}")
                val applinksHandler = ApplinksHandler()
                applinksHandler.handle(url) { useCase, result ->
                    if (useCase is ApplinksQrUsecase) {
                        // The scanner presenter is created per QR link. It receives the original
                        // link, not the token-appended url.
                        scanPresenter = ScanPresenter(scanViewModel, prefs, this, AppLinkScanView(this@SettingsActivity))
                        if (result is String) {
                            scanPresenter.submitScannedCode(link)
                        }
                    } else if (useCase is ApplinksBuyUsecase) {
                        // Every query parameter of the final url is copied, including a token
                        // appended above. This makes the map size that switchAccountTo checks
                        // count that token too.
                        val map = hashMapOf<String, String>()
                        val params = url.queryParameterNames
                        for (name in params) {
                            val value = url.getQueryParameter(name)
                            if (value != null) {
                                map[name] = value
                            }
                        }
                        switchAccountTo(result as? String, true, map)
                    } else if (useCase is ApplinksTokenUsecase) {
                        switchAccountTo(result as? String, false, hashMapOf())
                    } else if (useCase is ApplinksRefUsecase) {
                        attachRefId(result as? String)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun attachRefId(refId: String?) {
        refId?.let { value ->
            settingsViewModel.attachRefId(value).observe(this@SettingsActivity) {
            }
        }
    }

    /**
     * Values of null from getDevices are skipped. Non-null values go to LoadDevicesListCallback
     * with the given callback and this activity.
     */
    private fun loadDevicesList(callback: ((Int) -> Unit)?) {
        devicesViewModel.getDevices().observe(this) { it?.let(LoadDevicesListCallback(callback, this)) }
    }

    /**
     * Runs its view work through the handler. A count of 0, 1 or 5 has its own string, and any
     * other count, such as 3, uses n_devices formatted with the number. The tag stores the count,
     * which makes bt_connect responsive, and the benefits label mirrors the text.
     */
    internal fun devicesLoaded(count: Int) {
        handler.post {
            when (count) {
                0 -> {
                    tv_devices_value.text = getString(R.string.no_devices)
                }
                1 -> {
                    tv_devices_value.text = getString(R.string.one_device)
                }
                5 -> {
                    tv_devices_value.text = getString(R.string.five_devices)
                }
                else -> {
                    tv_devices_value.text = getString(R.string.n_devices, count)
                }
            }
            tv_devices_value.tag = count
            tv_devices_value_benefits.text = tv_devices_value.text
            tv_devices_value_benefits.tag = count
        }
    }

    /**
     * With more than one link parameter (for example plan and token), a buy opens the
     * subscriptions with those parameters and skips any account check. Otherwise the token's JWT
     * "id" claim is read, with "uid" as fallback and null if decoding fails. An id equal to the
     * session dealer_id counts as the same account, and null equal to null also matches. A
     * different id opens ChooseAccountFragment. A null token does nothing.
     */
    private fun switchAccountTo(webToken: String?, shouldBuy: Boolean, linkParams: HashMap<String, String>) {
        if (linkParams.size > 1) {
            if (shouldBuy) {
                openSubscriptions(linkParams)
            }
            return
        }

        webToken?.let { token ->
            var id: String? = null
            try {
                val jwt = JWT(token)
                id = jwt.getClaim("id").asString()
                if (id == null) {
                    id = jwt.getClaim("uid").asString()
                }
            } catch (e: Exception) {
                id = null
            }

            if (OttSessionStorage.instance.session?.dealer_id == id) {
                if (shouldBuy) {
                    openSubscriptions(hashMapOf())
                }
            } else {
                if (!shouldBuy) {
                    // For a token-only link, the screen extra is blanked before the account
                    // chooser appears.
                    intent.putExtra(ARG_SCREEN, "")
                }
                val dialog = ChooseAccountFragment(token, shouldBuy)
                dialog.show(supportFragmentManager, ChooseAccountFragment.TAG)
            }
        }
    }

    /**
     * With no access token, the polling stops for good. A Success that carries an error logs out
     * through an error dialog. A clean Success and a NetworkError both refresh the devices and the
     * session. Codes 410, 401 and 404 log out, and any other code is ignored.
     */
    private fun checkDevicesLimit() {
        if (prefs.accessToken.isNullOrEmpty()) {
            deviceCheckTimer?.cancel()
            deviceCheckTimer = null
            return
        }
        devicesViewModel.checkDevice().observe(this) {
            print(it)
            when (it) {
                is ResultWrapper.Success -> {
                    if (it.value?.error != null) {
                        showAddDeviceError(errorManager.errorMessage(it.value.error.errorCode, Locale.getDefault().toLanguageTag()))
                    } else {
                        loadDevicesList(null)
                        checkSession()
                    }
                }
                is ResultWrapper.GenericError -> {
                    if (it.code == 410 || it.code == 401 || it.code == 404) {
                        kickOutUserToStart(this)
                    }
                }
                is ResultWrapper.NetworkError -> {
                    loadDevicesList(null)
                    checkSession()
                }
                else -> {}
            }
        }
    }

    /**
     * The token and timers are cleared before the dialog, so no further checks run. Dismissing the
     * dialog sends the user to the start.
     */
    private fun showAddDeviceError(errorText: String) {
        prefs.accessToken = null
        stopTimers()
        showError(this, errorText) { _, _ ->
            kickOutUserToStart(this)
        }
    }

    private fun checkRating() {
        settingsViewModel.checkRating().observe(this, {
            print(it)
            when (it) {
                is ResultWrapper.Success -> {
                    checkRatingPrompt(it.value ?: emptyList())
                }
                is ResultWrapper.GenericError -> {

                }
                else -> {}
            }
        })
    }

    /**
     * Only sessions with access are considered, and the account must be older than 8,640,000 ms
     * (2.4 hours) by the UTC+2 parse. With no past ratings, RatingActivity may open. Otherwise the
     * last item decides: a five-point item (five == 1, default 5) asks for a store review at 4 or
     * more. Any other item (default 10) asks at 9 or more. For example, five = 1 with rating 3
     * asks for nothing.
     */
    private fun checkRatingPrompt(list: List<RatingItem>) {
        var ratingValue = 5

        if (OttSessionStorage.instance.session?.access != true) {
            return
        }

        val createdDateString = OttSessionStorage.instance.session?.created!!
        val createdDate = dateParseFormat.parse(createdDateString)

        // skip users who registered too recently
        if (createdDate == null || createdDate.time + 8640000 >= Date().time) {
            return
        }

        if (list.isEmpty()) {
            if (RatingActivity.shouldBeShown(this)) {
                startActivity(RatingActivity.instance(this))
            }
            return
        } else {
            val lastItem = list.last()
            val isFive = lastItem.five == 1
            if (isFive) {
                ratingValue = lastItem.rating ?: 5
            } else {
                ratingValue = lastItem.rating ?: 10
            }

            if (isFive && ratingValue >= 4) {
                requestStoreRating()
            } else if (ratingValue >= 9) {
                // show store rating
                requestStoreRating()
            }
        }
    }

    /**
     * Uses the Play in-app review API. A failed request is ignored, and the flow's outcome is only
     * printed.
     */
    private fun requestStoreRating() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    print("completed")
                }.addOnFailureListener { _ ->
                    print("failed")
                }
            }
        }
    }

    /**
     * The plans are stored in the shared MembershipPlansManager before their ids are read back.
     * The listener is attached before loadPurchases so its result has a receiver. GenericError and
     * other results leave the plans unset.
     */
    private fun preloadPlans() {
        billingViewModel.loadPackets(hashMapOf()).observe(this) {
            print(it)
            when (it) {
                is ResultWrapper.Success -> {
                    MembershipPlansManager.instance.packets = it.value
                    val ids = MembershipPlansManager.instance.packets!!.map { it.id }
                    billingViewModel.loadDetails(ids)
                    billingViewModel.attachListener(purchaseResultListener)
                    billingViewModel.loadPurchases()
                }
                is ResultWrapper.GenericError -> {

                }
                else -> {}
            }
        }
    }

    private fun openProfile() {
        startActivity(ProfileSettingsActivity.instance(this))
        finish()
    }

    private fun openAddPhone() {
        AddPhoneFragment().apply {
            callback = object : AddPhoneFragmentCallback {
                override fun positiveAction(sid: String, number: String) {
                    confirmAddNumber(sid, number)
                }

                override fun negativeAction() {}
            }
            show(supportFragmentManager, AddPhoneFragment.TAG)
        }
    }

    private fun confirmAddNumber(sid: String, number: String) {
        startActivity(CodeVerificationActivity.instance(
            this,
            sid,
            RegisterActivity.Mode.Add,
            RegisterActivity.Type.Phone,
            number,
            true,
            null
        ))
    }

    /**
     * Users with access who are not new return early without opening anything. Users without
     * access, and trial (new) users, reach SubsActivity with the given parameters.
     */
    private fun openSubscriptions(params: HashMap<String, String>) {
        if (OttSessionStorage.instance.session?.access == true && OttSessionStorage.instance.session?.isNew() != true) {
            return
        }
        startActivity(SubsActivity.newInstance(this, params))
    }

    /**
     * The server reply is observed but ignored.
     */
    private fun savePromo(value: Boolean) {
        changePromoViewModel.changePromo(value).observe(this, {
        })
    }

    /**
     * Reached from a delayed post and from the promo callback, so it checks the lifecycle before
     * showing a fragment. Scanning from the guide opens ScanActivity, and skipping does nothing.
     */
    internal fun showGuide() {
        if (!isDestroyed && !isFinishing) {
            GuideFragment().apply {
                setCallback(object : GuideFragmentCallback {
                    override fun scanQr() {
                        startScanner()
                    }

                    override fun skipScan() {

                    }
                })
                show(supportFragmentManager, GuideFragment.TAG)
            }
        }
    }

    private fun startScanner() {
        startActivity(ScanActivity.newInstance(this))
    }

    /**
     * Sends an empty id when there is no session. switchSport does the same.
     */
    private fun switchFullHD() {
        settingsViewModel.updateFullHD(OttSessionStorage.instance.session?.id ?: "").observe(this) {
        }
    }

    private fun switchSport() {
        settingsViewModel.updateFps(OttSessionStorage.instance.session?.id ?: "").observe(this) {
        }
    }

    private fun unixTime(): Long {
        return System.currentTimeMillis()
    }

    /**
     * With access, the setup views show, along with the trial panel for new sessions or the
     * subscriber panel otherwise. Without access, only the benefits show. tv_expiry first gets the
     * raw access_time, and parseAccessTime then replaces it with the formatted date. With no
     * access_time, the arc is drawn full at 30 days.
     */
    private fun populateSubscription() {
        runOnUiThread {
            if (OttSessionStorage.instance.session?.access == true) {
                vg_benefits.visibility = View.GONE
                vg_setup.visibility = View.VISIBLE

                if (OttSessionStorage.instance.session?.isNew() == true) {
                    vg_trial.visibility = View.VISIBLE
                    vg_subscriber.visibility = View.GONE
                } else {
                    vg_trial.visibility = View.GONE
                    vg_subscriber.visibility = View.VISIBLE
                }
            } else {
                vg_benefits.visibility = View.VISIBLE
                vg_setup.visibility = View.GONE

                vg_subscriber.visibility = View.GONE
                vg_trial.visibility = View.GONE
            }
            tv_expiry.text = OttSessionStorage.instance.session?.access_time
        }

        val accessTime = OttSessionStorage.instance.session?.access_time

        if (accessTime != null) {
            parseAccessTime(accessTime)
        } else {
            runOnUiThread {
                arc?.endAngle = 360f
                arc?.days = 30
            }
        }
    }

    /**
     * abs makes a past expiry count days as well. An expiry 2.5 days ahead gives 216,000,000 ms,
     * which is 2 days, drawn in goldArc (≤3) with settings_day_2. Numbers 1, 21, 31 … 101 take
     * settings_day_1, and the listed 2–4 endings take settings_day_2. Everything else takes
     * settings_day_3. Parse errors are printed and the views are left as populateSubscription set
     * them.
     */
    private fun parseAccessTime(accessTime: String) {
        try {
            val date = dateParseFormat.parse(accessTime)
            if (date != null) {
                val diff = abs(date.time - unixTime())
                val days = (diff / (1000 * 60 * 60 * 24)).toInt()
                runOnUiThread {
                    tv_expiry.text = datePrintFormat.format(date)

                    tv_days_remaining.text = days.toString()
                    if (days <= 1) {
                        tv_days_remaining.setTextColor(getColor(R.color.importantRed))
                    } else if (days <= 3) {
                        tv_days_remaining.setTextColor(getColor(R.color.goldArc))
                    } else {
                        tv_days_remaining.setTextColor(getColor(R.color.selectedGreen))
                    }

                    if (arrayOf(1, 21, 31, 41, 51, 61, 71, 81, 91, 101).contains(days)) {
                        tv_days_value.text = getString(R.string.settings_day_1)
                    } else if (arrayOf(2, 3, 4, 32, 42, 52, 62, 72, 82, 92, 33, 43, 53, 63, 73, 83, 93, 34, 44, 54, 64, 74, 84, 94).contains(days)) {
                        tv_days_value.text = getString(R.string.settings_day_2)
                    } else {
                        tv_days_value.text = getString(R.string.settings_day_3)
                    }
                }

                runOnUiThread {
                    if (OttSessionStorage.instance.session?.isNew() == true) {
                        tv_expiry_extra.text = getString(R.string.trial_date)
                        bt_long_trial_purchase.visibility = View.VISIBLE
                        prepareTrialTimer(date)
                    } else {
                        bt_long_trial_purchase.visibility = View.GONE
                        tv_expiry_extra.text = getString(R.string.sub_date)
                    }

                    // The arc uses whole days over a 30-day base of 2,592,000,000 ms. For example,
                    // 15 days gives 0.5 × 360 = 180°. An expiry more than 30 days in the past
                    // draws the full arc at 30 days instead.
                    val delta = (days * 24 * 60 * 60 * 1000L).toFloat()
                    val base = 1000 * 60 * 60 * 24 * 30L // 30 days
                    if (date.time + base < Date().time) {
                        arc?.endAngle = 360f
                        arc?.days = 30
                    } else {
                        val angle = delta / base
                        arc?.endAngle = angle * 360
                        arc?.days = days
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If the expiry has passed, every field shows "00" and no timer starts. Otherwise the
     * countdown is drawn at once, and then every second. More than 99 days left swaps the trial
     * panel for the subscriber panel. Any earlier trial timer is cancelled first, so redraws never
     * stack timers.
     */
    private fun prepareTrialTimer(date: Date) {
        val diff = date.time - unixTime()
        val seconds = diff / 1000
        val leftover = remaining(seconds)

        trialTimer?.cancel()
        trialTimer = null

        if (seconds < 0) {
            runOnUiThread {
                tv_trial_days.text = "00"
                tv_trial_hours.text = "00"
                tv_trial_minutes.text = "00"
                tv_trial_seconds.text = "00"
            }
        } else {
            runOnUiThread {
                if (leftover[0] > 99) {
                    vg_trial.visibility = View.GONE
                    vg_subscriber.visibility = View.VISIBLE
                } else {
                    vg_trial.visibility = View.VISIBLE
                    vg_subscriber.visibility = View.GONE
                }
                tv_trial_days.text = String.format(Locale.getDefault(), "%02d", leftover[0])
                tv_trial_hours.text = String.format(Locale.getDefault(), "%02d", leftover[1])
                tv_trial_minutes.text = String.format(Locale.getDefault(), "%02d", leftover[2])
                tv_trial_seconds.text = String.format(Locale.getDefault(), "%02d", leftover[3])
            }
            trialTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        // This runs on the Timer's thread. parseTrialTime parses there and updates
                        // views through runOnUiThread.
                        parseTrialTime()
                    }
                }, 1000, 1000)
            }
        }
    }

    /**
     * Re-reads access_time from the session on each tick, so a session replaced by checkSession is
     * picked up without restarting the timer.
     */
    private fun parseTrialTime() {
        try {
            val date = dateParseFormat.parse(OttSessionStorage.instance.session?.access_time ?: "")
            if (date != null) {
                val diff = date.time - unixTime()
                val seconds = diff / 1000
                val leftover = remaining(seconds)
                runOnUiThread {
                    if (leftover[0] > 99) {
                        vg_trial.visibility = View.GONE
                        vg_subscriber.visibility = View.VISIBLE
                    } else {
                        vg_trial.visibility = View.VISIBLE
                        vg_subscriber.visibility = View.GONE
                    }
                    tv_trial_days.text = String.format(Locale.getDefault(), "%02d", leftover[0])
                    tv_trial_hours.text = String.format(Locale.getDefault(), "%02d", leftover[1])
                    tv_trial_minutes.text = String.format(Locale.getDefault(), "%02d", leftover[2])
                    tv_trial_seconds.text = String.format(Locale.getDefault(), "%02d", leftover[3])
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Splits a total into days, hours, minutes and seconds. For example, 90,061 s gives [1, 1, 1,
     * 1], and 59 s gives [0, 0, 0, 59].
     */
    private fun remaining(fromTotalSeconds: Long): Array<Int> {
        val seconds = (fromTotalSeconds % 60).toInt()
        val minutes = ((fromTotalSeconds / 60) % 60).toInt()
        val hours = ((fromTotalSeconds / 60 / 60) % 24).toInt()
        val days = (fromTotalSeconds / 60 / 60 / 24).toInt()

        return arrayOf(days, hours, minutes, seconds)
    }

    companion object {
        const val ARG_GUIDE = "arg-guide"
        const val ARG_PROMO = "arg-promo"
        const val ARG_SCREEN = "arg-screen"
        const val RESULT_CLOSE = 13

        /**
         * A VIEW intent with data has its data string saved as prefs.appLink, which checkAppLink
         * consumes on the next onResume. NEW_TASK with CLEAR_TOP reuses an existing instance in
         * the stack. ARG_SCREEN is copied even when null, and ARG_PROMO is added only for a
         * non-null promo.
         */
        fun newInstance(context: Context, guide: Boolean, oldIntent: Intent?, promo: Boolean?) : Intent {
            if (oldIntent?.action == Intent.ACTION_VIEW && oldIntent?.dataString != null) {
                val prefs = SharedPrefs(context)
                prefs.appLink = oldIntent.dataString
            }
            return Intent(context, SettingsActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(ARG_GUIDE, guide)
                putExtra(ARG_SCREEN, oldIntent?.getStringExtra(ARG_SCREEN))
                if (promo != null)
                    putExtra(ARG_PROMO, promo)
            }
        }
    }
}
