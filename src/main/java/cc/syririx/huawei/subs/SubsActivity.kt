/*
 * Shows a subscription screen that lists membership plans, starts store purchases or free
 * activations, and reports their results. Plan data comes from the shared MembershipPlansManager:
 * checkPlans fetches packets when needed, loadDetails requests store details, and populatePlans
 * then fills either the custom layout or the regular two-button layout. The chosen ProductDetails
 * or Packet is stored in view tags, which the click handlers read back to call subscribe or
 * activate. Purchase and restore outcomes reach this activity through the PurchaseResultListener
 * callbacks after attachListener, which drive the loading state of the purchase button and the
 * result dialog.
 */
package cc.syririx.huawei.subs

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import cc.syririx.billing.BillingViewModel
import cc.syririx.billing.MembershipPlansManager
import cc.syririx.billing.PurchaseResultListener
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.extensions.introductoryPriceAmountMicros
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.lastOfferToken
import cc.syririx.huawei.extensions.priceAmountMicros
import cc.syririx.huawei.extensions.priceCurrencyCode
import cc.syririx.huawei.extensions.processed
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.extensions.subscriptionPeriod
import cc.syririx.huawei.help.HelpActivity
import cc.syririx.huawei.managers.channels.ChannelsCountManager
import cc.syririx.huawei.profile.ProfileSettingsActivity
import cc.syririx.huawei.profile.addphone.AddPhoneFragment
import cc.syririx.huawei.profile.addphone.AddPhoneFragmentCallback
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.Packet
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.repository.SessionResponse
import cc.syririx.huawei.repository.SimpleResponse
import cc.syririx.huawei.settings.SettingsActivity
import cc.syririx.huawei.subs.result.PurchaseResultFragment
import cc.syririx.huawei.verification.CodeVerificationActivity

import com.android.billingclient.api.ProductDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Locale

import org.koin.android.ext.android.inject

/**
 * Activity that also serves as the billing listener, so purchase, restore and unsupported-store
 * outcomes arrive as the callbacks at the end of this class.
 */
class SubsActivity : AppCompatActivity(), PurchaseResultListener {
    private lateinit var billingViewModel: BillingViewModel
    /**
     * Extra request parameters passed by newInstance; when present, checkPlans always fetches
     * packets again instead of using the cached ones.
     */
    private var params: HashMap<String, String>? = null
    private val analytics: Analytics by inject()

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation(this)
        setTransparentStatusBar(this)

        // The safe cast yields null when the extra is missing or is not a HashMap, and checkPlans
        // treats null like an empty map.
        params = intent?.extras?.get("params") as? HashMap<String, String>
        billingViewModel = BillingViewModel(application)
        setContentView(R.layout.activity_subs)

        // Restore attaches this activity as the listener before loading purchases, so the results
        // arrive through purchaseConfirmed, noPurchasesFound or subscriptionsNotSupported.
        findViewById<TextView>(R.id.tv_restore)?.setOnClickListener {
            billingViewModel.attachListener(this)
            billingViewModel.loadPurchases()
        }

        findViewById<AppCompatImageButton>(R.id.ib_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_tos).setOnClickListener {
            startActivity(TosActivity.newInstance(this))
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            // Opens the privacy link from a string resource in whatever app handles ACTION_VIEW
            // for that URI.
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(getString(R.string.privacy_url))
            startActivity(intent)
        }

        findViewById<AppCompatButton>(R.id.bt_purchase).setOnClickListener {
            // The purchase buttons read their ProductDetails from the tags that populateRegularPlans
            // sets. If neither plan is selected, only the loading state on the button is reset.
            if (findViewById<AppCompatButton>(R.id.bt_plan1).isSelected) {
                val tag = findViewById<AppCompatButton>(R.id.bt_plan1).tag
                subscribe(tag as ProductDetails)
            } else if (findViewById<AppCompatButton>(R.id.bt_plan12).isSelected) {
                val tag = findViewById<AppCompatButton>(R.id.bt_plan12).tag
                subscribe(tag as ProductDetails)
            } else {
                stopLoadingAnimation()
            }
        }

        // The yearly custom card and its button both subscribe with the ProductDetails in the
        // card's tag; if populateCustomPlans found no details for the yearly packet, the tag stays
        // unset and the click does nothing.
        findViewById<ConstraintLayout>(R.id.vg_custom12).setOnClickListener {
            (findViewById<ConstraintLayout>(R.id.vg_custom12).tag as? ProductDetails)?.let {
                subscribe(it)
            }
        }

