/*
 * Presents a bottom-sheet confirmation for deleting the user's account, with one of two layouts
 * depending on the current session. When there is no session, or it is new or lacks access, the
 * remove button appears dimmed and is enabled ten seconds later by a runnable posted on a
 * main-thread handler. Otherwise the button is hidden and collapsed. Confirming either signs the
 * user out locally or first requests deletion through the view model. In both cases stored
 * credentials are cleared and the start screen is launched as a fresh task.
 */
package cc.syririx.huawei.profile.logout

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import cc.syririx.huawei.R
import cc.syririx.huawei.SharedPrefs
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.auth.google.GoogleAuth
import cc.syririx.huawei.databinding.FragmentRemoveConfirmBinding
import cc.syririx.huawei.profile.remove.AccountViewModel
import cc.syririx.huawei.start.StartActivity
import com.facebook.login.LoginManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RemoveConfirmFragment : BottomSheetDialogFragment() {

  private lateinit var binding: FragmentRemoveConfirmBinding

  private val accountViewModel: AccountViewModel by viewModels()
  /**
   * Resolved lazily with the hosting activity as a Koin parameter. It is first read inside the
   * deletion observer, while the fragment is attached.
   */
  private val googleAuth: GoogleAuth by inject { parametersOf(requireActivity()) }
  private val enableRunnable = Runnable {
    // The delay can outlive the fragment; this guard keeps a late run from touching views once the
    // fragment is no longer added.
    if (!isAdded) return@Runnable
    binding.btRemove.isEnabled = true
    binding.btRemove.alpha = 1f
  }
  private val enableHandler = Handler(Looper.getMainLooper())

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    binding = FragmentRemoveConfirmBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set in onCreate so the theme is in place before the dialog is built.
    setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.btCancel.setOnClickListener { dismissAllowingStateLoss() }
    binding.btRemove.setOnClickListener { removeConfirmedAction() }
    binding.tvText.setOnClickListener {
      val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("https://support.google.com/googleplay/answer/7018481")
      }
      startActivity(intent)
    }

    // For example, a session that is not new and has access true takes the else branch.
    if (OttSessionStorage.instance.session == null || OttSessionStorage.instance.session?.isNew() == true || OttSessionStorage.instance.session?.access == false) {
      binding.tvTitle.setText(R.string.delete_confirm_title_free)
      binding.tvTitle.setTextColor(Color.RED)
      binding.tvText.setText(R.string.delete_confirm_text_free)
      binding.btRemove.visibility = View.VISIBLE
      binding.btRemove.alpha = 0.5f
      binding.btRemove.isEnabled = false
      // The remove button becomes usable only after a delay
      enableHandler.postDelayed(enableRunnable, 10_000L)
    } else {
      binding.tvTitle.setText(R.string.delete_confirm_title_paid)
      binding.tvTitle.setTextColor(Color.BLACK)
      binding.tvText.setText(R.string.delete_confirm_text_paid)
      binding.btRemove.visibility = View.INVISIBLE
      // INVISIBLE alone keeps the button's space; zero height removes the gap as well.
      binding.btRemove.layoutParams.height = 0
    }
  }

  private fun removeConfirmedAction() {
    val prefs = SharedPrefs(binding.btRemove.context)
    // Without a stored token there is nothing to delete on the server, so only local sign-out
    // happens.
    if (prefs.accessToken.isNullOrBlank()) {
      kickOutUser()
      return
    }

    // One delete request only: the button stays disabled once it is sent.
    binding.btRemove.isEnabled = false
    // Any emitted value, whatever its content, leads to Facebook and Google logout and then the
    // local kick-out.
    accountViewModel.delete().observe(this) {
      print(it)
      LoginManager.getInstance().logOut()
      googleAuth.logout()
      kickOutUser()
    }
  }

  private fun kickOutUser() {
    val prefs = SharedPrefs(binding.btRemove.context)
    prefs.accessToken = null
    prefs.setAuthSource(null)
    startActivity(
        Intent(binding.btRemove.context, StartActivity::class.java).apply {
          // Clearing the task removes this screen and everything beneath it from the back stack.
          addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    )
  }

  override fun dismissAllowingStateLoss() {
    super.dismissAllowingStateLoss()
    // Cancels the pending enable so it cannot fire after Cancel is tapped.
    enableHandler.removeCallbacks(enableRunnable)
  }

  companion object {
    const val TAG = "RemoveConfirmFragment"
  }
}
