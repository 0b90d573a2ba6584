/*
 * Shows one screen, picked by an id, as a full-screen dialog filled from the view model's lookup.
 * newInstance stores the id in the arguments, and onCreate reads it back and sets the dialog
 * style. onCreateView inflates the binding, wires the close, back and support handlers through
 * setupSubviews, then observes checkScreen(screenId). Each Success toggles the picture, title,
 * text and support sections from the returned fields. Errors and other results leave the inflated
 * layout unchanged.
 */
package cc.syririx.huawei.dynamicscreen

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.FragmentDynamicScreenBinding
import cc.syririx.huawei.help.HelpFragment
import cc.syririx.huawei.repository.ResultWrapper

/**
 * Build it through newInstance, because onCreate throws when the screen id argument is absent.
 */
class DynamicScreenFragment : DialogFragment() {
    private val viewModel: DynamicScreenViewModel by viewModels()
    private lateinit var binding: FragmentDynamicScreenBinding
    /**
     * Set in onCreate and first read in onCreateView, so it is initialised before any lookup
     * starts.
     */
    private lateinit var screenId: String

    companion object {
        const val ARG_SCREEN_ID = "arg-screen-id"

        fun newInstance(screenId: String): DynamicScreenFragment {
            val args = bundleOf(ARG_SCREEN_ID to screenId)

            return DynamicScreenFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id comes from the fragment arguments, which are restored when the fragment is
        // recreated. A missing or null id fails with IllegalArgumentException.
        screenId = arguments?.getString(ARG_SCREEN_ID)
            ?: throw IllegalArgumentException("There should be screen id in arguments")
        // The style is set here, before the dialog is built, so the full-screen theme applies to
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDynamicScreenBinding.inflate(inflater, container, false)
        // Listeners are attached only after binding is assigned, since setupSubviews reads its
        // views.
        setupSubviews()

        // Observing with viewLifecycleOwner stops updates once this view is destroyed.
        viewModel.checkScreen(screenId).observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResultWrapper.GenericError -> {
                }

                is ResultWrapper.Success -> {
                    // a missing response hides every section
                    result.value.run {
                        // picture
                        if (this?.picture.isNullOrBlank()) {
                            // The caption is hidden together with the picture, so it never shows
                            // on its own: picture "" with pictureText "Hi" hides both.
                            binding.ivPicture.isVisible = false
                            binding.tvPictureTitle.isVisible = false
                        } else {
                            binding.ivPicture.isVisible = true
                            Glide.with(this@DynamicScreenFragment)
                                .load(this?.picture)
                                .into(binding.ivPicture)

                            // A picture with a blank caption still shows the image.
                            if (this?.pictureText.isNullOrBlank()) {
                                binding.tvPictureTitle.isVisible = false
                            } else {
                                binding.tvPictureTitle.isVisible = true
                                binding.tvPictureTitle.text = this?.pictureText
                            }
                        }

                        // title
                        if (this?.title.isNullOrBlank()) {
                            binding.tvTitle.isVisible = false
                        } else {
                            binding.tvTitle.isVisible = true
                            binding.tvTitle.text = this?.title
                        }

                        // text
                        if (this?.text.isNullOrBlank()) {
                            binding.tvText.isVisible = false
                        } else {
                            binding.tvText.isVisible = true
                            binding.tvText.text = this?.text
                        }

                        // buttons
                        if (this?.showSupport == true) {
                            // Only an explicit true shows both buttons; false, null or a null
                            // response hides them.
                            binding.btTelegram.isVisible = true
                            binding.btWhatsapp.isVisible = true
                        } else {
                            binding.btTelegram.isVisible = false
                            binding.btWhatsapp.isVisible = false
                        }
                    }
                }

                else -> {
                }
            }
        }

        return binding.root
    }

    private fun setupSubviews() {
        binding.ibClose.setOnClickListener {
            dismiss()
        }

        binding.btTelegram.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(HelpFragment.telegram)))
            // Dismisses without a state-saving check, which matters when the external app has
            // already taken the foreground.
            dismissAllowingStateLoss()
        }

        binding.btWhatsapp.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(HelpFragment.whatsapp(requireContext()))
                )
            )
            dismissAllowingStateLoss()
        }

        dialog!!.window?.let { window ->
            window.decorView.systemUiVisibility = 0
            window.statusBarColor = Color.BLACK
            window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.dimColor)))
        }

        dialog!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                // Returning true consumes the back key; any other key returns false and keeps the
                // dialog's default handling.
                return@setOnKeyListener true
            }
            false
        }
    }
}
