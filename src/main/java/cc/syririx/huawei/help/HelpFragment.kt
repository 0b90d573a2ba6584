/*
 * Bottom sheet with two support buttons. Each button builds its link, passes it to the callback to
 * open and closes the sheet. The link builders sit in the companion so the Help tab can open the
 * same links without the sheet.
 */
package cc.syririx.huawei.help

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.databinding.FragmentHelpBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Support dialog: each button hands its link to the callback and closes the dialog.
 */
class HelpFragment(private val callback: HelpFragmentCallback) : BottomSheetDialogFragment() {

    companion object {
        val telegram = "https://t.me/streaming_example_support"

        /**
         * The message is prefilled with this device's id so support can find the device.
         */
        fun whatsapp(context: Context): String {
            // The text is the localised template filled in with this device's id from shared
            // prefs.
            val text = context.getString(R.string.help_whatsapp_text, SharedPrefs(context).deviceId())
            // Uri.encode escapes the text, so spaces and symbols in it cannot break the query
            // string.
            return "https://wa.me/10000000000?text=" + Uri.encode(text)
        }
    }

    private lateinit var binding: FragmentHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btTelegram.setOnClickListener {
            callback.action(telegram)
            dismissAllowingStateLoss()
        }
        binding.btWhatsapp.setOnClickListener {
            // The link is built at tap time, so it carries the device id stored at that moment.
            callback.action(whatsapp(it.context))
            dismissAllowingStateLoss()
        }
    }
}
