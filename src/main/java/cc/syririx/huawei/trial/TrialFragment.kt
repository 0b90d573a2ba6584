/*
 * Shows a full-screen dialog whose one button closes the screen and then asks the registered
 * TrialFragmentCallback to connect a TV. The host must call setCallback before the button is
 * pressed, because with no callback set a click only goes back.
 */
package cc.syririx.huawei.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cc.syririx.huawei.databinding.FragmentTrialBinding

class TrialFragment : DialogFragment() {

    private lateinit var binding: FragmentTrialBinding

    private var callback: TrialFragmentCallback? = null

    fun setCallback(callback: TrialFragmentCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen theme with no title bar, so the dialog covers the whole window
        // instead of floating.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTrialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btConnect.setOnClickListener {
            // Sends a back press to the host activity before the callback runs; if the fragment is
            // detached, activity is null and only the callback fires.
            activity?.onBackPressedDispatcher?.onBackPressed()
            callback?.connectTV()
        }
    }

    companion object {

        const val TAG = "TrialFragment"
    }
}
