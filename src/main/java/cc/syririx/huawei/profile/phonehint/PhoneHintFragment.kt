/*
 * Shows a bottom sheet asking the user to add a phone number, with the logo of the social network
 * behind the stored session. onCreate sets the sheet theme, onCreateView inflates the layout, and
 * onViewCreated then picks the logo and wires two buttons. Either button dismisses the sheet first
 * and then tells the hosting activity through PhoneHintFragmentCallback, if the activity
 * implements it.
 */
package cc.syririx.huawei.profile.phonehint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import cc.syririx.huawei.R
import cc.syririx.huawei.auth.OttSessionStorage

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PhoneHintFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "PhoneHintFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_hint, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it must run here rather than
        // in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.OttBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the logo of the social network the session was created with
        when (OttSessionStorage.instance.session?.socialName()) {
            "facebook" -> requireView().findViewById<AppCompatImageView>(R.id.iv_logo).setImageResource(R.drawable.icon_facebook)
            "google" -> requireView().findViewById<AppCompatImageView>(R.id.iv_logo).setImageResource(R.drawable.icon_google)
            else -> requireView().findViewById<AppCompatImageView>(R.id.iv_logo).setImageResource(R.drawable.syririx_logo)
        }
        requireView().findViewById<Button>(R.id.bt_add).setOnClickListener {
            addPhoneAction()
        }
        requireView().findViewById<Button>(R.id.bt_skip).setOnClickListener {
            skipPhoneAction()
        }
    }

    private fun addPhoneAction() {
        // Allowing state loss keeps a late click, after the activity saved its state, from
        // throwing; the callback is silently skipped if the activity lacks the interface.
        dismissAllowingStateLoss()
        (activity as? PhoneHintFragmentCallback)?.addPhoneHintConfirmed()
    }

    private fun skipPhoneAction() {
        dismissAllowingStateLoss()
        (activity as? PhoneHintFragmentCallback)?.addPhoneHintSkipped()
    }

}
