/*
 * Settings screen where the user toggles promo mails and opens the removal confirmation. The
 * switch first shows the session cached in OttSessionStorage. checkSession then fetches the
 * session, replaces the cache on success and sets the switch again. A toggle goes through
 * ChangePromoViewModel, and unsendmail is written back to the same cached session only when that
 * request succeeds. RecordingsManager is started on resume and stopped on pause.
 */
package cc.syririx.huawei.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import cc.syririx.huawei.TabsVisibilityController
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.databinding.FragmentSettingsBinding
import cc.syririx.huawei.profile.ChangePromoViewModel
import cc.syririx.huawei.profile.logout.RemoveConfirmFragment
import cc.syririx.huawei.recordings.RecordingsManager
import cc.syririx.huawei.repository.ResultWrapper

class SettingsFragment : Fragment(),
	TabsVisibilityController {

	private lateinit var binding: FragmentSettingsBinding
	private val viewModel: ChangePromoViewModel by viewModels()
	private val settingsViewModel: SettingsViewModel by viewModels()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentSettingsBinding.inflate(inflater, container, false)
		setupSubviews()
		// Runs after setupSubviews, so the cached value shows until the fetched session arrives.
		checkSession()
		return binding.root
	}

	override fun onResume() {
		super.onResume()
		RecordingsManager().startRecording()
	}

	override fun onPause() {
		super.onPause()
		RecordingsManager().stopRecording()
	}

	private fun setupSubviews() {
		binding.ibClose.setOnClickListener {
			activity?.onBackPressedDispatcher?.onBackPressed()
		}

		binding.swNotificaions.setOnCheckedChangeListener { _, isChecked ->
			changePromo(isChecked)
		}

		binding.tvRemove.setOnClickListener {
			removeAction()
		}

		populateCheckboxes()
	}

	private fun populateCheckboxes() {
		// "0" in unsendmail means promo mails are enabled
		binding.swNotificaions.isChecked = OttSessionStorage.instance.session?.unsendmail == "0"
	}

	private fun removeAction() {
		val fragment = RemoveConfirmFragment()
		fragment.show(parentFragmentManager, RemoveConfirmFragment.TAG)
	}

	private fun changePromo(newValue: Boolean) {
		// Each toggle starts a new request, and its result is observed for the fragment's
		// lifecycle.
		viewModel.changePromo(newValue).observe(this) { result ->
			if (result is ResultWrapper.Success) {
				// On any other result the cached flag keeps its old value, though the switch stays
				// where the user set it.
				OttSessionStorage.instance.session?.unsendmail = if (newValue) "0" else "1"
			}
		}
	}

	private fun checkSession() {
		settingsViewModel.session().observe(this) { result ->
			if (result is ResultWrapper.GenericError) {
			} else if (result is ResultWrapper.Success) {
				// Only the first entry is used; a null or empty list leaves the cached session
				// untouched.
				val value = result.value?.data?.firstOrNull()
				if (value != null) {
					OttSessionStorage.instance.session = value
					populateCheckboxes()
				}
			}
		}
	}

	override fun hasTabs(): Boolean = false
}
