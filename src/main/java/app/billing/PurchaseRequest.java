/*
 * A billing-setup listener that carries one plan's activity, client, plan type and product id.
 * Once the connection is ready, it asks for that product's details with a query built by
 * PremiumChecker.productQuery. The answer goes to a PurchaseListHandler, which is given this
 * request and can read these public fields back.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.premium.PremiumChecker;
import app.purchase.PurchaseListHandler;

/** Once connected, asks for the plan's product details; PurchaseListHandler stores its price. */
public final class PurchaseRequest implements BillingClientStateListener {
    public final Activity activity;
    public final BillingClient client;
    public final String planType;
    public final String productId;

    public PurchaseRequest(Activity activity, BillingClient client, String planType, String productId) {
        this.activity = activity;
        this.client = client;
        this.planType = planType;
        this.productId = productId;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any other result code, such as a billing service that is unavailable, ends here and no
        // query is made.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            client.queryProductDetailsAsync(PremiumChecker.productQuery(productId, planType), new PurchaseListHandler(this, new String[]{""}));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
