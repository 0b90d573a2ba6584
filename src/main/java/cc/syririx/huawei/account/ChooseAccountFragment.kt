/*
 * Switches the app to another account from a token handed to the sheet. Opening the sheet loads
 * that account's details, keeps its access and refresh tokens in fields, and shows its e-mail,
 * phone or social provider. Continue then chains four steps: fetch a session, register this device
 * with the new token, sign out of the current account, and restart into TabsActivity with the new
 * tokens saved. Any error opens a dialog whose OK closes the sheet, which ends the switch.
 */
package cc.syririx.huawei.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels

import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.google.GoogleAuth
import cc.syririx.huawei.databinding.FragmentChooseAccountBinding
import cc.syririx.huawei.devices.DevicesViewModel
import cc.syririx.huawei.extensions.isTv
import cc.syririx.huawei.managers.error.ErrorManager
import cc.syririx.huawei.repository.SyririxUserSession
import cc.syririx.huawei.repository.ResultWrapper

import com.facebook.login.LoginManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The constructor's values are kept in the arguments, so the sheet that the system recreates (on
 * rotation or after the process was restored) through the no-argument constructor has them too.
 */
class ChooseAccountFragment() : BottomSheetDialogFragment() {

    /**
     * The newToken getter fails without ARG_NEW_TOKEN in the arguments, so callers create the
     * sheet through this constructor rather than the bare one.
     */
    constructor(newToken: String, shouldBuy: Boolean) : this() {
        arguments = Bundle().apply {
            putString(ARG_NEW_TOKEN, newToken)
            putBoolean(ARG_SHOULD_BUY, shouldBuy)
        }
    }

    companion object {
        const val TAG = "ChooseAccountFragment"
        private const val ARG_NEW_TOKEN = "arg-new-token"
        private const val ARG_SHOULD_BUY = "arg-should-buy"
    }

    /**
     * Read from the arguments on each access: requireArguments() throws if none were set, and the
     * !! throws if the token key is missing.
     */
    private val newToken: String get() = requireArguments().getString(ARG_NEW_TOKEN)!!
    /**
     * A missing key reads as false.
     */
    private val shouldBuy: Boolean get() = requireArguments().getBoolean(ARG_SHOULD_BUY)

    private val devicesViewModel: DevicesViewModel by viewModels()
    private val viewModel: ChooseAccountViewModel by viewModels()
    private val prefs: SharedPrefs by inject()
    /**
     * Resolved lazily with the host activity as a parameter; first use is in logoutOld, while the
     * fragment is attached, so requireActivity() has an activity to return.
     */
    private val googleAuth: GoogleAuth by inject {
        parametersOf(
            requireActivity()
        )
    }
    private val errorManager: ErrorManager by inject()

    /**
     * Both stay null until loadInfo gets a successful response with data. switchAccount returns
     * early while accessToken is null, and loginNew dereferences both with !!.
     */
    private var accessToken: String? = null
    private var refreshToken: String? = null

    private lateinit var binding: FragmentChooseAccountBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChooseAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the bottom-sheet theme applies to it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btContinue.setOnClickListener {
            switchAccount()
        }

