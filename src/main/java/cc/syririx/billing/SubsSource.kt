/*
 * Gets a token for the packet's duration from the injected view model and, once one arrives, opens
 * a web page built from the packet's duration, cost and that token.
 */
package cc.syririx.billing

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import cc.syririx.huawei.repository.Packet

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubsSource : KoinComponent {
    protected val viewModel: CabinetViewModel by inject()

    fun openSubscriptions(activity: AppCompatActivity, packet: Packet) {
        // The observer is bound to the activity's lifecycle and runs on every emission. An
        // emission whose wrapper, value or token is null opens nothing.
        viewModel.getTokenAndUpdateCart(packet.duration).observe(activity) { wrapper ->
            val result = wrapper?.value
            result?.token?.also { token ->
                openWebPage(activity, token, packet)
            }
        }
    }

    private fun openWebPage(activity: AppCompatActivity?, token: String, packet: Packet) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data =
            Uri.parse(
                "https://www.shop.example/info/invoice/?month=${packet.duration}&one_month=10&packet_name=Full&amount=${packet.cost}&order_id=547493&token=${token}"
            )
        // With a null activity the intent is built but never started.
        activity?.startActivity(intent)
    }
}
