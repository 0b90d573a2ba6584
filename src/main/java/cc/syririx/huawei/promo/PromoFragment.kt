/*
 * Shows a bottom sheet whose two buttons report the user's choice to an optional callback and then
 * close the sheet. The callback comes from the secondary constructor or setCallback. A fragment
 * the framework recreates goes through the no-arg constructor, so its callback stays null until
 * set again, and clicks then only dismiss.
 */
package cc.syririx.huawei.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentPromoBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PromoFragment() : BottomSheetDialogFragment() {

    constructor(callback: PromoFragmentCallback) : this() {
        this.callback = callback
    }

    companion object {
        const val TAG = "PromoFragment"
    }

    private lateinit var binding: FragmentPromoBinding

    private var callback: PromoFragmentCallback? = null

    fun setCallback(callback: PromoFragmentCallback?) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPromoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is built, so the sheet picks up the custom
        // theme.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btAction.setOnClickListener {
            callback?.confirmPromo()
            // Allowing state loss lets the click close the sheet even after the host's state has
            // been saved.
            dismissAllowingStateLoss()
        }

        binding.btSkip.setOnClickListener {
            callback?.skipPromo()
            dismissAllowingStateLoss()
        }
    }
}
