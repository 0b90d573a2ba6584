/*
 * A bottom sheet collects an email address, enables its approve button only while the text fully
 * matches Android's email pattern, and asks the view model whether the address can be used.
 * Tapping approve, or Done on the keyboard while approve is enabled, runs the check; the button
 * stays disabled until the observed result arrives. An error result, a missing session id or an
 * existing account shows a toast and keeps the sheet open. Otherwise the session id and address go
 * to the callback and the sheet closes; cancel calls the negative action and closes.
 */
package cc.syririx.huawei.profile.addemail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.viewModels
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.databinding.FragmentAddEmailBinding
import cc.syririx.huawei.extensions.showSoftKeyboard
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.ResultWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale
import org.koin.android.ext.android.inject

class AddEmailFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so it may only be read once the view exists.
     */
    private lateinit var binding: FragmentAddEmailBinding
    private val viewModel by viewModels<AddEmailViewModel>()
    /**
     * Set by the host; when it is null, approve and cancel still close the sheet but report
     * nothing.
     */
    var callback: AddEmailFragmentCallback? = null
    private val errorManager: ErrorManager by inject()
    private val prefs by inject<SharedPrefs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogWithKeyboardTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btApprove.setOnClickListener {
            checkEmail()
        }

        binding.btCancel.setOnClickListener {
            callback?.negativeAction()
            dismissAllowingStateLoss()
        }

        binding.etEmail.setOnEditorActionListener { _, actionId, _ ->
            // performClick ignores the disabled state, so it is checked here.
            if (actionId == EditorInfo.IME_ACTION_DONE && binding.btApprove.isEnabled) {
                binding.btApprove.performClick()
            }
            // Returning false leaves the editor's own handling of the action in place.
            return@setOnEditorActionListener false
        }
        binding.etEmail.addTextChangedListener(fieldValueWatcher)
        // After 300 ms the keyboard opens and the cursor moves past any existing text.
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftKeyboard(binding.etEmail)
            binding.etEmail.setSelection(binding.etEmail.length())
        }, 300)
    }

    private fun checkEmail() {
        val email = binding.etEmail.text.toString()
        // An empty or malformed address is not sent.
        if (!validEmail(email)) return
        // This blocks repeat taps while a request is pending; any result turns the button back on.
        binding.btApprove.isEnabled = false
        // checkNotNull throws if no access token is stored.
        viewModel.checkAvailability(
            checkNotNull(SharedPrefs(requireContext()).accessToken), email,
            getString(R.string.error_email_taken)
        ).observe(viewLifecycleOwner) {
            binding.btApprove.isEnabled = true
            if (it is ResultWrapper.GenericError) {
                val errorMessage = errorManager.errorMessage(it.error)

                Toast.makeText(binding.tvTitle.context, errorMessage, Toast.LENGTH_LONG)
                    .show()
            } else if (it is ResultWrapper.Success) {
                // A success with a null value or an empty session id is still a failure: for
                // example, a missing error code falls back to DEFAULT_ERROR_CODE, looked up with a
                // tag such as "en-US".
                if (it.value?.sessionId.isNullOrEmpty()) {
                    val errorCode = it.value?.error?.errorCode ?: DEFAULT_ERROR_CODE
                    val locale: String = Locale.getDefault().toLanguageTag()
                    val errorMessage = errorManager.errorMessage(errorCode, locale)
                    Toast.makeText(binding.tvTitle.context, errorMessage, Toast.LENGTH_LONG)
                        .show()
                } else if (it.value?.accountExist == true) {
                    // A fixed code is looked up whenever the account already exists.
                    val errorCode = "4221091"
                    val locale: String = Locale.getDefault().toLanguageTag()
                    val errorMessage = errorManager.errorMessage(errorCode, locale)
                    Toast.makeText(binding.tvTitle.context, errorMessage, Toast.LENGTH_LONG)
                        .show()
                } else {
                    // The session id was checked non-empty above, so checkNotNull cannot throw
                    // here. It goes on with the address that was checked, not the field's text.
                    emailChecked(checkNotNull(it.value?.sessionId), email)
                }
            } else {
                // A call that failed without an answer (null or a network error).
                Toast.makeText(binding.tvTitle.context, R.string.no_api_connection, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun emailChecked(sid: String, email: String) {
        // The callback is called before the sheet closes.
        callback?.positiveAction(sid, email)
        dismissAllowingStateLoss()
    }

    private val fieldValueWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // This runs after every edit, so clearing the field disables approve.
            binding.btApprove.isEnabled = validEmail(s?.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private fun validEmail(value: String?): Boolean {
        // Empty input is rejected before matching.
        if (value.isNullOrEmpty()) return false
        // matches() requires the whole string to fit the pattern, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(value).matches()
    }

    companion object {
        const val TAG = "AddEmailFragment"
        /**
         * This is used when a success without a session id carries no error code.
         */
        private const val DEFAULT_ERROR_CODE = "4042022"
    }
}
