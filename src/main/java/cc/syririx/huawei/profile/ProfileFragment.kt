/*
 * Shows the signed-in user's profile screen and sends each row tap to a dialog, a verification
 * activity or a replacement fragment in R.id.fragmentContainer. onCreateView builds the view
 * through setupSubviews, which wires the listeners, fills the country spinner from a bundled JSON
 * asset and fills the phone, email and version rows from OttSessionStorage.instance.session. That
 * session object is the shared state. onResume reloads the profile, stores its first entry back
 * into the session and repaints the phone and email rows, and a successful country change writes
 * the new country into it. Phone and email can be added only while they are empty, through an add
 * dialog followed by CodeVerificationActivity.
 */
package cc.syririx.huawei.profile

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cc.syririx.huawei.R
import cc.syririx.huawei.TabsActivity
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.databinding.FragmentProfileBinding
import cc.syririx.huawei.devices.DevicesFragment
import cc.syririx.huawei.devices.DevicesViewModel
import cc.syririx.huawei.guide.GuideFragment
import cc.syririx.huawei.guide.GuideFragmentCallback
import cc.syririx.huawei.profile.addemail.AddEmailFragment
import cc.syririx.huawei.profile.addemail.AddEmailFragmentCallback
import cc.syririx.huawei.profile.addphone.AddPhoneFragment
import cc.syririx.huawei.profile.addphone.AddPhoneFragmentCallback
import cc.syririx.huawei.profile.logout.LogoutConfirmFragment
import cc.syririx.huawei.promo.PromoFragment
import cc.syririx.huawei.promo.PromoFragmentCallback
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.OttCountry
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.scan.ScanActivity
import cc.syririx.huawei.settings.AccountSettingsFragment
import cc.syririx.huawei.settings.SettingsFragment
import cc.syririx.huawei.verification.CodeVerificationActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream

/**
 * Holds no profile data of its own, and everything it shows is read from
 * OttSessionStorage.instance.session whenever a setup method runs.
 */
class ProfileFragment : Fragment() {

    companion object {
        fun newInstance() = ProfileFragment()
    }

    private lateinit var binding: FragmentProfileBinding
    private val viewModel: ChangeCountryViewModel by viewModels()
    private val devicesViewModel: DevicesViewModel by viewModels()

