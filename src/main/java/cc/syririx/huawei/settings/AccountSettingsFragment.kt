/*
 * Shows the account's subscription or trial state and keeps a live expiry countdown, while loading
 * purchasable plans in the background. The session held by OttSessionStorage decides which view
 * group is visible. parseAccessTime reads its access_time to fill the expiry date, the
 * days-remaining count and colour, and the arc. For a new session it also starts a one-second
 * Timer whose ticks re-parse the same time off the main thread. Every view change is posted to a
 * main-looper Handler. Separately, preloadPlans chains packet, product-detail and purchase loads
 * through BillingViewModel listeners that toggle the purchase buttons and submit receipts.
 */
package cc.syririx.huawei.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cc.syririx.billing.BillingViewModel
import cc.syririx.billing.MembershipPlansManager
import cc.syririx.billing.ProductDetailsResultListener
import cc.syririx.billing.PurchaseResultListener
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.TabsVisibilityController
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.databinding.FragmentAccountSettingsBinding
import cc.syririx.huawei.managers.channels.ChannelsCountManager
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.subs.SubsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import org.koin.android.ext.android.inject

/**
 * Reports hasTabs() as true to the host, so the tab bar stays visible while this screen is shown.
 */
class AccountSettingsFragment : Fragment(), TabsVisibilityController {

    private lateinit var binding: FragmentAccountSettingsBinding
    private val prefs: SharedPrefs by inject()
    private val errorManager: ErrorManager by inject()

    private lateinit var billingViewModel: BillingViewModel

