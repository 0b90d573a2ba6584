/*
 * Shows a subscription screen and turns taps into billing purchases, restores, or server-side
 * packet activations. On creation the fragment reads optional request parameters. It loads the
 * plan list (packets) into the shared MembershipPlansManager, and then the store product details
 * for those packets. Once both are present it fills either a custom two-card layout or the regular
 * monthly/yearly toggle layout. Plan views carry their data in view tags: the ProductDetails sits
 * in the default tag, and the Packet sits under R.id.actionUp or in a sibling view. The click
 * handlers read those tags back, and billing results return through the PurchaseResultListener
 * callbacks at the bottom.
 */
package cc.syririx.huawei.subs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject

import cc.syririx.billing.BillingViewModel
import cc.syririx.billing.MembershipPlansManager
import cc.syririx.billing.PurchaseResultListener
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.TabsVisibilityController
import cc.syririx.huawei.analytics.Analytics
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.databinding.FragmentSubsBinding
import cc.syririx.huawei.extensions.firstBillingPeriod
import cc.syririx.huawei.extensions.firstCurrencyCode
import cc.syririx.huawei.extensions.firstPriceValue
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.extensions.lastOfferToken
import cc.syririx.huawei.extensions.lastPriceValue
import cc.syririx.huawei.extensions.offerToken
import cc.syririx.huawei.extensions.processed
import cc.syririx.huawei.managers.channels.ChannelsCountManager
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.Packet
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.subs.result.PurchaseResultFragment

import com.android.billingclient.api.ProductDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Locale

import kotlin.math.round

/**
 * Purchase screen that acts as its own billing result listener; the listener is attached to the
 * view model just before a restore or purchase starts.
 */
class SubsFragment : Fragment(), PurchaseResultListener, TabsVisibilityController {

	private val analytics: Analytics by inject()

	private lateinit var binding: FragmentSubsBinding
	private lateinit var billingViewModel: BillingViewModel


	/**
	 * Optional request parameters; when non-empty they force checkPlans to reload packets even if
	 * some are already cached.
	 */
	private var params: HashMap<String, String>? = null

	companion object {
		/**
		 * Packs the parameters as a Serializable argument so they survive fragment recreation;
		 * onCreate reads them back under the same key.
		 */
		fun newInstance(params: HashMap<String, String>) = SubsFragment().apply {
			val args = Bundle()
			args.putSerializable(ARG_PARAMS, params )
			this.arguments = args
		}

		const val ARG_PARAMS = "arg-params"
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A safe cast, so a missing or mistyped argument leaves params null, which checkPlans
		// treats like an empty map.
		params = arguments?.getSerializable(ARG_PARAMS) as? HashMap<String, String>
		billingViewModel = BillingViewModel(activity!!.application)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentSubsBinding.inflate(inflater, container, false)

		// All listeners and the plan loading start here, so every view recreation re-runs
		// checkPlans against the current manager state.
		setupSubviews()

		return binding.root
	}

	override fun onPause() {
		super.onPause()

		// Each lifecycle call builds a new RecordingsManager; stopping here pairs with the start
		// in onResume.
		RecordingsManager().stopRecording()
	}

	override fun onResume() {
		super.onResume()

		RecordingsManager().startRecording()
	}

	override fun hasTabs(): Boolean{
		return true
	}

