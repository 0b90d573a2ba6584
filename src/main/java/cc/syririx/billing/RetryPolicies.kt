package cc.syririx.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Retry Policies
 */
object RetryPolicies {

    private const val TAG: String = "RetryPolicies"

    //max number of attempts to connect to the billingClient
    val maxRetry: Int = 5
    //how many times the connection retry policy has been invoked since the last reset
    var retryCounter = AtomicInteger(1)
    //base delay: each retry waits 2^attempt times this value
    val baseDelayMillis: Int = 500
    //how many milliseconds to wait before running the task
    // when billing was not ready
    val taskDelay: Long = 2000


    /**
     * Reset the connection retry policy counter
     */
    fun resetConnectionRetryPolicyCounter() {
        // Must be called after a successful connection, otherwise later disconnects find the
        // counter at or past maxRetry and never retry.
        retryCounter.set(1)
    }
    /**
     * Keep trying to connect resuming an operation (again) after the billing service disconnected
     * @param block Block to be executed after the connection has been reestablished
     */
    fun connectionRetryPolicy(block:() -> Unit) {
        Log.d(TAG, "connectionRetryPolicy")
        // Each call builds its own scope and Job, so nothing cancels a pending retry.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            // getAndIncrement bumps the counter before any delay, so calls launched close together
            // each claim a distinct attempt number.
            val when_to_retry = retryCounter.getAndIncrement() /*how many times the method has been called*/
            if(when_to_retry < maxRetry) {

                // The counter starts at 1, so the first wait is 2^1 * 500 = 1000 ms, then 2000,
                // 4000 and 8000 ms; a fifth call sees 5 and does nothing.
                val delayInMillis = (2f.pow(when_to_retry) * baseDelayMillis).toLong()

                //wait before retrying
                delay(delayInMillis)

                //call the block
                block.invoke()
            }
        }
    }

    /**
     * Runs the task, first restarting the billing connection and waiting if billing is not ready
     */
    fun taskExecutionRetryPolicy(billingClient: BillingClient, listener: BillingRepository, task: () -> Unit){
        CoroutineScope(Job() + Dispatchers.Main).launch {
            if(!billingClient.isReady){
                Log.d(TAG, "taskExecutionRetryPolicy billing not ready")
                //if billing is not ready, start the connection again
                //and give it some time before performing the operation
                billingClient.startConnection(listener)
                // The task runs after this fixed wait whether or not the connection has finished
                // by then.
                delay(taskDelay)
            }
            task.invoke()
        }
    }
}