    /**
     * Parses the full server access_time and is shared by the initial parse and every timer tick;
     * its time zone is set in onCreateView, which must happen before anything parses with it.
     */
    private val dateParseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Prints only the date part, using the formatter's default time zone, since none is set on it.
     */
    private val datePrintFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * At most one timer is kept; prepareTrialTimer cancels the previous one before starting
     * another.
     */
    private var trialTimer: Timer? = null
    /**
     * All view updates go through this main-looper handler, because timer ticks run on the Timer's
     * own thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new BillingViewModel is built from the application on each onCreate rather than
        // fetched from a provider.
        billingViewModel = BillingViewModel(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAccountSettingsBinding.inflate(inflater, container, false)

        // A zone named UTC with a three-hour raw offset, so access_time is read as UTC+3:
        // "2000-01-01 12:00:00" becomes 09:00 UTC; this runs before setupSubviews, which parses
        // immediately.
        val tz = TimeZone.getTimeZone("UTC")
        tz.rawOffset = 3 * 60 * 60 * 1000
        dateParseFormat.timeZone = tz

        setupSubviews()
        return binding.root
    }

    private fun setupSubviews() {
        binding.ibClose.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        binding.btTrialPurchase.setOnClickListener {
            openSubscriptions(HashMap())
        }

        binding.btPurchase.setOnClickListener {
            openSubscriptions(HashMap())
        }

        // The subscription state is filled first, then plans are requested, then the benefit text
        // is set; none of these waits for another.
        populateSubscription()
        preloadPlans()
        setupBenefits()
    }

    override fun hasTabs(): Boolean {
        return true
    }

    //Subscriptions

    private fun populateSubscription() {
        // Three cases: access and new shows the trial group; access and not new shows the
        // subscriber group titled with packet_name or "Some"; no access shows benefits, with the
        // expired label only when last_packet_id is "0" and isNew() is false.
        handler.post {
            if (OttSessionStorage.instance.session?.access == true) {
                binding.vgBenefits.visibility = View.GONE
                if (OttSessionStorage.instance.session?.isNew() == true) {
                    binding.vgTrial.visibility = View.VISIBLE
                    binding.vgSubscriber.visibility = View.GONE
                } else {
                    val packetName = OttSessionStorage.instance.session?.packet_name ?: "Some"
                    binding.tvSubscriberTitle.text =
                        getString(R.string.subscription_info, packetName)

                    binding.vgTrial.visibility = View.GONE
                    binding.vgSubscriber.visibility = View.VISIBLE
                }
            } else {
                if (OttSessionStorage.instance.session?.last_packet_id == "0") {
                    if (OttSessionStorage.instance.session?.isNew() == false) {
                        binding.tvTrialExpired.visibility = View.VISIBLE
                    } else {
                        binding.tvTrialExpired.visibility = View.GONE
                    }
                } else {
                    binding.tvTrialExpired.visibility = View.GONE
                }
                binding.vgBenefits.visibility = View.VISIBLE
                binding.vgTrial.visibility = View.GONE
                binding.vgSubscriber.visibility = View.GONE
            }
            // Sets the raw string first; parseAccessTime's later post runs after this on the same
            // looper and replaces it with the formatted date when parsing succeeds.
            binding.tvExpiry.text = OttSessionStorage.instance.session?.access_time
        }
        // With no access_time the arc is drawn as a full circle labelled 30 days.
        OttSessionStorage.instance.session?.access_time?.let { time ->
            parseAccessTime(time)
        } ?: kotlin.run {
            handler.post {
                binding.arc?.endAngle = 360f
                binding.arc?.days = 30
            }
        }
    }

    private fun unixTime(): Long {
        return System.currentTimeMillis()
    }

    private fun parseAccessTime(access: String) {
        try {
            val d = dateParseFormat.parse(access) ?: return

            // abs makes a past expiry count the same as a future one, and integer division
            // truncates, so 47 hours before or after gives daysRem 1.
            val diff = abs(d.time - unixTime())
            val daysRem = (diff / (24 * 60 * 60 * 1000L)).toInt()

            handler.post {
                binding.tvExpiry.text = datePrintFormat.format(d)
                binding.tvDaysRemaining.text = daysRem.toString()

                // Colour thresholds: 1 or fewer days is red, 2–3 is gold, anything larger is
                // green.
                if (daysRem <= 1) {
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.importantRed
                        )
                    )
                } else if (daysRem <= 3) {
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.goldArc
                        )
                    )
                } else {
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.selectedGreen
                        )
                    )
                }

                //Get correct day 'form'
                if (arrayOf(
                        1,
                        21,
                        31,
                        41,
                        51,
                        61,
                        71,
                        81,
                        91,
                        101
                    ).contains(daysRem)
                ) {
                    // Values listed just above, such as 1, 21 or 101, use the first day form.
                    binding.tvDaysValue.setText(R.string.settings_day_1)

                } else if (arrayOf(
                        2,
                        3,
                        4,
                        32,
                        42,
                        52,
                        62,
                        72,
                        82,
                        92,
                        33,
                        43,
                        53,
                        63,
                        73,
                        83,
                        93,
                        34,
                        44,
                        54,
                        64,
                        74,
                        84,
                        94
                    ).contains(
                        daysRem
                    )
                ) {
                    // Values in this second list, such as 3, 34 or 93, use the second form.
                    binding.tvDaysValue.setText(R.string.settings_day_2)
                } else {
                    // Every other count, for example 0, 5, 11 or 12, uses the third form.
                    binding.tvDaysValue.setText(R.string.settings_day_3)
                }
            }

            // A separate post sets the label and the arc; only a new session starts the per-second
            // countdown.
            handler.post {
                if (OttSessionStorage.instance.session?.isNew() == true) {
                    binding.tvExpiryExtra.setText(R.string.trial_date)
                    prepareTrialTimer(d)
                } else {
                    binding.tvExpiryExtra.setText(R.string.sub_date)
                }

                // The arc fraction uses whole days over a fixed 30-day total: daysRem 15 gives
                // 0.5, so endAngle is 180.
                val timeRemaining = (daysRem * 24 * 60 * 60 * 1000L)
                val totalSubTime = (30 * 24 * 60 * 60 * 1000L)

                // If expiry lies more than 30 days in the past, the arc resets to a full circle of
                // 30 days.
                if (d.time + totalSubTime < Date().time) {
                    binding.arc.endAngle = 360f
                    binding.arc.days = 30
                } else {
                    val pct = timeRemaining.toFloat() / totalSubTime
                    binding.arc.endAngle = 360 * pct
                    binding.arc.days = daysRem
                }
                binding.arc.invalidate()
            }
        } catch (ex: Exception) {
            // A parse failure is only printed, leaving the raw access_time text and the earlier
            // arc in place.
            ex.printStackTrace()
        }
    }

    /**
     * Splits a second count into days, hours, minutes and seconds: 90061 gives [1, 1, 1, 1].
     * Kotlin's % keeps the sign, so negative input yields negative parts.
     */
    private fun remaining(fromTotalSeconds: Long): Array<Int> {
        val seconds = fromTotalSeconds % 60
        val min = (fromTotalSeconds / 60) % 60
        val h = ((fromTotalSeconds / 60) / 60) % 24
        val d = (((fromTotalSeconds / 60) / 60) / 24)

        return arrayOf(d.toInt(), h.toInt(), min.toInt(), seconds.toInt())
    }