        findViewById<Button>(R.id.bt_custom12).setOnClickListener {
            (findViewById<ConstraintLayout>(R.id.vg_custom12).tag as? ProductDetails)?.let {
                subscribe(it)
            }
        }

        // The tag holds either ProductDetails, for a store purchase, or a Packet, for an activation
        // that needs no payment. Which one depends on populateCustomPlans.
        findViewById<ConstraintLayout>(R.id.vg_custom1).setOnClickListener {
            (findViewById<ConstraintLayout>(R.id.vg_custom1).tag as? ProductDetails)?.let {
                subscribe(it)
            } ?: (findViewById<ConstraintLayout>(R.id.vg_custom1).tag as? Packet)?.let {
                activate(it)
            }
        }

        findViewById<Button>(R.id.bt_custom1).setOnClickListener {
            (findViewById<ConstraintLayout>(R.id.vg_custom1).tag as? ProductDetails)?.let {
                subscribe(it)
            } ?: (findViewById<ConstraintLayout>(R.id.vg_custom1).tag as? Packet)?.let {
                activate(it)
            }
        }

        // Selects the monthly plan: marks it selected, clears the yearly selection read by the
        // purchase button, and redraws the shared title, price, text and logo views from this
        // button's tags.
        findViewById<AppCompatButton>(R.id.bt_plan1).setOnClickListener {
            findViewById<AppCompatButton>(R.id.bt_plan1).isSelected = true
            findViewById<AppCompatButton>(R.id.bt_plan12).isSelected = false

            val details = findViewById<AppCompatButton>(R.id.bt_plan1).tag as ProductDetails
            // The ProductDetails and the Packet must both be set by populateRegularPlans before
            // this button can be clicked, since both casts are non-null.
            val packet = findViewById<AppCompatButton>(R.id.bt_plan1).getTag(R.id.actionUp) as Packet

            // Monthly view never shows the offer decorations, so it resets the price color and
            // hides them even if the yearly view showed them before.
            findViewById<AppCompatTextView>(R.id.tv_sub_price).setTextColor(Color.WHITE)
            findViewById<ImageView>(R.id.v_offer_borders).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_offer_balloons).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_offer_stars).visibility = View.GONE
            findViewById<TextView>(R.id.tv_offer_label).visibility = View.GONE

            findViewById<AppCompatTextView>(R.id.tv_sub_title).text = packet.title
            // Prices are converted from micros to units before formatting, e.g. 4990000 micros
            // becomes 4.99; a null priceFormat falls back to the plain template, and a non-numeric
            // duration such as "" falls back to 12.
            findViewById<AppCompatTextView>(R.id.tv_sub_price).text = (packet.priceFormat ?: "{full_price}").processed(
                    details.priceAmountMicros.toDouble() / 1000000.0,
                    details.introductoryPriceAmountMicros.toDouble() / 1000000.0,
                    details.priceCurrencyCode,
                    packet.duration.toIntOrNull() ?: 12,
                    true, 20, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    false, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true
            )
            // Economy text is cleared because only the yearly plan fills it.
            findViewById<AppCompatTextView>(R.id.tv_sub_economy).text = ""

            val text = packet.text
            if (text.isNullOrBlank()) {
                // INVISIBLE rather than GONE keeps the text's space in the layout, so the views
                // below it do not shift between plans.
                findViewById<AppCompatTextView>(R.id.tv_sub_text).visibility = View.INVISIBLE
            } else {
                // textSize is in pixels, so dividing by scaledDensity gives sp, e.g. 42 px at a
                // scaled density of 3.0 becomes 14, which keeps the processed text at the view's
                // current size.
                val textSize = (findViewById<AppCompatTextView>(R.id.tv_sub_text).textSize / resources.displayMetrics.scaledDensity).toInt()
                findViewById<AppCompatTextView>(R.id.tv_sub_text).text = text.processed(
                        details.priceAmountMicros.toDouble() / 1000000.0,
                        details.introductoryPriceAmountMicros.toDouble() / 1000000.0,
                        details.priceCurrencyCode,
                        packet.duration.toIntOrNull() ?: 12,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        false, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true
                )
                findViewById<AppCompatTextView>(R.id.tv_sub_text).visibility = View.VISIBLE
            }

            findViewById<AppCompatImageView>(R.id.iv_sub_logo).setImageResource(R.drawable.icon_1m)
        }

        // Selects the yearly plan; populateRegularPlans clicks it programmatically, so this is
        // also the default selection when the regular layout is first shown.
        findViewById<AppCompatButton>(R.id.bt_plan12).setOnClickListener {
            findViewById<AppCompatButton>(R.id.bt_plan1).isSelected = false
            findViewById<AppCompatButton>(R.id.bt_plan12).isSelected = true

            val details = findViewById<AppCompatButton>(R.id.bt_plan12).tag as ProductDetails
            val packet = findViewById<AppCompatButton>(R.id.bt_plan12).getTag(R.id.actionUp) as Packet

            // Offer decorations are shown only if any cached packet is flagged as an offer; a null
            // packet list compares as false, and nothing here hides them when there is no offer.
            if (MembershipPlansManager.instance.packets?.any { it.isOffer == true } == true) {
                findViewById<AppCompatTextView>(R.id.tv_sub_price).setTextColor(ContextCompat.getColor(this, R.color.goldArc))
                findViewById<ImageView>(R.id.v_offer_borders).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_offer_balloons).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_offer_stars).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_offer_label).visibility = View.VISIBLE
            }

            findViewById<AppCompatTextView>(R.id.tv_sub_title).text = packet.title
            findViewById<AppCompatTextView>(R.id.tv_sub_price).text = (packet.priceFormat ?: "{full_price}").processed(
                    details.priceAmountMicros.toDouble() / 1000000.0,
                    details.introductoryPriceAmountMicros.toDouble() / 1000000.0,
                    details.priceCurrencyCode,
                    packet.duration.toIntOrNull() ?: 12,
                    true, 20, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    false, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true, 32, findViewById<AppCompatTextView>(R.id.tv_sub_price).currentTextColor,
                    true
            )

            // Same pixel to sp conversion as for the plan text, taken from the economy view.
            val textSize = (findViewById<AppCompatTextView>(R.id.tv_sub_economy).textSize / resources.displayMetrics.scaledDensity).toInt()
            // A null economy string leaves the economy view with null text, so it shows nothing.
            findViewById<AppCompatTextView>(R.id.tv_sub_economy).text = packet.economy?.processed(
                    details.priceAmountMicros.toDouble() / 1000000.0,
                    details.introductoryPriceAmountMicros.toDouble() / 1000000.0,
                    details.priceCurrencyCode,
                    packet.duration.toIntOrNull() ?: 12,
                    true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_economy).currentTextColor,
                    false, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_economy).currentTextColor,
                    true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_economy).currentTextColor,
                    true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_economy).currentTextColor,
                    true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_economy).currentTextColor,
                    true
            )

            val text = packet.text
            if (text.isNullOrBlank()) {
                findViewById<AppCompatTextView>(R.id.tv_sub_text).visibility = View.INVISIBLE
            } else {
                // Size is read again from the text view itself, since it can differ from the
                // economy view's size above.
                val textSize = (findViewById<AppCompatTextView>(R.id.tv_sub_text).textSize / resources.displayMetrics.scaledDensity).toInt()
                findViewById<AppCompatTextView>(R.id.tv_sub_text).text = text.processed(
                        details.priceAmountMicros.toDouble() / 1000000.0,
                        details.introductoryPriceAmountMicros.toDouble() / 1000000.0,
                        details.priceCurrencyCode,
                        packet.duration.toIntOrNull() ?: 12,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        false, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true, textSize, findViewById<AppCompatTextView>(R.id.tv_sub_text).currentTextColor,
                        true
                )
                findViewById<AppCompatTextView>(R.id.tv_sub_text).visibility = View.VISIBLE
            }

            findViewById<AppCompatImageView>(R.id.iv_sub_logo).setImageResource(R.drawable.icon_12m)
        }

        // Plans are hidden first so that a synchronous populatePlans from checkPlans, when details
        // are already cached, shows only the matching layout without being undone.
        preparePlans()
        checkPlans()
        prepareTabs()
        prepareChannels()
    }

    /**
     * A new RecordingsManager is constructed for each pause and resume call rather than being held
     * by this activity.
     */
    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
    }

    override fun onResume() {
        super.onResume()
        RecordingsManager().startRecording()
    }

    /**
     * Chooses how to get plan data: cached packets with no params skip the network, loading only
     * the store details or populating right away when those are already there.
     */
    private fun checkPlans() {
        if (
                MembershipPlansManager.instance.packets?.isNotEmpty() == true &&
                params.isNullOrEmpty()) {
            if (MembershipPlansManager.instance.detailsAvailable().not()) {
                loadDetails()
            } else {
                populatePlans()
            }
        } else {
            // Any other case, including params being present, fetches packets with the params or
            // an empty map; on success they replace the shared packets and details are requested,
            // while other results leave the plans hidden.
            billingViewModel.loadPackets(params ?: HashMap()).observe(this, Observer {
                when (it) {
                    is ResultWrapper.Success -> {
                        MembershipPlansManager.instance.packets = it.value
                        loadDetails()
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * The observer is installed before the request so that it is in place whenever the details
     * arrive; populatePlans clears it afterwards.
     */
    private fun loadDetails() {
        MembershipPlansManager.instance.detailsObserver = {
            populatePlans()
        }
        billingViewModel.loadDetails(
                MembershipPlansManager.instance.packets?.map { it.id }!!
        )
    }

    /**
     * Activates a packet without a store payment; only packets flagged custom are sent, and any
     * other packet returns at once.
     */
    private fun activate(packet: Packet) {
        if (packet.custom != true) return
        billingViewModel.activatePacket(packet).observe(this, Observer {
            System.out.print(it)
            // A generic error is ignored here, so the screen stays as it was; on success the whole
            // task is replaced with the main screen on TV devices or the settings screen
            // otherwise.
            when (it) {
                is ResultWrapper.GenericError -> {
                }

                is ResultWrapper.Success -> {
                    if (isTv(this)) {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, SettingsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * Disables the purchase button and shows an animated drawable on its left side with reduced
     * alpha while a receipt is submitted.
     */
    private fun startLoadingAnimation() {
        findViewById<AppCompatButton>(R.id.bt_purchase).isEnabled = false
        val animation = ContextCompat.getDrawable(this, R.drawable.icon_loading) as AnimationDrawable
        findViewById<AppCompatButton>(R.id.bt_purchase).setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null)
        animation.start()
        findViewById<AppCompatButton>(R.id.bt_purchase).alpha = 0.72f
    }

    private fun stopLoadingAnimation() {
        // Callbacks can arrive after the activity has finished, so the view changes are skipped
        // then.
        if (isDestroyed || isFinishing) return
        findViewById<AppCompatButton>(R.id.bt_purchase).isEnabled = true
        findViewById<AppCompatButton>(R.id.bt_purchase).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shopping_cart, 0, 0, 0)
        findViewById<AppCompatButton>(R.id.bt_purchase).alpha = 1f
    }

    /**
     * Session problems are only recorded to Crashlytics; the purchase still goes ahead, with
     * "unknown" as the user id and an empty offer token when none is found.
     */
    private fun subscribe(sku: ProductDetails) {
        if (OttSessionStorage.instance.session == null) {
            // This should never happen
            FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("User tries to purchase while he has no session"))
        } else {
            // And this should never happen
            if (OttSessionStorage.instance.session?.id.isNullOrBlank()) {
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("User tries to purchase while he has no id"))
            }
        }
        // Attaching before purchase lets the confirmation come back to purchaseConfirmed on this
        // activity.
        billingViewModel.attachListener(this)
        billingViewModel.purchase(sku, sku.lastOfferToken() ?: "", this, OttSessionStorage.instance.session?.id ?: "unknown")
    }

    /**
     * Hides both plan layouts and both plan buttons; populateCustomPlans or populateRegularPlans
     * later shows only the ones it fills.
     */
    private fun preparePlans() {
        findViewById<AppCompatTextView>(R.id.tv_title2).visibility = View.GONE
        findViewById<View>(R.id.vg_plan).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.vg_custom).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.bt_plan1).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.bt_plan12).visibility = View.GONE
    }

    /**
     * Formats the benefits text from the current channel counts, using fixed fallback numbers when
     * no count result is held.
     */
    private fun prepareChannels() {
        findViewById<TextView>(R.id.tv_benefits).text = getString(
                R.string.purchase_subscription_benefits,
                ChannelsCountManager.instance.result?.total ?: 250,
                ChannelsCountManager.instance.result?.fullhd ?: 150
        )
    }

    /**
     * Wires the bottom tab bar: the main tab does nothing here, and the other tabs finish this
     * screen before opening their own.
     */
    private fun prepareTabs() {
        findViewById<Button>(R.id.bt_main).setOnClickListener {
            // do nothing
        }
        findViewById<Button>(R.id.bt_view).setOnClickListener {
            openPlayer()
        }
        findViewById<Button>(R.id.bt_help).setOnClickListener {
            openHelp()
        }
        findViewById<Button>(R.id.bt_profile).setOnClickListener {
            openProfile()
        }

        setupButtons()
    }

    /**
     * Marks the main tab as the selected one for this screen.
     */
    private fun setupButtons() {
        findViewById<Button>(R.id.bt_main).isSelected = true
        findViewById<Button>(R.id.bt_view).isSelected = false
        findViewById<Button>(R.id.bt_profile).isSelected = false
        findViewById<Button>(R.id.bt_help).isSelected = false
    }

    private fun openProfile() {
        // Finishing before starting the next screen means this activity is not left on the back
        // stack.
        this.finish()
        startActivity(ProfileSettingsActivity.instance(this))
    }

    private fun openPlayer() {
        this.finish()
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun openHelp() {
        this.finish()
        startActivity(HelpActivity.instance(this))
    }

    /**
     * Runs only once details are available, then clears the observer so later detail loads do not
     * populate again; any packet flagged custom selects the custom layout.
     */
    private fun populatePlans() {
        if (MembershipPlansManager.instance.detailsAvailable()) {
            MembershipPlansManager.instance.detailsObserver = null
            val packets = MembershipPlansManager.instance.packets ?: emptyList()
            if (packets.any { it.custom == true }) {
                populateCustomPlans(packets)
            } else {
                populateRegularPlans(packets, packets.any { it.isOffer == true })
            }
        }
    }

    /**
     * Fills the custom layout, taking the first packet as yearly and the second as monthly; it
     * needs at least two packets, since indexing throws otherwise.
     */
    private fun populateCustomPlans(packets: List<Packet>) {
        findViewById<ConstraintLayout>(R.id.vg_custom).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_offer_label).visibility = View.GONE

        val yearlyPacket = packets[0]
        findViewById<TextView>(R.id.tv_custom12_title).text = yearlyPacket.title
        MembershipPlansManager.instance.find(yearlyPacket.id)?.let {
            findViewById<ConstraintLayout>(R.id.vg_custom12).tag = it

            // A zero introductory price means there is no separate intro price, so the regular
            // price is shown as the offer.
            if (it.introductoryPriceAmountMicros == 0L) {
                val full = it.priceAmountMicros.toDouble() / 1000000.0

                // Whole prices lose their decimals in either separator style, e.g. 12000000 micros
                // becomes "12.00" or "12,00" and then "12"; the symbol comes from the currency
                // map, falling back to the currency code.
                var price: String = String.format(Locale.getDefault(), "%.2f", full)
                if (price.endsWith(".00")) {
                    price = price.removeSuffix(".00")
                } else if (price.endsWith(",00"))
                    price = price.removeSuffix(",00")

                val curPrice = String.format(Locale.getDefault(), "%s %s", price, CurrencyHelper.getCurrencySymbols()[it.priceCurrencyCode] ?: it.priceCurrencyCode)
                findViewById<TextView>(R.id.tv_custom12_price).text = (curPrice + getString(
                        R.string.year_suffix
                ))
                // The full price is shown as twice the offered price, rounded
                val fullPrice = String.format(Locale.getDefault(), "%d %s", kotlin.math.round(full * 2).toInt(), CurrencyHelper.getCurrencySymbols()[it.priceCurrencyCode] ?: it.priceCurrencyCode)
                findViewById<TextView>(R.id.tv_custom12_full).text = (fullPrice + getString(
                        R.string.year_suffix
                ))
                // Placeholders in the packet text are replaced with the formatted offer and full
                // prices; a null text leaves the view empty.
                findViewById<TextView>(R.id.tv_custom12_info).text = (yearlyPacket.text?.replace("{offer_price}", curPrice, false)?.replace("{full_price}", fullPrice, false))
            } else {
                // With an introductory price, the regular price is shown as the full price and the
                // introductory one as the offer price, both with the same decimal trimming.
                var price: String = String.format(Locale.getDefault(), "%.2f", it.priceAmountMicros.toDouble() / 1000000.0)
                if (price.endsWith(".00")) {
                    price = price.removeSuffix(".00")
                } else if (price.endsWith(",00"))
                    price = price.removeSuffix(",00")
                val full = String.format(Locale.getDefault(), "%s %s", price, CurrencyHelper.getCurrencySymbols()[it.priceCurrencyCode] ?: it.priceCurrencyCode)
                findViewById<TextView>(R.id.tv_custom12_full).text = (full + getString(
                        R.string.year_suffix
                ))

                var discount: String = String.format(Locale.getDefault(), "%.2f", it.introductoryPriceAmountMicros.toDouble() / 1000000.0)
                if (discount.endsWith(".00")) {
                    discount = discount.removeSuffix(".00")
                } else if (discount.endsWith(",00"))
                    discount = discount.removeSuffix(",00")
                val curPrice = String.format(Locale.getDefault(), "%s %s", discount, CurrencyHelper.getCurrencySymbols()[it.priceCurrencyCode] ?: it.priceCurrencyCode)
                findViewById<TextView>(R.id.tv_custom12_price).text = (curPrice + getString(
                        R.string.year_suffix
                ))

                findViewById<TextView>(R.id.tv_custom12_info).text = (yearlyPacket.text?.replace("{offer_price}", curPrice, false)?.replace("{full_price}", full, false))
            }
        }

        val monthlyPacket = packets[1]
        findViewById<TextView>(R.id.tv_custom1_title).text = monthlyPacket.title
        val monthlyDetails = MembershipPlansManager.instance.find(monthlyPacket.id)
        // The monthly card takes store details only when they exist and the packet is not custom;
        // otherwise it holds the Packet, so its click goes to activate instead of subscribe.
        if (monthlyDetails != null && monthlyPacket.custom != true) {
            findViewById<ConstraintLayout>(R.id.vg_custom1).tag = monthlyDetails
            // Unlike the yearly price, this price keeps its two decimals, e.g. 4.99 or 5.00.
            var price = String.format(Locale.getDefault(), "%.2f %s", monthlyDetails.priceAmountMicros.toDouble() / 1000000.0, CurrencyHelper.getCurrencySymbols()[monthlyDetails.priceCurrencyCode] ?: monthlyDetails.priceCurrencyCode)
            findViewById<TextView>(R.id.tv_custom1_price).text = (price + getString(
                    R.string.month_suffix
            ))
            findViewById<TextView>(R.id.tv_custom1_info).text = monthlyPacket.text?.replace("{full_price}", price, false)
        } else {
            // Without store details the card shows the packet's own action and text, and its
            // button is relabeled for activation.
            findViewById<ConstraintLayout>(R.id.vg_custom1).tag = monthlyPacket
            findViewById<TextView>(R.id.tv_custom1_price).text = monthlyPacket.action
            findViewById<TextView>(R.id.tv_custom1_info).text = monthlyPacket.text
            findViewById<Button>(R.id.bt_custom1).text = getString(
                    R.string.activate_now
            )
        }
    }

    /**
     * Fills the regular layout: the offer flag switches the color scheme and decorations, and each
     * packet is matched to a plan button by its store subscription period.
     */
    private fun populateRegularPlans(packets: List<Packet>, offer: Boolean) {
        findViewById<View>(R.id.vg_plan).visibility = View.VISIBLE
        if (offer) {
            findViewById<AppCompatTextView>(R.id.tv_title2).visibility = View.GONE
            findViewById<CardView>(R.id.vg_offer_background).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_sub_title).setTextColor(Color.WHITE)
            findViewById<AppCompatTextView>(R.id.tv_sub_price).setTextColor(Color.parseColor("#F2C837"))
            findViewById<AppCompatTextView>(R.id.tv_sub_text).apply {
                setTextColor(Color.WHITE)
                alpha = 0.8f
            }
            findViewById<ImageView>(R.id.v_offer_borders).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_offer_balloons).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_offer_stars).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_offer_label).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.tv_title2).visibility = View.VISIBLE
            findViewById<CardView>(R.id.vg_offer_background).visibility = View.GONE
            findViewById<ImageView>(R.id.v_offer_borders).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_offer_balloons).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_offer_stars).visibility = View.GONE
            findViewById<TextView>(R.id.tv_offer_label).visibility = View.GONE
        }

        // Packets with no store details, or with a period other than P1M or P1Y, are skipped; if
        // two packets share a period, the later one overwrites the earlier button's tags.
        for (idx in packets.indices) {
            MembershipPlansManager.instance.find(packets[idx].id)?.let {
                if (it.subscriptionPeriod == "P1M") {
                    findViewById<AppCompatButton>(R.id.bt_plan1).tag = it
                    // The Packet is kept under a second tag key, next to the ProductDetails in the
                    // default tag. The plan click handlers read both of them.
                    findViewById<AppCompatButton>(R.id.bt_plan1).setTag(R.id.actionUp, packets[idx])
                    findViewById<AppCompatButton>(R.id.bt_plan1).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.bt_plan1).text = packets[idx].action // action
                } else if (it.subscriptionPeriod == "P1Y") {
                    findViewById<AppCompatButton>(R.id.bt_plan12).tag = it
                    findViewById<AppCompatButton>(R.id.bt_plan12).setTag(R.id.actionUp, packets[idx])
                    findViewById<AppCompatButton>(R.id.bt_plan12).visibility = View.VISIBLE
                    findViewById<AppCompatButton>(R.id.bt_plan12).text = packets[idx].action // action
                }
            }
        }
        // Clicking the yearly button selects it and fills the shared views through its click
        // handler, which needs the yearly tags to have been set in the loop above.
        findViewById<AppCompatButton>(R.id.bt_plan12).performClick()
    }

    /**
     * Shows the add-phone dialog; the positive action continues to code verification, and the
     * negative one leaves the user on this screen.
     */
    private fun openAddPhone() {
        val fragment = AddPhoneFragment()
        fragment.callback = object : AddPhoneFragmentCallback {
            override fun positiveAction(sid: String, number: String) {
                confirmAddNumber(sid, number)
            }

            override fun negativeAction() {
                // Stay here
            }
        }
        fragment.show(supportFragmentManager, AddPhoneFragment.TAG)
    }

    /**
     * Opens code verification in add mode for a phone number, passing the sid and number from the
     * dialog.
     */
    private fun confirmAddNumber(sid: String, number: String) {
        startActivity(
                CodeVerificationActivity.instance(
                        this,
                        sid,
                        RegisterActivity.Mode.Add,
                        RegisterActivity.Type.Phone,
                        number,
                        true,
                        false
                )
        )
    }

    companion object {
        /**
         * Builds the launch intent; the params map travels as a serializable extra under the same
         * key that onCreate reads.
         */
        fun newInstance(context: Context, params: HashMap<String, String>): Intent {
            val intent = Intent(context, SubsActivity::class.java)
            intent.putExtra("params", params)
            return intent
        }
    }

    /**
     * Called when the store confirms a purchase; it logs the purchase with the packet's cost, or
     * "unknown" if no packet matches the product id, then submits the receipt to the server.
     */
    override fun purchaseConfirmed(token: String, signature: String, subId: String, orderId: String, packageName: String) {
        val price = MembershipPlansManager.instance.packets?.firstOrNull { it.id == subId }?.cost ?: "unknown"

        startLoadingAnimation()
        analytics.logPurchase(this, orderId, price, subId)

        // Receipt submission uses the stored access token, or the string "unknown" when none is
        // saved.
        val session = SharedPrefs(this).accessToken ?: "unknown"
        billingViewModel.submitReceipt(session, token, signature, subId, packageName).observe(this, Observer {
            System.out.print(it)
            // An error shows the failure dialog and success shows the success dialog; any other
            // result shows nothing, and in all cases the button's loading state is reset
            // afterwards.
            when (it) {
                is ResultWrapper.GenericError -> {
                    it.error?.getString("error")
                    PurchaseResultFragment(false, false).show(supportFragmentManager, "PurchaseResultFragment")
                }

                is ResultWrapper.Success -> {
                    PurchaseResultFragment(true, false).show(supportFragmentManager, "PurchaseResultFragment")
                }
                else -> {}
            }
            stopLoadingAnimation()
        })
    }

    /**
     * Restore found nothing: shows the result dialog in its no-purchases form and re-enables the
     * purchase button.
     */
    override fun noPurchasesFound() {
        PurchaseResultFragment(true, true).show(supportFragmentManager, "PurchaseResultFragment")
        stopLoadingAnimation()
    }

    /**
     * Store does not support subscriptions: a long toast informs the user and the purchase button
     * is re-enabled.
     */
    override fun subscriptionsNotSupported() {
        Toast.makeText(this, R.string.subs_not_suppoorted, Toast.LENGTH_LONG).show()
        stopLoadingAnimation()
    }
}
