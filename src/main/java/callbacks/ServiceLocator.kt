/*
 * Answers billing acknowledgements and task completions by logging the outcome to Timber: the
 * billing response code, or whether the task succeeded. Neither callback passes anything back to
 * the activity.
 */
package callbacks

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

/** MainActivity's result listeners: 18 a purchase acknowledgement, 19 the topic subscription. */
class ServiceLocator(val kind: Int) : AcknowledgePurchaseResponseListener, OnCompleteListener<Void> {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        Timber.d("Purchase acknowledged: ${billingResult.responseCode}")
    }

    override fun onComplete(task: Task<Void>) {
        Timber.d("Subscribed to topic: ${task.isSuccessful}")
    }
}