    private fun prepareTrialTimer(d: Date) {

        // Unlike parseAccessTime there is no abs here, so a past expiry yields a negative count.
        val trialDiff : Long = (d.time - unixTime()) / 1000L
        val values = remaining(trialDiff)

        // Cancelling first keeps repeated calls from leaving several timers ticking.
        trialTimer?.cancel()
        trialTimer = null

        // An already expired trial shows all zeros and starts no timer.
        if (trialDiff < 0) {
            handler.post {
                binding.tvTrialDays.text = "00"
                binding.tvTrialHours.text = "00"
                binding.tvTrialMinutes.text = "00"
                binding.tvTrialSeconds.text = "00"
            }
            return
        }

        handler.post {
            // A countdown above 99 days switches to the subscriber group instead of the trial
            // group.
            if (values[0] > 99) {
                binding.vgTrial.visibility = View.GONE
                binding.vgSubscriber.visibility = View.VISIBLE
            } else {
                binding.vgTrial.visibility = View.VISIBLE
                binding.vgSubscriber.visibility = View.GONE
            }
            binding.tvTrialDays.text = String.format(Locale.getDefault(), "%02d", values[0])
            binding.tvTrialHours.text = String.format(Locale.getDefault(), "%02d", values[1])
            binding.tvTrialMinutes.text = String.format(Locale.getDefault(), "%02d", values[2])
            binding.tvTrialSeconds.text = String.format(Locale.getDefault(), "%02d", values[3])
        }

        // The first tick fires after one second and then every second after that.
        trialTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    parseTrialTime()
                }
            }, 1000, 1000)
        }
    }

    private fun parseTrialTime() {
        try {
            // Each tick re-reads access_time, so session changes are picked up; a missing value
            // parses "" and the exception is caught and printed.
            val access = OttSessionStorage.instance.session?.access_time ?: ""
            val d = dateParseFormat.parse(access) ?: return

            val diff = d.time - unixTime()
            val values = remaining(diff / 1000)

            handler.post {
                if (values[0] > 99) {
                    binding.vgTrial.visibility = View.GONE
                    binding.vgSubscriber.visibility = View.VISIBLE
                } else {
                    binding.vgTrial.visibility = View.VISIBLE
                    binding.vgSubscriber.visibility = View.GONE
                }

                binding.tvTrialDays.text = String.format(Locale.getDefault(), "%02d", values[0])
                binding.tvTrialHours.text = String.format(Locale.getDefault(), "%02d", values[1])
                binding.tvTrialMinutes.text = String.format(Locale.getDefault(), "%02d", values[2])
                binding.tvTrialSeconds.text = String.format(Locale.getDefault(), "%02d", values[3])
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    //Packets

    private fun preloadPlans() {
        // Observed with the fragment as lifecycle owner; error results and anything other than
        // Success are ignored.
        billingViewModel.loadPackets(HashMap()).observe(this) { result ->
            System.out.print(result)
            when (result) {
                is ResultWrapper.GenericError -> {

                }
                is ResultWrapper.Success -> {

                    // Packets are stored globally before details are requested for their ids. Each
                    // listener is attached before the load that calls it back.
                    MembershipPlansManager.instance.packets = result.value

                    billingViewModel.attachDetailsListener(detailsListener)
                    // packets was set on the line above, so the !! relies on result.value being
                    // non-null.
                    billingViewModel.loadDetails(MembershipPlansManager.instance.packets!!.map { it.id })

                    billingViewModel.attachListener(purchaseResultListener)
                    billingViewModel.loadPurchases()
                }
                else -> {

                }
            }
        }
    }

    /**
     * Called when product details arrive; the buttons are hidden if the manager holds no details
     * at all.
     */
    private val detailsListener = object : ProductDetailsResultListener {
        override fun detailsFound() {
            handler.post {
                if (MembershipPlansManager.instance.allDetails().isEmpty()) {
                    hidePurchaseButtons()
                } else {
                    showPurchaseButtons()
                }
            }
        }
    }

    private val purchaseResultListener = object : PurchaseResultListener {
        override fun purchaseConfirmed(
            token: String,
            signature: String,
            subId: String,
            orderId: String,
            packageName: String
        ) {
            // Detaches first, so later purchase callbacks are not handled here. The receipt is
            // sent with the stored access token, or "unknown", and its result is observed without
            // being used.
            billingViewModel.attachListener(null)
            billingViewModel.submitReceipt(prefs.accessToken ?: "unknown", token, signature, subId, packageName).observe(this@AccountSettingsFragment) {
            }
        }

        // With no purchase to submit, the listener is simply detached.
        override fun noPurchasesFound() {
            billingViewModel.attachListener(null)
        }

        // Detaches without further action when subscriptions are not supported.
        override fun subscriptionsNotSupported() {
            billingViewModel.attachListener(null)
        }
    }

    private fun setupBenefits() {
        // The free-channel count falls back to 250 when ChannelsCountManager has no result.
        binding.tvFreeBenefit.text =
            getString(R.string.benefit1, ChannelsCountManager.instance.result?.total ?: 250)
    }

    private fun openSubscriptions(params: HashMap<String, String>) {
        // Replaces the shared fragment container with SubsFragment and adds it to the back stack,
        // so back, or ibClose, returns here.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.fragmentContainer, SubsFragment.newInstance(params),
                "fragment-tag"
            ).addToBackStack(null)
            .commit()
    }

    /**
     * Both purchase buttons are hidden or shown together.
     */
    private fun hidePurchaseButtons() {
        binding.btPurchase.visibility = View.GONE
        binding.btTrialPurchase.visibility = View.GONE
    }

    private fun showPurchaseButtons() {
        binding.btPurchase.visibility = View.VISIBLE
        binding.btTrialPurchase.visibility = View.VISIBLE
    }
}
