package cc.syririx.huawei.subs.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentPurchaseResultBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Result sheet of the purchase screens: (true, false) the backend verified the purchase,
 * (false, false) the backend refused it or failed, (true, true) a restore found no purchase.
 */
class PurchaseResultFragment(
	val success: Boolean,
	val nothingFound: Boolean,
) : BottomSheetDialogFragment() {

	private lateinit var binding: FragmentPurchaseResultBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Same bottom sheet theme as HelpFragment, set before the dialog is created.
		setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentPurchaseResultBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Success is tested first, so (false, true) also shows the error; nothingFound counts only
		// when success is true.
		binding.tvTitle.text = getString(
			when {
				!success -> R.string.purchase_result_error
				nothingFound -> R.string.purchase_result_nothing_found
				else -> R.string.purchase_result_success
			}
		)
		binding.btClose.setOnClickListener {
			// Allowing state loss lets the sheet close even after the state was saved.
			dismissAllowingStateLoss()
		}
	}
}
