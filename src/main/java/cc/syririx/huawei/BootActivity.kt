/*
 * Opens StartActivity only when the autoboot preference is set, then finishes straight away so
 * this activity never stays in the back stack.
 */
package cc.syririx.huawei

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cc.syririx.huawei.start.StartActivity

class BootActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    
    if (SharedPrefs(this).isAutoboot) startActivity(Intent(this, StartActivity::class.java))
    
    finish()
  }
}
