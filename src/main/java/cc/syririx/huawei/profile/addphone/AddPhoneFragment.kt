/*
 * Shows a bottom-sheet dialog that asks for a phone number, checks it with the backend and passes
 * the result to the host through `callback`. When the view is created, a geo lookup from the view
 * model supplies a dial code, which is put into the field if it is empty, and the keyboard is
 * shown. Two text watchers keep the field to digits and '+' and turn the approve button on or off
 * as the text changes. Approve checks the number locally and then asks the view model whether it
 * is available. Only a session id with no existing account calls `positiveAction` and closes the
 * sheet; cancel calls `negativeAction` and closes it.
 */
package cc.syririx.huawei.profile.addphone

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.viewModels
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.databinding.FragmentAddPhoneBinding
import cc.syririx.huawei.extensions.showSoftKeyboard
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.GeoResponse
import cc.syririx.huawei.repository.ResultWrapper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import java.util.Locale

class AddPhoneFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "AddPhoneFragment"
    }

    private val viewModel: AddPhoneViewModel by viewModels()
    private val prefs: SharedPrefs by inject()
    private val errorManager: ErrorManager by inject()

    private lateinit var binding: FragmentAddPhoneBinding
    private var geoResponse: GeoResponse? = null
    /**
     * Set by the host. Every call goes through `?.`, so if it is never set, approve and cancel
     * only close the sheet.
     */
    var callback: AddPhoneFragmentCallback? = null

    /**
     * Calling `setText` inside this watcher fires every watcher again, including this one. The
     * second pass finds the text already clean and returns without a change, so the loop stops.
     */
    private val phoneWatcher: TextWatcher = object: TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun afterTextChanged(p0: Editable?) {
            if( p0 == null || p0.isEmpty() ) {
                // The field can never be fully cleared: deleting everything puts back a lone '+'
                // with the cursor after it.
                binding.etPhone.setText("+")
                binding.etPhone.setSelection(1)
                return
            }
            // Keep only digits and '+' in the field
            val phoneString = binding.etPhone.text.toString()
            // For example, "+7 (912) 34" becomes "+791234" and the cursor moves to the end.
            val filteredString = phoneString
                .toCharArray()
                .filter { it.isDigit() || it == '+' }
                .joinToString("")

            // This comparison is what ends the loop: without it, each `setText` would fire the
            // watcher again forever.
            if(phoneString != filteredString) {
                binding.etPhone.setText(filteredString)
                binding.etPhone.setSelection(filteredString.length)
            }
        }
    }

    private val fieldValueWatcher: TextWatcher = object: TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun afterTextChanged(p0: Editable?) {
            // Uses the local `validPhone` rule, which can differ from the view model's rule that
            // `checkPhone` applies.
            binding.btApprove.isEnabled = validPhone(p0?.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in `onCreate` so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogWithKeyboardTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btApprove.setOnClickListener {
            checkPhone()
        }

        binding.btCancel.setOnClickListener {
            callback?.negativeAction()
            dismissAllowingStateLoss()
        }

        binding.etPhone.setOnEditorActionListener { _, actionId, event ->
            // performClick ignores the disabled state, so it is checked here.
            if(actionId == EditorInfo.IME_ACTION_DONE && binding.btApprove.isEnabled) {
                binding.btApprove.performClick()
            }
            // Returning false leaves the action unconsumed, so the keyboard still handles it the
            // default way.
            false
        }

        binding.etPhone.setOnFocusChangeListener { _, hasFocus ->
            if( hasFocus ) {
                if( binding.etPhone.text.toString().isEmpty()) {
                    // Falls back to a bare '+' when the geo lookup has not succeeded or has not
                    // finished.
                    val dialCode = geoResponse?.dialCode ?: "+"
                    binding.etPhone.setText(dialCode)
                }
            }
        }

        // This watcher was added first, so it sees each text change before the filter rewrites it.
        // It sees the rewritten text again on the nested pass.
        binding.etPhone.addTextChangedListener(fieldValueWatcher)
        binding.etPhone.addTextChangedListener(phoneWatcher)
        loadGeo()
    }

    private fun loadGeo() {
        // Runs for every result, failures included. On failure `geoResponse` stays null and the
        // dial code falls back to '+'.
        viewModel.verifyGeo().observe(this) {
            System.out.print(it)
            (it as? ResultWrapper.Success)?.let { geo ->
                geoResponse = geo.value
            }
            val handler = Handler(Looper.getMainLooper())
            // After the 300 ms delay it shows the keyboard, puts in the dial code if the field is
            // still empty, and moves the cursor to the end.
            handler.postDelayed( {
                showSoftKeyboard(binding.etPhone)
                if( binding.etPhone.text.isNullOrEmpty() ) {
                    val dialCode = geoResponse?.dialCode ?: "+"
                    binding.etPhone.setText(dialCode)
                }
                binding.etPhone.setSelection(binding.etPhone.length())
            }, 300)
        }
    }

    private fun checkPhone() {
        val phone = binding.etPhone.text.toString()

        if(!viewModel.validPhone(phone)) {
            binding.etPhone.requestFocus()
            Toast.makeText(binding.tvTitle.context, getString(R.string.incorrect_phone), Toast.LENGTH_LONG).show()
            return
        }

        // Blocks repeat taps while the request runs. The button is turned back on when any result
        // arrives.
        binding.btApprove.isEnabled = false

        viewModel.checkAvailability(SharedPrefs(requireContext()).accessToken!!, phone, getString(R.string.error_phone_taken)).observe(viewLifecycleOwner) {
            binding.btApprove.isEnabled = true
            if( it is ResultWrapper.GenericError ) {
                val message = errorManager.errorMessage(it.error)
                Toast.makeText(binding.tvTitle.context, message, Toast.LENGTH_LONG).show()
            }
            else if( it is ResultWrapper.Success ) {
                val sessionId = it.value?.sessionId
                if( sessionId.isNullOrEmpty() ) {
                    // A success with no session id is treated as an error. It uses the server's
                    // error code, or this fixed code when the server sends none.
                    val errorCode = it.value?.error?.errorCode ?: "4042022"
                    val message = errorManager.errorMessage(errorCode, Locale.getDefault().toLanguageTag())
                    Toast.makeText(binding.tvTitle.context, message, Toast.LENGTH_LONG).show()
                }
                else if( it.value?.accountExist == true ) {
                    val message = errorManager.errorMessage("4221091", Locale.getDefault().toLanguageTag())
                    Toast.makeText(binding.tvTitle.context, message, Toast.LENGTH_LONG).show()
                }
                else {
                    // The number that was checked goes on, not an edit made while the request ran.
                    phoneChecked(sessionId, phone)
                }
            }
            else {
                // A call that failed without an answer (null or a network error).
                Toast.makeText(binding.tvTitle.context, R.string.no_api_connection, Toast.LENGTH_LONG).show()
            }
        }

    }

    /**
     * The callback runs before the sheet is closed, so the host gets the session id and number
     * while the fragment is still attached.
     */
    private fun phoneChecked(sessionId: String, number: String) {
        callback?.positiveAction(sessionId, number)
        dismissAllowingStateLoss()
    }

    // A number needs exactly one '+' and at least 10 characters
    private fun validPhone(value: String?): Boolean {
        if(value.isNullOrEmpty()) {
            return false
        }

        // "+79123456789" passes: one '+' and 12 characters. "+7912" fails on length, and
        // "79123456789" fails because it has no '+'.
        if(value.filter { it == '+' }.count() != 1) {
            return false
        }

        return value.length >= 10
    }

}
