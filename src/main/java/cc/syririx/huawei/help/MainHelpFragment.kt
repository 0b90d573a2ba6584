/*
 * Help tab that opens the support links from HelpFragment's companion directly with a view intent,
 * with no sheet or callback in between.
 */
package cc.syririx.huawei.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cc.syririx.huawei.databinding.FragmentMainHelpBinding

/**
 * The Help tab of the phone home: the Telegram and WhatsApp support links.
 */
class MainHelpFragment : Fragment() {

    companion object {
        fun newInstance() = MainHelpFragment()
    }

    private lateinit var binding: FragmentMainHelpBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainHelpBinding.inflate(inflater, container, false)

        // The listeners are set on the views that were just inflated, so each new view gets its
        // own listeners.
        binding.btTelegram.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(HelpFragment.telegram)))
        }

        binding.btWhatsapp.setOnClickListener {
            // The message link is built on each tap, so it includes the current device id.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(HelpFragment.whatsapp(requireContext()))))
        }

        return binding.root
    }
}
