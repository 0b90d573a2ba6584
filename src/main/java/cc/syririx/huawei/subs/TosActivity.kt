/*
 * Shows the terms page, started through the intent that newInstance builds. It fills a title, text
 * and web address from resources, keeps no state beyond the binding, and finishes when continue is
 * pressed.
 */
package cc.syririx.huawei.subs

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cc.syririx.huawei.R
import cc.syririx.huawei.databinding.ActivityTosBinding
import cc.syririx.huawei.extensions.setOrientation
import cc.syririx.huawei.extensions.setTransparentStatusBar

/**
 * Terms of service shown from the purchase screens; continue only closes the page.
 */
class TosActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTosBinding

    companion object {
        fun newInstance(context: Context): Intent {
            return Intent(context, TosActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOrientation()
        setTransparentStatusBar()
        binding = ActivityTosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These three views are nullable in the binding, so each one is filled only where the
        // inflated layout contains it.
        binding.tvTitle?.text = getString(R.string.tos_title)
        binding.tvTos?.text = getString(R.string.tos_text)
        binding.wvTos?.loadUrl(getString(R.string.tos_url))

        binding.btContinue.setOnClickListener {
            finish()
        }
    }
}
