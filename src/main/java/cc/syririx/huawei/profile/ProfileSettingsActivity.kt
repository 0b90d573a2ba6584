/*
 * Shows the signed-in user's profile: phone, email, country and app version, with dialogs for
 * logout and account removal and a bottom tab bar. The user data comes from the session held in
 * OttSessionStorage, which is the state this screen shares with the rest of the app. onCreate sets
 * up the country spinner and draws the rows. onResume reloads the profile through
 * ChangeCountryViewModel, stores the new session and redraws phone and email. Country changes and
 * reloads write to that session, while the setup and add actions read from it.
 */
package cc.syririx.huawei.profile

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.activity.viewModels
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.RegisterActivity
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.help.HelpActivity
import cc.syririx.huawei.profile.addemail.AddEmailFragment
import cc.syririx.huawei.profile.addemail.AddEmailFragmentCallback
import cc.syririx.huawei.profile.addphone.AddPhoneFragment
import cc.syririx.huawei.profile.addphone.AddPhoneFragmentCallback
import cc.syririx.huawei.profile.logout.LogoutConfirmFragment
import cc.syririx.huawei.profile.logout.RemoveConfirmFragment
import cc.syririx.huawei.profile.notifications.NotificationsActivity
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.OttCountry
import cc.syririx.huawei.repository.ResultWrapper
import cc.syririx.huawei.settings.SettingsActivity
import cc.syririx.huawei.verification.CodeVerificationActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_profile_settings.*
import java.io.IOException

class ProfileSettingsActivity : BaseLocaleActivity() {

    private val viewModel: ChangeCountryViewModel by viewModels()

    // Skips the selection event fired when the spinner is populated, so only user picks are submitted
    private var shouldSubmit = false

