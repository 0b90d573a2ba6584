package cc.syririx.huawei.devices.rename

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentDevicesRenameBinding
import cc.syririx.huawei.extensions.showSoftKeyboard
import cc.syririx.huawei.repository.OttDevice
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sheet with the device's current name in an edit field. Constructor arguments are not restored
 * when the system recreates a fragment, so the sheet is created fresh each time.
 */
class DevicesRenameFragment(
    private val device: OttDevice,
    private val callback: DevicesRenameFragmentCallback
) : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentDevicesRenameBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDevicesRenameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyboard variant of the sheet theme, since this sheet holds an edit field.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogWithKeyboardTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etName.setText(device.deviceName ?: "")
        // Places the cursor after the current name.
        binding.etName.setSelection(binding.etName.length())
        binding.etName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done goes through Save, so both share one handler. Returning false lets the
                // default Done handling run.
                binding.btSave.performClick()
            }
            false
        }

        binding.btSave.setOnClickListener {
            // The name is only trimmed, so an empty or unchanged name is passed on as well.
            val newName = binding.etName.text.toString().trim()
            callback.confirmDeviceRename(newName)
            dismissAllowingStateLoss()
        }

        binding.btCancel.setOnClickListener {
            callback.cancelDeviceRename()
            dismissAllowingStateLoss()
        }

        // Delayed, as in the other input sheets, so the sheet is laid out before the keyboard opens.
        Handler(Looper.getMainLooper()).postDelayed({
            // isAdded skips the keyboard call if the sheet has gone within the 300 ms.
            if (isAdded) showSoftKeyboard(binding.etName)
        }, 300)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back or a tap outside counts as cancel, so the caller can bring a swiped row back.
        super.onCancel(dialog)
        callback.cancelDeviceRename()
    }
}
