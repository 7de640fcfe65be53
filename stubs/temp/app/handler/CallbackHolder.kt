// TEMP placeholder: replaced by the real class when branches merge
package app.handler

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class CallbackHolder(var host: Any?) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {}
    override fun onBillingServiceDisconnected() {}
}
