package cc.syririx.huawei

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands every received broadcast to MyService.enqueueWork with an empty Intent; nothing happens
 * when the context is null.
 */
class BootCompletedReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
    context?.let {
      MyService.enqueueWork(it, Intent())
    }
  }
}
