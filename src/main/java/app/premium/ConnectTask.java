/*
 * Billing connection listener: on a successful setup it stores the connected client on the
 * PremiumChecker, has it refresh purchases for the product type, then starts the purchase through
 * one of two owner methods. All inputs are fixed at construction.
 */
package app.premium;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.purchase.StringCallback;

/** Once billing is connected: owned purchases are restored, then the plan's price goes to the callback, or without one its purchase starts. */
public final class ConnectTask implements BillingClientStateListener {
    public final PremiumChecker owner;
    public final BillingClient client;
    public final Context context;
    public final String productType;
    public final String productId;
    public final StringCallback callback;

    public ConnectTask(PremiumChecker owner, BillingClient client, Context context, String productType, String productId, StringCallback callback) {
        this.owner = owner;
        this.client = client;
        this.context = context;
        this.productType = productType;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.e("newCheckPremium", "billing setup: " + billingResult.getResponseCode());
        // Any non-OK result stops here, leaving the owner's billingClient as it was and starting
        // no purchase.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        owner.billingClient = client;
        // Runs before either launch, with the same client and product type.
        owner.refreshPurchases(context, productType, client);
        // A non-null callback selects launchPurchaseFlow, which also receives it; null selects
        // launchPurchase.
        if (callback != null) {
            owner.launchPurchaseFlow(productId, callback, productType);
        } else {
            owner.launchPurchase(productId, productType);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs; no state changes.
        Log.e("newCheckPremium", "billing service disconnected");
    }
}
