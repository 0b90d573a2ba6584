/*
 * Shows a switch for promo mail and a back button, keeping the switch in step with the shared
 * session held by OttSessionStorage. onCreate reads the session's unsendmail flag to set the
 * switch, so a null session leaves it unchecked. Each toggle goes through changePromo, which asks
 * ChangePromoViewModel for a result and observes it. Success writes the new flag into the session,
 * and any other result puts the switch back.
 */
package cc.syririx.huawei.profile.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.SwitchCompat
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.auth.OttSessionStorage
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.profile.ChangePromoViewModel
import cc.syririx.huawei.repository.ResultWrapper

class NotificationsActivity : BaseLocaleActivity() {

    private val viewModel by viewModels<ChangePromoViewModel>()

    companion object {
        // Builds an explicit intent for this screen; the caller still has to start it.
        fun instance(fromContext : Context) : Intent {
            return Intent(fromContext, NotificationsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation()
        setTransparentStatusBar()
        setContentView(R.layout.activity_notifications)

        // unsendmail == "0" means promo mail is enabled
        findViewById<SwitchCompat>(R.id.sw_promo).isChecked = OttSessionStorage.instance.session?.unsendmail == "0"
        findViewById<SwitchCompat>(R.id.sw_promo).setOnCheckedChangeListener { _, checked ->
            changePromo(checked)
        }

        findViewById<AppCompatImageButton>(R.id.ib_back).setOnClickListener {
            onBackPressed()
        }

    }

    private fun changePromo(newValue: Boolean) {
        // Each toggle gets a fresh LiveData and a fresh observer, tied to this activity's
        // lifecycle.
        val promoLiveData = viewModel.changePromo(newValue)
        promoLiveData.observe(this) {
            // Only success updates the stored session; on failure the switch goes back, without a
            // new request, to the value that was kept.
            when (it) {
                is ResultWrapper.Success -> OttSessionStorage.instance.session?.unsendmail = (if(newValue) "0" else "1")
                else -> findViewById<SwitchCompat>(R.id.sw_promo).run {
                    // Setting isChecked fires the listener, so it is removed first to keep the
                    // revert from calling changePromo.
                    setOnCheckedChangeListener(null)
                    isChecked = !newValue
                    // Restores the same handler installed in onCreate.
                    setOnCheckedChangeListener { _, checked -> changePromo(checked) }
                }
            }
        }
    }

}