	private fun setupSubviews() {

		// Restore reuses the purchase listener: the results arrive in purchaseConfirmed or
		// noPurchasesFound.
		binding.tvRestore.setOnClickListener {
			billingViewModel.attachListener(this)
			billingViewModel.loadPurchases()
		}
		binding.ibBack.setOnClickListener {
			activity?.onBackPressedDispatcher?.onBackPressed()
		}
		binding.tvTos.setOnClickListener {
			startActivity(TosActivity.newInstance(requireContext()))
		}
		binding.tvPrivacy.setOnClickListener {
			startActivity(Intent().apply {
				action = Intent.ACTION_VIEW
				data = Uri.parse(getString(R.string.privacy_url))
			})
		}

		// Selection state comes from the plan toggle handlers below, which set isSelected on
		// exactly one of the two buttons; with neither selected, only the button state is reset.
		binding.btPurchase.setOnClickListener {
			if (binding.btPlan1.isSelected) {
				(binding.btPlan1.tag as ProductDetails).let { details ->
					val packet = binding.btPlan1.getTag(R.id.actionUp) as? Packet
					subscribe(details, packet)
				}
			} else if (binding.btPlan12.isSelected) {
				(binding.btPlan12.tag as ProductDetails).let { details ->
					val packet = binding.btPlan12.getTag(R.id.actionUp) as? Packet
					subscribe(details, packet)
				}
			} else {
				stopLoadingAnimation()
			}
		}

		// The yearly custom card and its button share one path: details come from the card's tag,
		// the Packet from the title's tag, both set in populateCustomPlans.
		binding.vgCustom12.setOnClickListener {
			val detailes = binding.vgCustom12.tag as? ProductDetails
			if (detailes != null) {
				val packet = binding.tvCustom12Title.tag as? Packet
				subscribe(detailes, packet)
			}
		}
		binding.btCustom12.setOnClickListener {
			val detailes = binding.vgCustom12.tag as? ProductDetails
			if (detailes != null) {
				val packet = binding.tvCustom12Title.tag as? Packet
				subscribe(detailes, packet)
			}
		}
		// The monthly custom card holds either ProductDetails, which means it is bought through
		// billing, or a Packet, which means it is activated on the server. populateCustomPlans
		// decides which one.
		binding.vgCustom1.setOnClickListener {
			if (binding.vgCustom1.tag as? ProductDetails != null) {
				val detailes = binding.vgCustom1.tag as? ProductDetails
				if (detailes != null) subscribe(detailes, null)
			} else {
				val packet = binding.vgCustom1.tag as? Packet
				if (packet != null) activate(packet)
			}
		}
		binding.btCustom1.setOnClickListener {
			if (binding.vgCustom1.tag as? ProductDetails != null) {
				val detailes = binding.vgCustom1.tag as? ProductDetails
				if (detailes != null) subscribe(detailes, null)
			} else {
				val packet = binding.vgCustom1.tag as? Packet
				if (packet != null) activate(packet)
			}
		}

		// Selecting the monthly plan clears the offer decoration that the yearly handler may have
		// shown. It then renders title, price and description from the Packet templates. Both tags
		// must be set by populateRegularPlans, because the casts here are not safe casts.
		binding.btPlan1.setOnClickListener {
			binding.btPlan1.isSelected = true
			binding.btPlan12.isSelected = false

			val details = binding.btPlan1.tag as ProductDetails

			val packet = binding.btPlan1.getTag(R.id.actionUp) as Packet
			val packets = MembershipPlansManager.instance.packets ?: emptyList()

			binding.tvSubPrice.setTextColor(Color.WHITE)
			binding.vOfferBorders.visibility = View.GONE
			binding.ivOfferBalloons.visibility = View.GONE
			binding.ivOfferStars.visibility = View.GONE
			binding.tvOfferLabel.visibility = View.GONE
			binding.tvSubTitle.text = packet.title
			// The offer argument is 0.0 when the first phase price equals the last, so a plan with
			// no discount passes no separate offer. For example, first 29.99 and last 29.99 passes
			// 0.0, while 19.99 against 29.99 passes 19.99. A missing or non-numeric duration falls
			// back to 12.
			binding.tvSubPrice.text = (packet.priceFormat ?: "{full_price}").processed(
				details.lastPriceValue(),
				if (details.firstPriceValue(packet.offerId) == details.lastPriceValue()) 0.0
				else details.firstPriceValue(packet.offerId),
				details.firstCurrencyCode(packet.offerId),
				packet.duration?.toIntOrNull() ?: 12,
				shouldRoundFullPrice = true,
				baseSize = 20,
				baseColor = binding.tvSubPrice.currentTextColor,
				baseBold= false,
				priceSize = 32,
				priceColor = binding.tvSubPrice.currentTextColor,
				priceBold= true,
				offerSize = 32,
				offerColor = binding.tvSubPrice.currentTextColor,
				offerBold= true,
				priceMonthlySize = 32,
				priceMonthlyColor = binding.tvSubPrice.currentTextColor,
				priceMonthlyBold = true,
				offerMonthlySize = 32,
				offerMonthlyColor = binding.tvSubPrice.currentTextColor,
				offerMonthlyBold = true,
				realOffer = false
			)
			binding.tvSubEconomy.text = ""
			val text = packet.text
			binding.ivSubLogo.setImageResource(R.drawable.icon_1m)
			// With a single packet the screen shows the yearly icon and hides the description
			// entirely, instead of leaving its space reserved.
			if (packets.count() == 1) {
				binding.ivSubLogo.setImageResource(R.drawable.icon_12m)
				binding.tvSubText.visibility = View.GONE
			} else if (text.isNullOrBlank()) {
				binding.tvSubText.visibility = View.INVISIBLE
			} else {
				// Converts the view's pixel text size to sp for the span sizes. For example, 28px
				// at a scaledDensity of 2.0 gives 14.
				val textSize = ((binding.tvSubText.textSize) / resources.displayMetrics.scaledDensity).toInt()
				binding.tvSubText.text = text.processed(
					details.lastPriceValue(),
					if (details.firstPriceValue(packet.offerId) == details.lastPriceValue()) 0.0
					else details.firstPriceValue(packet.offerId),
					details.firstCurrencyCode(packet.offerId),
					packet.duration?.toIntOrNull() ?: 12,
					shouldRoundFullPrice = true,
					baseSize = textSize,
					baseColor = binding.tvSubText.currentTextColor,
					baseBold= false,
					priceSize = textSize,
					priceColor = binding.tvSubText.currentTextColor,
					priceBold= true,
					offerSize = textSize,
					offerColor = binding.tvSubText.currentTextColor,
					offerBold= true,
					priceMonthlySize = textSize,
					priceMonthlyColor = binding.tvSubText.currentTextColor,
					priceMonthlyBold = true,
					offerMonthlySize = textSize,
					offerMonthlyColor = binding.tvSubText.currentTextColor,
					offerMonthlyBold= true,
					realOffer = false
				)
				binding.tvSubText.visibility = View.VISIBLE
			}
		}
		// Selecting the yearly plan adds the gold offer decoration only when some packet is
		// flagged as an offer. It also computes the economy line, which the monthly handler
		// blanks.
		binding.btPlan12.setOnClickListener {
			binding.btPlan1.isSelected = false
			binding.btPlan12.isSelected = true

			val details = binding.btPlan12.tag as ProductDetails

			val packet = binding.btPlan12.getTag(R.id.actionUp) as Packet
			val packets = MembershipPlansManager.instance.packets ?: emptyList()
			if (packets.find { it.isOffer == true } != null) {
				binding.tvSubPrice.setTextColor(ContextCompat.getColor(requireContext(), R.color.goldArc))
				binding.vOfferBorders.visibility = View.VISIBLE
				binding.ivOfferBalloons.visibility = View.VISIBLE
				binding.ivOfferStars.visibility = View.VISIBLE
			 	binding.tvOfferLabel.visibility = View.VISIBLE
			}
			binding.tvSubTitle.text = packet.title
			binding.tvSubPrice.text = (packet.priceFormat ?: "{full_price}").processed(
				details.lastPriceValue(),
				if (details.firstPriceValue(packet.offerId) == details.lastPriceValue()) 0.0
				else details.firstPriceValue(packet.offerId),
				details.firstCurrencyCode(packet.offerId),
				packet.duration?.toIntOrNull() ?: 12,
				shouldRoundFullPrice = true,
				baseSize = 20,
				baseColor = binding.tvSubPrice.currentTextColor,
				baseBold= false,
				priceSize = 32,
				priceColor = binding.tvSubPrice.currentTextColor,
				priceBold= true,
				offerSize = 32,
				offerColor = binding.tvSubPrice.currentTextColor,
				offerBold= true,
				priceMonthlySize = 32,
				priceMonthlyColor = binding.tvSubPrice.currentTextColor,
				priceMonthlyBold = true,
				offerMonthlySize = 32,
				offerMonthlyColor = binding.tvSubPrice.currentTextColor,
				offerMonthlyBold= true,
				realOffer = false,
			)

			val textSize = ((binding.tvSubEconomy.textSize) / resources.displayMetrics.scaledDensity).toInt()
			// Economy is measured against the first plan's price over this plan's duration
			val shortestPacket = MembershipPlansManager.instance.packets
				?.sortedBy { it.duration.toIntOrNull() }
				?.first() ?: packet
			val shortestDetails = MembershipPlansManager.instance.allDetails().firstOrNull { it.productId == shortestPacket.id }
			// This is the undiscounted cost of buying the shortest plan repeatedly for this plan's
			// duration. For example, a monthly price of 4.99 with duration "12" gives 59.88. If no
			// details match the shortest packet, the value is 0.0.
			val fullPriceValue = (shortestDetails?.lastPriceValue() ?: 0.0) * packet.duration!!.toDouble()
			// Unlike the price line, the comparison value here falls back to the last price
			// instead of 0.0 when no discount exists. realOffer is true only when the packet names
			// an offer id.
			binding.tvSubEconomy.text = packet.economy?.processed(
				fullPriceValue,
				if (details.firstPriceValue(packet.offerId) == details.lastPriceValue()) details.lastPriceValue()
				else details.firstPriceValue(packet.offerId),
				details.firstCurrencyCode(packet.offerId),
				packet.duration?.toIntOrNull() ?: 12,
				shouldRoundFullPrice = true,
				baseSize = textSize,
				baseColor = binding.tvSubEconomy.currentTextColor,
				baseBold= false,
				priceSize = textSize,
				priceColor = binding.tvSubEconomy.currentTextColor,
				priceBold= true,
				offerSize = textSize,
				offerColor = binding.tvSubEconomy.currentTextColor,
				offerBold= true,
				priceMonthlySize = textSize,
				priceMonthlyColor = binding.tvSubEconomy.currentTextColor,
				priceMonthlyBold = true,
				offerMonthlySize = textSize,
				offerMonthlyColor= binding.tvSubEconomy.currentTextColor,
				offerMonthlyBold = true,
				realOffer = packet.offerId.isNullOrBlank() == false
			)
			binding.ivSubLogo.setImageResource(R.drawable.icon_12m)
			val text = packet.text
			if (text.isNullOrBlank()) {
				binding.tvSubText.visibility = View.INVISIBLE
			} else {
				val textSize = ((binding.tvSubText.textSize) / resources.displayMetrics.scaledDensity).toInt()
				binding.tvSubText.text = text.processed(
					details.lastPriceValue(),
					if (details.firstPriceValue(packet.offerId) == details.lastPriceValue()) 0.0
					else details.firstPriceValue(packet.offerId),
					details.firstCurrencyCode(packet.offerId),
					packet.duration?.toIntOrNull() ?: 12,
					shouldRoundFullPrice = true,
					baseSize = textSize,
					baseColor = binding.tvSubText.currentTextColor,
					baseBold= false,
					priceSize = textSize,
					priceColor = binding.tvSubText.currentTextColor,
					priceBold= true,
					offerSize = textSize,
					offerColor = binding.tvSubText.currentTextColor,
					offerBold= true,
					priceMonthlySize = textSize,
					priceMonthlyColor = binding.tvSubText.currentTextColor,
					priceMonthlyBold = true,
					offerMonthlySize = textSize,
					offerMonthlyColor = binding.tvSubText.currentTextColor,
					offerMonthlyBold= true,
					realOffer = false
				)
				binding.tvSubText.visibility = View.VISIBLE
			}
		}
		// Hides every plan container first, so nothing shows until populatePlans decides which
		// layout applies.
		preparePlans()
		checkPlans()
		prepareChannels()
	}