    companion object {

        fun instance(context: Context): Intent {
            return Intent(context, ProfileSettingsActivity::class.java)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation()
        setContentView(R.layout.activity_profile_settings)
        setTransparentStatusBar()
        tv_phone.setOnClickListener { addPhoneAction() }
        tv_email.setOnClickListener { addEmailAction() }
        tv_notifications.setOnClickListener { notificationsAction() }
        tv_remove.setOnClickListener { removeAction() }
        tv_logout.setOnClickListener { confirmLogout() }
        // Both the first selection made while filling the spinner and later user taps arrive here.
        // shouldSubmit tells them apart.
        sp_countries.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                if (shouldSubmit) {
                    // The safe cast and null item mean nothing is sent if the adapter is not a
                    // CountriesAdapter.
                    val item =
                        (sp_countries.adapter as? CountriesAdapter)?.items?.get(position)
                    if (item != null) {

                        // Each user pick starts a new request and observes its own LiveData. Only
                        // a Success result writes the new value into the stored session. Any other
                        // result leaves the session's old country in place.
                        val data = viewModel.changeCountry(item.value)
                        data.observe(
                            this@ProfileSettingsActivity
                        ) {
                            print(it)
                            if (it is ResultWrapper.Success) {
                                OttSessionStorage.instance.session?.country = item.value
                            }
                        }
                    }
                }
                // This is set after every event, including skipped ones. So the first event after
                // loadCountries resets the flag to false is ignored, and every later event is
                // submitted.
                shouldSubmit = true
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        loadCountries()
        setupPhone()
        setupEmail()
        setupVersion()
        prepareTabs()
        RecordingsManager().skip(tv_email)
        RecordingsManager().skip(tv_phone)
    }

    /**
     * Recording stops on every pause and restarts on every resume, so it only runs while the
     * screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        RecordingsManager().stopRecording()
    }

    override fun onResume() {
        super.onResume()
        RecordingsManager().startRecording()
        // The profile is reloaded on every resume. Coming back from code verification after adding
        // a phone or email therefore redraws those rows with the server's data.
        reloadProfile()
    }

    /**
     * On Success, the first session in the response's data list replaces the stored one. If that
     * list is empty or null, the old session stays, but the rows are still redrawn. Other results
     * change nothing.
     */
    private fun reloadProfile() {
        viewModel.reloadProfile().observe(this) {
            print(it)
            if (it is ResultWrapper.Success) {
                it.value?.data?.firstOrNull()?.let { session ->
                    OttSessionStorage.instance.session = session
                }
                setupEmail()
                setupPhone()
            }
        }
    }

    /**
     * Every tab except profile opens its screen and then finishes this one, so tab screens replace
     * each other instead of stacking.
     */
    private fun prepareTabs() {
        bt_main.setOnClickListener {
            startActivity(SettingsActivity.newInstance(this, false, null, null))
            finish()
        }
        bt_view.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        // Already on the profile tab
        bt_profile.setOnClickListener { }
        bt_help.setOnClickListener {
            startActivity(HelpActivity.instance(this))
            finish()
        }
        setupButtons()
    }

    private fun setupButtons() {
        bt_main.isSelected = false
        bt_view.isSelected = false
        bt_profile.isSelected = true
        bt_help.isSelected = false
    }

    /**
     * With no stored session nothing is touched, and the layout's own visibility and text remain.
     * Both branches show the same views and differ only in the text.
     */
    private fun setupPhone() {
        OttSessionStorage.instance.session?.run {
            // Without a phone number the row turns into an "add" action, as the email row does.
            if (phone.isNullOrEmpty()) {
                tv_phone_title.visibility = View.VISIBLE
                tv_phone.visibility = View.VISIBLE
                tv_phone.text = getString(R.string.add)
                v_line_phone.visibility = View.VISIBLE
            } else {
                tv_phone_title.visibility = View.VISIBLE
                tv_phone.visibility = View.VISIBLE
                tv_phone.text = phone
                v_line_phone.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The email icon appears only in the "add" state and is hidden once an email exists.
     */
    private fun setupEmail() {
        OttSessionStorage.instance.session?.run {
            if (email.isNullOrEmpty()) {
                iv_email_icon.visibility = View.VISIBLE
                tv_email.text = getString(R.string.add)
            } else {
                iv_email_icon.visibility = View.GONE
                tv_email.text = email
            }
        }
    }

    /**
     * The dialog opens when the phone is null or empty, which includes having no session at all.
     * Tapping a row that already shows a number does nothing.
     */
    private fun addPhoneAction() {
        if (OttSessionStorage.instance.session?.phone.isNullOrEmpty()) {
            val fragment = AddPhoneFragment()
            fragment.callback = object : AddPhoneFragmentCallback {
                override fun positiveAction(sid: String, number: String) {
                    confirmAddNumber(sid, number)
                }

                override fun negativeAction() {
                }
            }
            fragment.show(supportFragmentManager, "AddPhoneFragment")
        }
    }

    /**
     * The sid and number from the dialog go to CodeVerificationActivity in Add mode for the Phone
     * type. The result shows up through reloadProfile on return.
     */
    private fun confirmAddNumber(sid: String, number: String) {
        startActivity(
            CodeVerificationActivity.instance(
                this, sid, RegisterActivity.Mode.Add, RegisterActivity.Type.Phone, number, true, null
            )
        )
    }

    private fun notificationsAction() {
        startActivity(NotificationsActivity.instance(this))
    }

    /**
     * This follows the same rule as the phone row: the dialog opens only when there is no email or
     * no session.
     */
    private fun addEmailAction() {
        if (OttSessionStorage.instance.session?.email.isNullOrEmpty()) {
            val fragment = AddEmailFragment()
            fragment.callback = object : AddEmailFragmentCallback {
                override fun positiveAction(sid: String, email: String) {
                    confirmAddEmail(sid, email)
                }

                override fun negativeAction() {
                }
            }
            fragment.show(supportFragmentManager, "AddEmailFragment")
        }
    }

    /**
     * This is the email counterpart of confirmAddNumber and uses the Email type.
     */
    private fun confirmAddEmail(sid: String, email: String) {
        startActivity(
            CodeVerificationActivity.instance(
                this, sid, RegisterActivity.Mode.Add, RegisterActivity.Type.Email, email, true, null
            )
        )
    }

    private fun setupVersion() {
        // The installed package's versionName is shown as is.
        tv_version.text = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName
    }

    private fun confirmLogout() {
        LogoutConfirmFragment().show(supportFragmentManager, "LogoutConfirmFragment")
    }

    private fun removeAction() {
        RemoveConfirmFragment().show(supportFragmentManager, "RemoveConfirmFragment")
    }

    /**
     * Reads the bundled countries.json, parses it with Gson into an OttCountry array and
     * preselects the entry whose value equals the session's country. Only IOException is caught,
     * and it leaves the spinner without an adapter.
     */
    private fun loadCountries() {
        try {
            val inputStream = assets.open("countries.json")
            val json = inputStream.bufferedReader().use { it.readText() }
            val list: Array<OttCountry> = Gson().fromJson(
                json,
                object : TypeToken<Array<OttCountry>>() {}.type
            )
            val adapter = CountriesAdapter(
                this,
                R.layout.layout_spinner_item,
                list
            )
            sp_countries.adapter = adapter
            val country = OttSessionStorage.instance.session?.country ?: ""
            val index = list.indexOfFirst {
                it.value == country
            }
            // A missing session gives "", which matches no entry unless one has that value. A miss
            // gives -1, which falls back to position 0. For example, a country absent from the
            // list selects the first entry.
            sp_countries.setSelection(if (index < 0) 0 else index)
            // This is reset after setSelection so that the selection event from filling the
            // spinner is not sent as a country change.
            shouldSubmit = false
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