    /**
     * Gates the spinner listener. loadCountries sets it to false right after choosing the initial
     * selection, so that selection sends no country change. The listener sets it to true after
     * every callback, so only later picks are submitted.
     */
    private var shouldSubmit: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)

        setupSubviews()

        return binding.root
    }

    private fun setupSubviews() {
        binding.tvPhone.setOnClickListener {
            addPhoneAction()
        }

        binding.tvEmail.setOnClickListener {
            addEmailAction()
        }

        binding.tvSubscription.setOnClickListener {
            subscriptionAction()
        }

        binding.tvDevices.setOnClickListener {
            devicesAction()
        }

        binding.tvSettings.setOnClickListener {
            settingsAction()
        }

        binding.tvLogout.setOnClickListener {
            confirmLogout()
        }

        binding.spCountries.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {

                if (shouldSubmit) {
                    // Maps the position back to a country through CountriesAdapter.items. If the
                    // adapter is not a CountriesAdapter, selectedCountry is null and no request is
                    // sent.
                    val selectedCountry = binding.spCountries.adapter.let {
                        (it as? CountriesAdapter)?.items?.get(position)
                    }

                    if (selectedCountry != null) {
                        // Each pick observes a new LiveData for the rest of the view's life. Only
                        // a Success result copies the country into the session, and any other
                        // result leaves the session unchanged.
                        viewModel.changeCountry(selectedCountry.value).observe(viewLifecycleOwner) {
                            when(it) {
                                is ResultWrapper.Success -> {
                                    OttSessionStorage.instance.session?.country = selectedCountry.value
                                }
                                else -> Unit
                            }
                        }
                    }
                }

                shouldSubmit = true
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        // These run once per view creation, while the phone and email rows are also repainted from
        // the session on every resume through reloadProfile.
        loadCountries()
        setupPhone()
        setupEmail()
        setupVersion()

        RecordingsManager().skip(binding.tvEmail)
        RecordingsManager().skip(binding.tvPhone)
    }

    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
    }

    override fun onResume() {
        super.onResume()
        RecordingsManager().startRecording()
        // Runs on every resume, so returning from CodeVerificationActivity after adding a phone or
        // email repaints those rows from freshly loaded data.
        reloadProfile()
    }

    private fun reloadProfile() {
        viewModel.reloadProfile().observe(viewLifecycleOwner) {
            print(it)
            when (it) {
                is ResultWrapper.Success -> {
                    // Only the first entry of the returned data becomes the session. An empty or
                    // null list keeps the old session, but the rows are still repainted from it
                    // below.
                    it.value?.data?.firstOrNull()?.let {  sessionValue ->
                        OttSessionStorage.instance.session = sessionValue
                    }
                    setupEmail()
                    setupPhone()
                }
                else -> Unit
            }
        }
    }

    /**
     * Does nothing when there is no session, leaving the rows as the layout defines them.
     * Otherwise it shows the row with either the number or the add label.
     */
    private fun setupPhone() {
        OttSessionStorage.instance.session?.let {
            // With no phone the row works as an "add" prompt, as the email row does.
            if (it.phone.isNullOrEmpty()) {
                binding.tvPhoneTitle.visibility = View.VISIBLE
                binding.tvPhone.visibility = View.VISIBLE
                binding.tvPhone.text = getString(R.string.add)
                binding.vLinePhone.visibility = View.VISIBLE
            } else {
                binding.tvPhoneTitle.visibility = View.VISIBLE
                binding.tvPhone.visibility = View.VISIBLE
                binding.tvPhone.text = it.phone
                binding.vLinePhone.visibility = View.VISIBLE
            }
        }
    }

    private fun setupEmail() {
        OttSessionStorage.instance.session?.let {
            // A missing email shows the icon and the add label. A known email hides the icon,
            // matching addEmailAction, which then refuses to open the dialog.
            if (it.email.isNullOrEmpty()) {
                binding.ivEmailIcon.visibility = View.VISIBLE
                binding.tvEmail.text = getString(R.string.add)
            } else {
                binding.ivEmailIcon.visibility = View.GONE
                binding.tvEmail.text = it.email
            }
        }
    }

    private fun addPhoneAction() {
        // If user has a phone, can't set it again
        OttSessionStorage.instance.session?.let {
            if (!it.phone.isNullOrEmpty())
                return
        }

        val dialog = AddPhoneFragment()
        dialog.callback = object: AddPhoneFragmentCallback {
            override fun positiveAction(sid: String, number: String) {
                confirmAddNumber(sid, number)
            }
            override fun negativeAction() {}
        }
        dialog.show(parentFragmentManager, "AddPhoneFragment")
    }

    /**
     * Receives the sid and number handed back by AddPhoneFragment and opens
     * CodeVerificationActivity in Add mode for the Phone type. confirmAddEmail does the same for
     * the Email type.
     */
    private fun confirmAddNumber(sid: String, number: String) {
        startActivity(
            CodeVerificationActivity.instance(
                requireContext(),
                sid,
                RegisterActivity.Mode.Add,
                RegisterActivity.Type.Phone,
                number,
                true,
                null
            )
        )
    }

    private fun addEmailAction() {
        // If user has an email, can't set it again
        OttSessionStorage.instance.session?.let {
            if (!it.email.isNullOrEmpty())
                return
        }

        val dialog = AddEmailFragment()
        dialog.callback = object: AddEmailFragmentCallback {
            override fun positiveAction(sid: String, email: String) {
                confirmAddEmail(sid, email)
            }
            override fun negativeAction() {}
        }
        dialog.show(parentFragmentManager, "AddEmailFragment")
    }

    private fun confirmAddEmail(sid: String, email: String) {
        startActivity(
            CodeVerificationActivity.instance(
                requireContext(),
                sid,
                RegisterActivity.Mode.Add,
                RegisterActivity.Type.Email,
                email,
                true,
                null
            )
        )
    }

    private fun setupVersion() {
        activity?.let {
            // Reads versionName for the app's own package. With no attached activity, the version
            // text keeps whatever the layout gives it.
            val pInfo: PackageInfo = 
                it.packageManager.getPackageInfo(it.packageName, PackageManager.GET_ACTIVITIES)
            binding.tvVersion.text = pInfo.versionName
        }
    }

    private fun confirmLogout() {
        LogoutConfirmFragment().show(parentFragmentManager, "LogoutConfirmFragment")
    }

    private fun subscriptionAction() {
        // Replaces the content of R.id.fragmentContainer under TabsActivity.TAG and adds the
        // change to the back stack, so Back returns to this profile screen. openDevices and
        // settingsAction do the same with their own fragments.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AccountSettingsFragment.newInstance(), TabsActivity.TAG)
            .addToBackStack(null)
            .commit()
    }

    private fun devicesAction() {
        // Disabling the row blocks repeat taps while the request is pending. It is re-enabled
        // after every emitted result, whether or not it succeeded.
        binding.tvDevices.isEnabled = false
        // Each tap reads devices, which starts a fresh request, observed for the view lifetime.
        devicesViewModel.getDevices().observe(viewLifecycleOwner) {
            when (it) {
                is ResultWrapper.Success -> {
                    // A null list counts as one device, so it opens the promo. For example, 2
                    // devices give 2 > 1 and open DevicesFragment, while 0 or 1 device, or null
                    // read as 1, open PromoFragment.
                    if ((it.value?.size ?: 1) > 1) {
                        openDevices()
                    } else {
                        openPromo()
                    }
                }

                else -> Unit
            }
            binding.tvDevices.isEnabled = true
        }
    }

    private fun openPromo() {
        val dialog = PromoFragment()
        dialog.setCallback(object: PromoFragmentCallback {
            override fun confirmPromo() {
                // Show Guide Dialog
                showGuide()
            }
            override fun skipPromo() {}
        })
        dialog.show(parentFragmentManager, "PromoFragment")
    }

    private fun showGuide() {
        // The guide is opened from the promo callback, when this fragment may already be detached.
        // Using parentFragmentManager then would throw, so the method returns early instead.
        if (!this.isAdded) return

        val dialog = GuideFragment()
        dialog.setCallback(object: GuideFragmentCallback {
            override fun scanQr() {
                startScanner()
            }
            override fun skipScan() {}
        })
        dialog.show(parentFragmentManager, "GuideFragment")
    }

    private fun startScanner() {
        startActivity(ScanActivity.newInstance(requireContext()))
    }

    private fun openDevices() {
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, DevicesFragment(), TabsActivity.TAG)
            .addToBackStack(null)
            .commit()
    }

    private fun settingsAction() {
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, SettingsFragment(), TabsActivity.TAG)
            .addToBackStack(null)
            .commit()
    }

    //region Countries
    private fun loadCountries() {
        try {
            activity?.let {

                // The whole asset is read as text. An IOException is only printed, which leaves
                // the spinner without an adapter and the listener without items.
                val inputStream: InputStream = it.assets.open("countries.json")
                val jsonText = inputStream.bufferedReader().use { it.readText() }

                val gson = Gson()
                val type = object: TypeToken<Array<OttCountry>>(){}.type
                val countries: Array<OttCountry> = gson.fromJson(jsonText, type)

                val adapter = CountriesAdapter(it, R.layout.layout_spinner_item, countries)

                binding.spCountries.adapter = adapter

                val userCountry = OttSessionStorage.instance.session?.country ?: ""
                // Looks up the session country among the parsed entries. A null session or country
                // becomes an empty string, and no match gives index -1, which falls back to
                // position 0.
                val index = countries.indexOfFirst { country -> country.value == userCountry }

                binding.spCountries.setSelection(if (index < 0) 0 else index)
                // Reset after setSelection so that the selection callback triggered by loading is
                // not sent as a country change.
                shouldSubmit = false
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    //endregion
}
