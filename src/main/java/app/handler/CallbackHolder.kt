/*
 * Receives billing setup results for MainActivity and price strings for OnBoardingMainActivity, so
 * `host` must be the activity that fits the callback in use. When setup succeeds, it reads the
 * stored premium product JSON and starts an async SKU details query, then always starts an in-app
 * purchases query whose results go to MainActivityCallbacks. In `accept`, it splits a combined
 * price string, saves each part to preferences and hands the parts to the onboarding WebView.
 */
package app.handler

import app.tasks.ScriptTask
import app.transcript.jobs.MainActivityCallbacks
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import java.util.regex.Pattern
import kotlinx.serialization.json.Json
import text.transcription.audio.transcribe.data.remote.response.PremiumIAPResponse
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import timber.log.Timber

class CallbackHolder(var host: Any?) : BillingClientStateListener, app.purchase.StringCallback {

    override fun onBillingServiceDisconnected() {
        Timber.d("Billing service disconnected")

    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // 0 is the billing library's OK response code, and any other code only logs.
        if (billingResult.responseCode == 0) {
            Timber.d("Billing client setup success: " + billingResult.debugMessage)
            val activity = host as MainActivity
            try {
                val json = Json
                val stored = activity.viewModel.prefs.prefs.getString("PREMIUM_IAP_FULL", null)
                val premiumJson = stored ?: ""
                val companion = PremiumIAPResponse.PremiumIds.Companion
                // If the stored JSON is missing or fails to decode, the catch logs it and skips
                // the SKU query, but the purchases query below still runs.
                json.decodeFromString(companion.serializer(), premiumJson)
                val storedAgain = activity.viewModel.prefs.prefs.getString("PREMIUM_IAP_FULL", null)
                val productId = json.decodeFromString(companion.serializer(), storedAgain ?: "").productId
                val list = listOf(productId ?: "")
                val productList = ArrayList(list)
                val params = SkuDetailsParams.newBuilder().setType("inapp").setSkusList(productList)
                // The SKU details callback ignores its result, so this call only sends the
                // request.
                activity.billingClient?.querySkuDetailsAsync(params.build()) { _, _ -> }
            } catch (e: Exception) {
                Timber.d(e.toString())
            }
            val queryParams = QueryPurchasesParams.newBuilder().setProductType("inapp")
            activity.billingClient?.queryPurchasesAsync(queryParams.build(), MainActivityCallbacks(activity))
        } else {
            Timber.d("Billing client setup failed: " + billingResult.debugMessage)
        }
    }

    override fun accept(s: String) {

        // A host that is not OnBoardingMainActivity throws ClassCastException here, outside the
        // try.
        val activity = host as OnBoardingMainActivity
        try {
            // Prices arrive as "<price>c;c<period>"
            val purchases = Pattern.compile("c;c").split(s)
            // Each part is saved in its own try, so input without the separator, such as "4.99",
            // still stores "monthly" and only fails on index 1.
            try {
                if (purchases[0] != null) activity.prefs.edit().putString("monthly", purchases[0]).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            try {
                if (purchases[1] != null) activity.prefs.edit()
                    .putString("monthly_period", purchases[1]).apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // The full split array, not only the saved entries, goes to a ScriptTask posted to the
            // WebView's message queue.
            activity.webView.post(ScriptTask(6, activity.webView, purchases))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
