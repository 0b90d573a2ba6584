/*
 * Bottom sheet with a single close button. It uses the same theme as the delete sheet, set in
 * onCreate.
 */
package cc.syririx.huawei.devices.limit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentDevicesLimitBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shown instead of the scanner when the account already has as many devices as its limit allows.
 */
class DevicesLimitFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentDevicesLimitBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDevicesLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing allows state loss, so a tap that comes after the activity saved its state still
        // dismisses the sheet.
        binding.btClose.setOnClickListener { dismissAllowingStateLoss() }
    }
}
