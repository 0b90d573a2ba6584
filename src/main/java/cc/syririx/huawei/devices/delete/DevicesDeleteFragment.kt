/*
 * Bottom sheet that asks the user to confirm removing one device. Delete passes the device to the
 * callback and Cancel reports a cancel; both close the sheet. Back or a tap outside goes through
 * onCancel, which also reports a cancel to the callback.
 */
package cc.syririx.huawei.devices.delete

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentDevicesDeleteBinding
import cc.syririx.huawei.repository.OttDevice
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks whether the given device should be removed from the account; the answer goes to the
 * callback. Dismissing the sheet without an answer counts as a cancel.
 */
class DevicesDeleteFragment(
    private val device: OttDevice,
    private val callback: DevicesDeleteFragmentCallback
) : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentDevicesDeleteBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDevicesDeleteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A device with no name gets an empty name in the text.
        binding.tvText.text = getString(R.string.devices_delete_text, device.deviceName ?: "")
        binding.btDelete.setOnClickListener {
            callback.confirmDeviceDelete(device)
            // dismissAllowingStateLoss lets the sheet close even after the activity has saved its
            // state.
            dismissAllowingStateLoss()
        }
        binding.btCancel.setOnClickListener {
            callback.cancelDeviceDelete()
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback.cancelDeviceDelete()
    }
}
