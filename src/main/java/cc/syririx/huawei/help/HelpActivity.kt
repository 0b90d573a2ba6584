/*
 * Shows a help screen with two contact buttons and a bottom tab bar. Each contact button opens an
 * ACTION_VIEW intent on a URI from HelpFragment, and the WhatsApp one is built by passing this
 * activity. The other tab buttons start their screen and then finish this one, while the help tab
 * does nothing. setupButtons marks only the help tab as selected, and instance gives callers the
 * intent that launches this screen.
 */
package cc.syririx.huawei.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import cc.syririx.huawei.BaseLocaleActivity
import cc.syririx.huawei.MainActivity
import cc.syririx.huawei.R
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar
import cc.syririx.huawei.profile.ProfileSettingsActivity
import cc.syririx.huawei.settings.SettingsActivity

class HelpActivity : BaseLocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setOrientation(this)
        setContentView(R.layout.activity_help)
        setTransparentStatusBar(this)

        // startActivity throws ActivityNotFoundException when no installed app can handle the URI,
        // and this listener does not catch it.
        findViewById<FrameLayout>(R.id.bt_telegram).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(HelpFragment.telegram)
            startActivity(i)
        }

        findViewById<FrameLayout>(R.id.bt_whatsapp).setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(HelpFragment.whatsapp(this))
            startActivity(i)
        }

        prepareTabs()
    }

    private fun prepareTabs() {
        findViewById<Button>(R.id.bt_main).setOnClickListener {
            startActivity(SettingsActivity.newInstance(this, false, null, null))
            // Finishing after the new screen starts means Back does not return to help.
            finish()
        }

        findViewById<Button>(R.id.bt_view).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        findViewById<Button>(R.id.bt_profile).setOnClickListener {
            startActivity(ProfileSettingsActivity.instance(this))
            finish()
        }

        // Already on the help tab, nothing to do
        findViewById<Button>(R.id.bt_help).setOnClickListener {
        }

        setupButtons()
    }

    /**
     * Only isSelected changes here, so any tab highlight must come from the buttons' own drawables
     * or styles.
     */
    private fun setupButtons() {
        findViewById<Button>(R.id.bt_main).isSelected = false
        findViewById<Button>(R.id.bt_view).isSelected = false
        findViewById<Button>(R.id.bt_profile).isSelected = false
        findViewById<Button>(R.id.bt_help).isSelected = true
    }

    companion object {
        /**
         * Builds the intent without starting it, so the caller must pass it to startActivity.
         */
        fun instance(context: Context): Intent {
            return Intent(context, HelpActivity::class.java)
        }
    }
}
