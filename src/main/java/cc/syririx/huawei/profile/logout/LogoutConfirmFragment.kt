/*
 * Bottom sheet that asks the user to confirm logout. Cancel just dismisses it, while confirming
 * signs out of Facebook and Google. If an access token is stored, it then waits for the devices
 * view model's logout result before kicking the user out. Kicking out clears the stored token and
 * membership plans and restarts StartActivity in a fresh task.
 */
package cc.syririx.huawei.profile.logout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import cc.syririx.billing.MembershipPlansManager
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.auth.google.GoogleAuth
import cc.syririx.huawei.databinding.FragmentLogoutConfirmBinding
import cc.syririx.huawei.devices.DevicesViewModel
import cc.syririx.huawei.start.StartActivity
import com.facebook.login.LoginManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LogoutConfirmFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "LogoutConfirmFragment"
    }

    private lateinit var binding: FragmentLogoutConfirmBinding
    private val devicesViewModel: DevicesViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLogoutConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, or the bottom sheet
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btCancel.setOnClickListener { dismissAllowingStateLoss() }
        binding.btLogout.setOnClickListener { logoutConfirmedAction() }
    }

    private val googleAuth: GoogleAuth by inject { parametersOf(requireActivity()) }

    private fun logoutConfirmedAction() {
        // Disabling stops a second tap from starting another logout while this one runs; both
        // branches re-enable it.
        binding.btLogout.isEnabled = false
        // The token is read before kickOutUser clears it, and it decides whether a device logout
        // call is made.
        val token = SharedPrefs(binding.btLogout.context).accessToken
        LoginManager.getInstance().logOut()
        googleAuth.logout()
        if(token.isNullOrBlank())
        {
            binding.btLogout.isEnabled = true
            kickOutUser()
        }
        else {
            // The observer is tied to this fragment's lifecycle, and the emitted value is never
            // inspected, so any result leads to kickOutUser.
            devicesViewModel.logoutDevice().observe(this) {
                binding.btLogout.isEnabled = true
                kickOutUser()
            }
        }
    }

    private fun kickOutUser() {
        SharedPrefs(binding.btLogout.context).accessToken = null
        MembershipPlansManager.instance.clear()
        val intent =
            Intent(binding.btLogout.context, StartActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the existing activities, so Back cannot return
        // to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
