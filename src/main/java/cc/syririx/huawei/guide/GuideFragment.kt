/*
 * Shows a full-height bottom sheet guide. Its three brand buttons swap the picture and two
 * description texts in place. Its scan and skip buttons report to a GuideFragmentCallback and then
 * close the sheet.
 */
package cc.syririx.huawei.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentGuideBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GuideFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentGuideBinding

    /**
     * This field is not saved to the Bundle, so a recreated fragment has no callback until
     * setCallback is called again, and scan or skip then only dismiss.
     */
    private var callback: GuideFragmentCallback? = null

    fun setCallback(callback: GuideFragmentCallback?) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, so it belongs in onCreate rather than
        // onViewCreated.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // A peek height equal to the screen height makes the sheet open at full height rather
            // than partly visible.
            peekHeight = resources.displayMetrics.heightPixels
        }

        binding.btScan.setOnClickListener {
            callback?.scanQr()
            // dismissAllowingStateLoss avoids an exception when the click arrives after the host's
            // state was saved.
            dismissAllowingStateLoss()
        }

        binding.btSkip.setOnClickListener {
            callback?.skipScan()
            dismissAllowingStateLoss()
        }

        binding.btSamsung.setOnClickListener {
            binding.ivBrands.setImageResource(R.drawable.image_guide_tab1)
            binding.tvDescription1.setText(R.string.samsung_description1)
            binding.tvDescription2.setText(R.string.samsung_description2)
        }

        binding.btLg.setOnClickListener {
            binding.ivBrands.setImageResource(R.drawable.image_guide_tab2)
            binding.tvDescription1.setText(R.string.lg_description1)
            binding.tvDescription2.setText(R.string.lg_description2)
        }

        binding.btAndroid.setOnClickListener {
            binding.ivBrands.setImageResource(R.drawable.image_guide_tab3)
            binding.tvDescription1.setText(R.string.android_description1)
            binding.tvDescription2.setText(R.string.android_description2)
        }
    }

    companion object {
        const val TAG = "GuideFragment"
    }
}