        binding.btClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Starts the account label with no drawable until loadInfo decides what to show.
        binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        loadInfo()
    }

    private fun loadInfo() {

        viewModel.loadInfo(newToken).observe(this) { response ->
            when (response) {
                // A null emission is shown as a generic error.
                null -> showError("Unknown error")
                is ResultWrapper.Success -> {
                    // If the value or its data is null, the elvis branch shows an error. Otherwise
                    // the tokens are kept and the label is filled.
                    response.value?.data?.let { data ->
                        accessToken = response.value.accessToken
                        refreshToken = response.value.refreshToken

                        // Null when there are no social profiles or the list is empty, which sends
                        // the label to the final fallback.
                        val provider = data.socialProfiles?.firstOrNull()?.name

                        // Show e-mail, then phone, then the social provider of the account
                        when {
                            !data.email.isNullOrBlank() -> {
                                binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                binding.tvAccount.text = data.email
                            }
                            !data.phone.isNullOrBlank() -> {
                                binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                binding.tvAccount.text = data.phone
                            }
                            !provider.isNullOrBlank() -> {
                                // Names other than the three listed get the Facebook drawable, as
                                // does the final else. For example, blank e-mail and phone with
                                // profiles [google] give an empty text and the Google drawable.
                                when (provider) {
                                    "facebook" -> {
                                        binding.tvAccount.text = ""
                                        binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.bg_fb_social_button,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    "google" -> {
                                        binding.tvAccount.text = ""
                                        binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.bg_google_social_button,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    "apple" -> {
                                        binding.tvAccount.text = "Apple"
                                        binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                                            0,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                    else -> {
                                        binding.tvAccount.text = ""
                                        binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.bg_fb_social_button,
                                            0,
                                            0,
                                            0
                                        )
                                    }
                                }
                            }
                            else -> {
                                binding.tvAccount.text = ""
                                binding.tvAccount.setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.bg_fb_social_button,
                                    0,
                                    0,
                                    0
                                )
                            }
                        }
                    } ?: showError("Unknown error")
                }
                is ResultWrapper.GenericError -> {
                    val message = errorManager.errorMessage(response.error)
                    showError(message)
                }
                else -> {}
            }
        }
    }

    private fun showError(message: String) {
        // The dialog uses the button's context. Its OK dismisses the whole sheet, so every error
        // path stops the switch there.
        AlertDialog.Builder(binding.btContinue.context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> dismissAllowingStateLoss() }
            .create()
            .show()
    }

    private fun switchAccount() {
        // Tapping Continue before loadInfo has stored a token does nothing.
        val authToken = accessToken ?: return

        viewModel.session(authToken).observe(this) { response ->
            print("response")
            when (response) {
                is ResultWrapper.Success -> {
                    // Only the first session in the list is used; a null or empty list shows an
                    // error.
                    val session = response.value?.data?.firstOrNull()
                    if (session == null) showError("Unknown error")
                    else {
                        addDevice(session)
                    }
                }
                is ResultWrapper.GenericError -> {
                    val message = errorManager.errorMessage(response.error)
                    showError(message)
                }
                else -> {}
            }
        }
    }

    private fun addDevice(session: SyririxUserSession) {

        val activity = activity
        // The TV flag comes from isTv only when the host is an AppCompatActivity; otherwise the
        // device is registered as not a TV.
        val isTV = if (activity is AppCompatActivity) {
            isTv(activity)
        } else false

        // addDevice is called only from switchAccount after its null check, so accessToken has
        // been set by then.
        viewModel.addDevice(
            token = accessToken!!,
            udid = prefs.deviceId(),
            tv = isTV
        ).observe(this) { response ->
            print(response)
            when (response) {
                is ResultWrapper.Success -> {
                    // A Success can still carry an error in its body. Its message is shown and the
                    // return stops the chain before the old account is logged out.
                    response.value?.let { value ->
                        val error = value.error
                        if (error != null) {
                            showError(error.errorMessage ?: "Unknown error")
                            return@observe
                        }
                    }
                    // Reached when the value is null or has no error.
                    logoutOld(session)
                }
                is ResultWrapper.GenericError -> {
                    val error = response.error

                    // Code 406 is shown with its own localized message
                    val errorMessage = if (response.code == 406) {
                        errorManager.errorMessage("406997", Locale.getDefault().toLanguageTag())
                    } else {
                        errorManager.errorMessage(error)
                    }

                    showError(errorMessage)
                }
                else -> showError("Unknown error")
            }
        }
    }

    private fun loginNew(session: SyririxUserSession) {
        // These overwrite the current account's tokens. logoutOld has already read the old access
        // token, which is why this runs after it. The !! on refreshToken throws if the loaded info
        // had none.
        prefs.accessToken = accessToken!!
        prefs.refreshToken = refreshToken!!
        // The chosen session is put in the shared session storage so the restarted screens see the
        // new account.
        OttSessionStorage.instance.session = session

        val intent = Intent(binding.btContinue.context, TabsActivity::class.java)
        // With shouldBuy set, TabsActivity is told to open its "buy" screen.
        if (shouldBuy) {
            intent.putExtra(TabsActivity.ARG_SCREEN, "buy")
        }
        // Clearing the task drops every screen of the old account, so the app restarts on
        // TabsActivity alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun logoutOld(session: SyririxUserSession) {
        // Read before loginNew replaces it, so it still holds the old account's token.
        val authToken = prefs.accessToken
        // Sign out of the social providers of the current account before switching
        LoginManager.getInstance().logOut()
        googleAuth.logout()

        // With no stored token there is no device session to end, so the switch goes straight to
        // loginNew.
        if (authToken.isNullOrBlank()) {
            loginNew(session)
        } else {
            // loginNew runs whatever the logout response is, so a failed device logout does not
            // block the switch.
            devicesViewModel.logoutDevice().observe(this) { response ->
                print(response)
                loginNew(session)
            }
        }
    }
}
