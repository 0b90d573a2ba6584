/*
 * Shows a bottom sheet naming the account to sign in with and forwards the user's choice to a
 * handler. onCreate sets the sheet style, onCreateView inflates the binding, and onViewCreated
 * wires both buttons and fills the account line. Each button calls its handler action with the
 * stored mode, then closes the sheet.
 */
package cc.syririx.huawei.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cc.syririx.huawei.R
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.databinding.FragmentAccountReminderBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet dialog reminding the user which account to sign in with. Source and mode are kept
 * in the arguments, so the sheet that the system recreates through the no-argument constructor
 * has them too; its handler is then the host activity.
 * @param source account provider name ("facebook", "google") or any other text shown as is
 */
class AccountReminderFragment() : BottomSheetDialogFragment() {

    constructor(
        source: String,
        handler: AccountReminderActionsHandler,
        mode: RegisterActivity.Mode
    ) : this() {
        arguments = Bundle().apply {
            putString(ARG_SOURCE, source)
            putSerializable(ARG_MODE, mode)
        }
        this.handler = handler
    }

    companion object {
        const val TAG = "AccountReminderFragment"
        private const val ARG_SOURCE = "arg-source"
        private const val ARG_MODE = "arg-mode"
    }

    /**
     * requireArguments throws when no arguments are set, and the non-null assertion throws when
     * the source key is absent.
     */
    private val source: String get() = requireArguments().getString(ARG_SOURCE)!!
    /**
     * The cast fails if the mode was never stored.
     */
    private val mode: RegisterActivity.Mode get() = requireArguments().getSerializable(ARG_MODE) as RegisterActivity.Mode
    /**
     * The fallback is checked on every read, so a host activity that doesn't implement the
     * interface leaves this null and the buttons only dismiss.
     */
    private var handler: AccountReminderActionsHandler? = null
        get() = field ?: activity as? AccountReminderActionsHandler

    private lateinit var binding: FragmentAccountReminderBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is assigned only here, so loadInfo and the listeners must run after
        // onCreateView.
        binding = FragmentAccountReminderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btContinue.setOnClickListener {
            proceed()
        }
        binding.btClose.setOnClickListener {
            cancel()
        }
        loadInfo()
    }

    private fun loadInfo() {
        // Only exact lowercase matches pick a preset; for example "Google" falls to the last
        // branch and is shown as typed.
        if (source == "facebook") {
            binding.tvAccount.setText(R.string.account_facebook)
            binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.bg_fb_social_button,
                0,
                0,
                0
            )
        } else if (source == "google") {
            binding.tvAccount.setText(R.string.account_google)
            binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.bg_google_social_button,
                0,
                0,
                0
            )
        } else {
            binding.tvAccount.text = source
            // Zero ids remove any icon set in the layout.
            binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
    }

    /**
     * positive action - Continue
     */
    private fun proceed() {
        handler?.accountReminderPositiveAction(mode)
        // Unlike dismiss, this doesn't throw when the host has already saved its state.
        dismissAllowingStateLoss()
    }

    /**
     * negative action - Use another way
     */
    private fun cancel() {
        handler?.accountReminderNegativeAction(mode)
        dismissAllowingStateLoss()
    }
}
