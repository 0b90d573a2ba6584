package cc.syririx.huawei.scan.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentScanResultBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ScanResultFragment(
	val message: String,
	val deviceName: String?,
	val success: Boolean,
	val callback: ScanResultCallback?,
) : BottomSheetDialogFragment() {

	/** For the fragment manager, which builds the sheet again (after a rotation, say) with its arguments. */
	constructor() : this("", null, false, null)

	init {
		// Kept by the fragment manager and handed back to a sheet that it builds again.
		arguments = Bundle().apply {
			putString("message", message)
			putString("deviceName", deviceName)
			putBoolean("success", success)
		}
	}

	companion object {
		const val TAG = "ScanResultFragment"
	}

	private lateinit var binding: FragmentScanResultBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentScanResultBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run in onCreate, before the dialog is built, for the theme to take effect.
		setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.tvTitle.text = getString(if (requireArguments().getBoolean("success")) R.string.scan_result_title else R.string.scan_result_title_failed)
		// A non-empty device name replaces the message; null or empty falls back to the message.
		if (requireArguments().getString("deviceName").isNullOrEmpty()) {
			binding.tvText.text = requireArguments().getString("message")
		} else {
			binding.tvText.text = requireArguments().getString("deviceName")
		}
		binding.btClose.setOnClickListener {
			// Unlike dismiss(), this does not throw if the state was already saved.
			dismissAllowingStateLoss()
		}
	}

	override fun onDestroy() {
		// Sent from onDestroy, so it fires for the button, a swipe or back alike, before the
		// fragment is torn down; not when the screen is only built again for a new configuration.
		if (activity?.isChangingConfigurations != true) callback?.scanResultClosed()
		super.onDestroy()
	}
}