	private fun activate(packet: Packet) {
		// Only packets flagged custom are activated. Any other Packet is ignored here.
		if (packet.custom != true) return

		billingViewModel.activatePacket(packet).observe(this) {
			System.out.print(it)
			if (it is ResultWrapper.GenericError) {

			} else if (it is ResultWrapper.Success) {
				// On success the task is cleared and restarted at MainActivity on TV devices, or
				// at TabsActivity otherwise, so the user cannot navigate back to this screen.
				if ((activity as? AppCompatActivity)?.isTv() == true) {
					startActivity(Intent(requireContext(), MainActivity::class.java).apply {
						flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
					})
				} else {
					startActivity(Intent(requireContext(), TabsActivity::class.java).apply {
						flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
					})
				}
			}
		}
	}

	/**
	 * Disabling the button stops further taps while a receipt is being submitted; the animated
	 * drawable replaces the cart icon until stopLoadingAnimation.
	 */
	private fun startLoadingAnimation() {
		binding.btPurchase.isEnabled = false
		val animation = ContextCompat.getDrawable(requireContext(), R.drawable.icon_loading)
			as AnimationDrawable
		binding.btPurchase.setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null)
		animation.start()
		binding.btPurchase.alpha = 0.72f
	}

	private fun stopLoadingAnimation() {
		// Called from asynchronous billing and network callbacks, so it returns early once the
		// fragment is detached.
		if (!isAdded) return

		binding.btPurchase.isEnabled = true
		binding.btPurchase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shopping_cart, 0, 0, 0)
		binding.btPurchase.alpha = 1.0f
	}

	/**
	 * A missing session or a blank session id is recorded to Crashlytics as a non-fatal exception.
	 * The code then fetches a new session instead of purchasing directly.
	 */
	private fun subscribe(product: ProductDetails, packet: Packet?) {
		val session = if (OttSessionStorage.instance.session == null) {
			FirebaseCrashlytics.getInstance().recordException(
				IllegalArgumentException("User tries to purchase while he has no session")
			)
			true
		} else if (OttSessionStorage.instance.session?.id.isNullOrBlank()) {
			FirebaseCrashlytics.getInstance().recordException(
				IllegalArgumentException("User tries to purchase while he has no id")
			)
			true
		} else {
			false
		}
		if (session) {
			loadSession(product)
		} else {
			performPurchase(product, packet)
		}
	}

	private fun performPurchase(product: ProductDetails, packet: Packet?) {

		val externalId = OttSessionStorage.instance.session?.id
		// The session id is passed to the billing flow as the external account id. Without it no
		// purchase is started.
		if (externalId.isNullOrBlank()) return

		billingViewModel.attachListener(this)
		// With no offer id the last offer token on the product is used; otherwise the token
		// matching the offer id is used. Either lookup falls back to an empty string.
		if (packet?.offerId.isNullOrBlank()) {
			billingViewModel.purchase(product, product.lastOfferToken() ?: "", requireActivity(), externalId)
		} else {
			billingViewModel.purchase(product, product.offerToken(packet?.offerId!!) ?: "", requireActivity(), externalId)
		}
	}

	private fun loadSession(product: ProductDetails) {
		// On success only the first returned session is stored, both in SharedPrefs as the user id
		// and in OttSessionStorage. The purchase then resumes with a null packet, so it takes the
		// last-offer-token path. An empty data list does nothing, while a null value shows the
		// second toast.
		billingViewModel.loadSession().observe(this) {
			if (it is ResultWrapper.GenericError) {
				Toast.makeText(requireContext(), "Impossible to process request", Toast.LENGTH_LONG).show()
			} else if (it is ResultWrapper.Success) {
				it.value?.let {
					it.data?.firstOrNull()?.let {
						SharedPrefs(requireContext()).setUserId(it.dealer_id)
						OttSessionStorage.instance.session = it
						performPurchase(product, null)
					}
				}?: Toast.makeText(requireContext(), "Impossible to process data", Toast.LENGTH_LONG).show()
			}
		}
	}

	private fun preparePlans() {
		binding.tvTitle2.visibility = View.GONE
		binding.vgPlan.visibility = View.GONE
		binding.vgCustom.visibility = View.GONE
		binding.btPlan1.visibility = View.GONE
		binding.btPlan12.visibility = View.GONE
	}

	private fun checkPlans() {
		val packets = MembershipPlansManager.instance.packets
		// There are three cases. Packets are fetched when none are cached or when params are
		// present. Details alone are fetched when packets exist but details do not. The screen
		// populates immediately when both are ready.
		if (packets.isNullOrEmpty() || !params.isNullOrEmpty()) {
			(billingViewModel.loadPackets(params ?: hashMapOf())).observe(this) {
				if (it is ResultWrapper.Success) {
					MembershipPlansManager.instance.packets = it.value
					loadDetails()
				}
			}
		} else if (!MembershipPlansManager.instance.detailsAvailable()) {
			loadDetails()
		} else {
			populatePlans()
		}

	}

	private fun loadDetails() {
		// The observer is set before the request so a later details callback reaches
		// populatePlans; populatePlans clears it again once it runs.
		MembershipPlansManager.instance.detailsObserver = { populatePlans() }
		// Called only after packets are set, so the non-null assertion holds on both paths from
		// checkPlans.
		billingViewModel.loadDetails(MembershipPlansManager.instance.packets!!.map { it.id })
	}

	private fun prepareChannels() {
		// When no channel count result is available, the benefit text uses 250 total and 150 Full
		// HD channels.
		val total = (ChannelsCountManager.instance.result?.total ?: 250)
		val hd = (ChannelsCountManager.instance.result?.fullhd ?: 150)
		binding.tvBenefits.text = getString(R.string.purchase_subscription_benefits, total, hd)
	}

	private fun populatePlans() {
		// Returns while details are still missing and keeps the observer installed for the next
		// notification.
		if (!MembershipPlansManager.instance.detailsAvailable()) return
		MembershipPlansManager.instance.detailsObserver = null

		val packets = MembershipPlansManager.instance.packets ?: emptyList()
		// Any packet flagged custom switches the whole screen to the two-card layout, whatever the
		// other packets are.
		val hasCustoms = packets.find { it.custom == true } != null
		val hasOffers = packets.find { it.isOffer == true } != null
		if (hasCustoms) {
			populateCustomPlans(packets)
		} else {
			populateRegularPlans(packets, hasOffers)
		}
	}

	/**
	 * Expects at least two packets: index 0 fills the yearly card and index 1 fills the monthly
	 * card.
	 */
	private fun populateCustomPlans(packets: List<Packet>) {
		binding.vgCustom.visibility = View.VISIBLE
		binding.tvOfferLabel.visibility = View.GONE

		val yearlyPacket = packets[0]
		binding.tvCustom12Title.text = yearlyPacket.title
		binding.tvCustom12Title.tag = yearlyPacket
		MembershipPlansManager.instance.find(yearlyPacket.id)?.let {
			binding.vgCustom12.tag = it
			// The currency code is mapped to a symbol through CurrencyHelper; an unknown code is
			// shown as the code itself.
			val currency = CurrencyHelper.currencySymbols[it.firstCurrencyCode(yearlyPacket.offerId)]
				?: it.firstCurrencyCode(yearlyPacket.offerId)
			// With no discount the shown price is the offer price, and the struck full price is
			// that value doubled and rounded to a whole number. For example, 39.00 shows "39" and
			// a full price of "78", each followed by the currency.
			if (it.firstPriceValue(yearlyPacket.offerId) == it.lastPriceValue()) {
				val priceValue = it.firstPriceValue(yearlyPacket.offerId)
				val offerPrice = String.format(
					Locale.getDefault(), "%s %s",
					String.format(Locale.getDefault(), "%.2f", priceValue)
						.removeSuffix(".00").removeSuffix(",00"),
					currency
				)
				binding.tvCustom12Price.text = offerPrice + getString(R.string.year_suffix)
				val fullPrice = String.format(
					Locale.getDefault(), "%d %s",
					round(priceValue * 2).toInt(),
					currency
				)
				binding.tvCustom12Full.text = fullPrice + getString(R.string.year_suffix)
				binding.tvCustom12Info.text = yearlyPacket.text
					?.replace("{offer_price}", offerPrice)
					?.replace("{full_price}", fullPrice)
			} else {
				// With a discount the full price is twice the last phase price, and the offer
				// price is the first phase price, each formatted with zero cents trimmed.
				val fullPrice = String.format(
					Locale.getDefault(), "%s %s",
					String.format(Locale.getDefault(), "%.2f", it.lastPriceValue() * 2)
						.removeSuffix(".00").removeSuffix(",00"),
					currency
				)
				binding.tvCustom12Full.text = fullPrice + getString(R.string.year_suffix)
				val offerPrice = String.format(
					Locale.getDefault(), "%s %s",
					String.format(Locale.getDefault(), "%.2f", it.firstPriceValue(yearlyPacket.offerId))
						.removeSuffix(".00").removeSuffix(",00"),
					currency
				)
				binding.tvCustom12Price.text = offerPrice + getString(R.string.year_suffix)
				binding.tvCustom12Info.text = yearlyPacket.text
					?.replace("{offer_price}", offerPrice)
					?.replace("{full_price}", fullPrice)
			}
		}

		val monthlyPacket = packets[1]
		binding.tvCustom1Title.text = monthlyPacket.title
		val monthlyDetails = MembershipPlansManager.instance.find(monthlyPacket.id)
		// Billing details are used only for a non-custom packet. A custom or unmatched packet puts
		// the Packet itself in the tag, so a click activates it instead.
		if (monthlyDetails != null && monthlyPacket.custom != true) {
			binding.vgCustom1.tag = monthlyDetails
			val price = String.format(
				Locale.getDefault(), "%.2f %s",
				monthlyDetails.lastPriceValue(),
				CurrencyHelper.currencySymbols[monthlyDetails.firstCurrencyCode(monthlyPacket.offerId)]
					?: monthlyDetails.firstCurrencyCode(monthlyPacket.offerId)
			)
			binding.tvCustom1Price.text = price + getString(R.string.month_suffix)
			binding.tvCustom1Info.text = monthlyPacket.text?.replace("{full_price}", price)
		} else {
			binding.vgCustom1.tag = monthlyPacket
			binding.tvCustom1Price.text = monthlyPacket.action
			binding.tvCustom1Info.text = monthlyPacket.text
			binding.btCustom1.text = getString(R.string.activate_now)
		}
	}

	private fun populateRegularPlans(packets: List<Packet>, hasOffers: Boolean) {
		binding.vgPlan.visibility = View.VISIBLE
		binding.vgOfferBackground.visibility = View.VISIBLE

		binding.tvSubTitle.setTextColor(Color.WHITE)
		// Regular plans always use white title and text with a gold price, whatever colours the
		// custom layout or earlier selections left behind.
		binding.tvSubPrice.setTextColor(Color.parseColor("#F2C837"))
		binding.tvSubText.apply {
			setTextColor(Color.WHITE)
			alpha = 0.8f
		}
		if (hasOffers) {
			binding.tvTitle2.visibility = View.GONE
			binding.vOfferBorders.visibility = View.VISIBLE
			binding.ivOfferBalloons.visibility = View.VISIBLE
			binding.ivOfferStars.visibility = View.VISIBLE
			binding.tvOfferLabel.visibility = View.VISIBLE
		} else {
			binding.tvTitle2.visibility = View.VISIBLE
			binding.vOfferBorders.visibility = View.GONE
			binding.ivOfferBalloons.visibility = View.GONE
			binding.ivOfferStars.visibility = View.GONE
			binding.tvOfferLabel.visibility = View.GONE
		}

		// With fewer than two packets the secondary title stays hidden even when there are no
		// offers.
		if (packets.size < 2)  {
			binding.tvTitle2.visibility = View.GONE
		}
		for (i in packets.indices) {
			MembershipPlansManager.instance.find(packets[i].id)?.let { packet ->
				if (packet.firstBillingPeriod(packets[i].offerId) == "P1M") {
					binding.btPlan1.tag = packet
					binding.btPlan1.setTag(R.id.actionUp, packets[i])
					binding.btPlan1.visibility = View.VISIBLE
					binding.btPlan1.text = packets[i].action
				} else if (packet.firstBillingPeriod(packets[i].offerId) == "P1Y") {
					binding.btPlan12.tag = packet
					binding.btPlan12.setTag(R.id.actionUp, packets[i])
					binding.btPlan12.visibility = View.VISIBLE
					binding.btPlan12.text = packets[i].action
				}
			}
		}

		// Picks the default selection by simulating a tap. With several packets the yearly plan is
		// selected and the toggle row shown; with one packet the monthly plan is selected and the
		// row hidden.
		if (packets.size > 1) {
			binding.vgPlans.visibility = View.VISIBLE
			binding.btPlan12.performClick()
		} else {
			binding.vgPlans.visibility = View.GONE
			binding.btPlan1.performClick()
		}
	}

	override fun purchaseConfirmed(
		token: String,
		signature: String,
		subId: String,
		orderId: String,
		packageName: String
	) {
		// Billing can report after the fragment is detached; the early return keeps requireContext
		// from being called then.
		if (!isAdded) return

		// The price sent to analytics is the matching packet's cost, or "unknown" when the packet
		// list or its cost is null.
		val price = MembershipPlansManager.instance
			.packets
			?.first { it.id == subId }
			?.cost ?: "unknown"
		startLoadingAnimation()
		analytics.logPurchase(requireContext(), orderId, price, subId)
		// The stored access token identifies the device for the receipt submission, with "unknown"
		// used when none is stored.
		val device = SharedPrefs(requireContext()).accessToken ?: "unknown"
		// Either result opens PurchaseResultFragment, with the first flag true only on success.
		// The loading state then ends whatever the outcome.
		billingViewModel.submitReceipt(device, token, signature, subId, packageName).observe(this) {
			System.out.print(it)
			if (it is ResultWrapper.GenericError) {
				it.error?.getString("error")
				PurchaseResultFragment(false, false)
					.show(childFragmentManager, "PurchaseResultFragment")
			} else if (it is ResultWrapper.Success) {
				PurchaseResultFragment(true, false)
					.show(childFragmentManager, "PurchaseResultFragment")
			}
			stopLoadingAnimation()
		}
	}

	override fun noPurchasesFound() {
		if (!isAdded) return

		// The same result dialog with both flags set is used when a restore finds nothing.
		PurchaseResultFragment(true, true)
			.show(childFragmentManager, "PurchaseResultFragment")
		stopLoadingAnimation()
	}

	override fun subscriptionsNotSupported() {
		if (!isAdded) return

		// The user is told by toast instead of the result dialog, and the purchase button is
		// re-enabled.
		Toast.makeText(requireContext(), R.string.subs_not_suppoorted, Toast.LENGTH_LONG).show()
		stopLoadingAnimation()
	}
}
