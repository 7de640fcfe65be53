/*
 * Talks to Play Billing and turns purchase results into SharedPreferences flags ("purchased",
 * "monthlySubscribed", "sixMonthSubscribed", then "premiumapp" and "appOpened") before opening
 * MainActivity. connectBilling and fetchPrice each build a fresh BillingClient with this object as
 * its listener and hand the connection to ConnectTask. launchPurchase and launchPurchaseFlow need
 * that client to be ready and otherwise do nothing. Billing updates arrive in onPurchasesUpdated,
 * which routes each purchase to handlePurchase by plan. refreshPurchases and restorePurchases
 * replay owned purchases through the same path, and dismissPending carries state from one billing
 * update to the next.
 */
package app.premium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import text.transcription.audio.transcribe.R;
import text.transcription.audio.transcribe.ui.main.MainActivity;
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;

import app.purchase.PremiumDialog;
import app.purchase.StringCallback;

import timber.log.Timber;

public final class PremiumChecker implements PurchasesUpdatedListener {


    public Context context;
    /**
     * Replaced on every PURCHASED purchase handled; it only logs the acknowledge response code.
     */
    public AcknowledgePurchaseResponseListener pendingCallback;
    /**
     * Set by an OK update and consumed by the next cancelled update, so cancellation handling runs
     * at most once per OK update seen before it.
     */
    public boolean dismissPending;
    public Activity activity;
    /**
     * Must be set by connectBilling or fetchPrice before launchPurchase or launchPurchaseFlow;
     * otherwise their try blocks catch the failure and nothing happens.
     */
    public BillingClient billingClient;
    public SharedPreferences prefs;

    public PremiumChecker(Context context, Activity activity) {

        Log.e("newCheckPremium", " get premium called " );

         this.context = context;
         this.activity = activity;
         this.dismissPending = false;
         // The preferences file is named after the package, and mode 0 is Context.MODE_PRIVATE.
         this.prefs = context.getSharedPreferences(context.getPackageName(), 0);

    }

    public void connectBilling(final Context context, final String productId, final String productType) {

        try {

            Log.e("newCheckPremium", " call iap called " );

            // The null check sits inside the try, so a null context is only printed and no
            // connection is started.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.billingClient = buildClient(context, this);
            // No callback is passed here, unlike fetchPrice; the argument order is type before id.
            this.billingClient.startConnection(new ConnectTask(this, this.billingClient, context, productType, productId, null));

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Pending one-time purchases are enabled, so updates can carry the PENDING state that
     * handlePurchase treats separately.
     */
    public static BillingClient buildClient(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context).setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
    }

    public void fetchPrice(final Context context, final String productType, final String productId, final StringCallback stringCallback) {


        Log.e("newCheckPremium", " get price called " );


        // Unlike connectBilling, this check is outside any try, so a null context throws to the
        // caller.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = buildClient(context, this);
        this.billingClient.startConnection(new ConnectTask(this, this.billingClient, context, productType, productId, stringCallback));
    }


    /**
     * Only looks up product details and reports a price string to the callback; no billing flow
     * starts here. A blank id or a client that is not ready means the callback is never called.
     */
    public void launchPurchaseFlow(String productId, StringCallback stringCallback, String productType) {

        try {
            if (!productId.trim().isEmpty()) {
                if (this.billingClient.isReady()) {

                    // the price of a plan goes to the callback as "price c;c period c;c trial"
                    this.billingClient.queryProductDetailsAsync(productQuery(productId, productType), (billingResult, detailsList) -> {
                        // Code 0 is OK; on any error or an empty result the callback is never
                        // called.
                        if (billingResult.getResponseCode() != 0 || detailsList.isEmpty()) {
                            return;
                        }
                        ProductDetails details = detailsList.get(0);
                        if (details.getOneTimePurchaseOfferDetails() != null) {
                            stringCallback.accept(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        } else if (details.getSubscriptionOfferDetails() != null) {
                            List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                            // With offers [A, B], where B's first phase is "$9.99" for "P6M" and
                            // A's first phase is for "P1W", the value becomes "$9.99c;cP6Mc;cP1W";
                            // with only A it is A's price and period alone.
                            ProductDetails.PricingPhase phase = offers.get(offers.size() > 1 ? 1 : 0).getPricingPhases().getPricingPhaseList().get(0);
                            String value = phase.getFormattedPrice() + "c;c" + phase.getBillingPeriod();
                            if (offers.size() > 1) {
                                value = value + "c;c" + offers.get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                            }
                            stringCallback.accept(value);
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static QueryProductDetailsParams productQuery(String productId, String productType) {
        // Only a trimmed "lifetime" maps to "inapp"; null or any other value queries "subs".
        String type = productType != null && productType.trim().equals("lifetime") ? "inapp" : "subs";
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(type).build();
        return QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build();
    }


    /**
     * Acts only while no premium flag is set yet, so once a plan is recorded, later calls,
     * including pending ones, change nothing.
     */
    public void handlePurchase(
            Purchase purchase,
            String IAPtype) {


              Context context = this.context;

            Log.e("newCheckPremium", " IAPtype: ".concat(IAPtype));

            // The loop only logs product ids and affects no state.
            for (int i = 0; i < purchase.getProducts().size(); i++) {


                Log.e("newCheckPremium", " onQueryPurchasesResponse purchase.getOrderId(): " + purchase.getProducts().get(i));


            }

            SharedPreferences prefs = this.prefs;
            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {



                // purchase state 1: purchased
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


                    Log.e("newCheckPremium", "PURCHASED IAPtype: ".concat(IAPtype));


                    this.pendingCallback = billingResult -> Log.d("newCheckPremium", "acknowledged: " + billingResult.getResponseCode());

                    // Play Billing reverses purchases that stay unacknowledged, so unacknowledged
                    // ones are acknowledged here, while already acknowledged ones skip the call.
                    if (!purchase.isAcknowledged()) {
                        String purchaseToken =  purchase.getPurchaseToken();
                        // This exception is not caught in this method; from onPurchasesUpdated it
                        // lands in that method's catch, which also skips any later purchases in
                        // the list.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        AcknowledgePurchaseParams build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                        this.billingClient.acknowledgePurchase(build, this.pendingCallback);
                    }




                    // Tracks whether a subscription type was seen. For "premiumIAP", "purchased"
                    // becomes true and both subscription flags end false. For "monthly" or
                    // "sixmonth", both are cleared in the else branch and then only the matching
                    // one is set, so at most one subscription flag ends true.
                    boolean sixmonth = true;
                    if (IAPtype.trim().equals("premiumIAP")) {


                        prefs.edit().putBoolean("purchased", true).apply();
                    } else {

                        Log.d("purchased", "one");
                        Log.d("monthlySubedaab", "fivemonth ");

                        prefs.edit().putBoolean("monthlySubscribed", false).apply();
                        prefs.edit().putBoolean("sixMonthSubscribed", false).apply();

                    }


                    Log.d("purchasedjson", "IAPtype: " + IAPtype);

                    if (IAPtype.trim().equals("monthly")) {

                        prefs.edit().putBoolean("monthlySubscribed", true).apply();

                        Log.d("monthlySubedaab", "purchased fivemonth becames " + prefs.getBoolean("monthlySubscribed",
                                false));


                        sixmonth = false;
                    }

                    if (IAPtype.trim().equals("sixmonth")) {

                        prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
                        sixmonth = false;
                    }

                    if (sixmonth) {

                        Log.d("purchased", "two");
                        Log.d("monthlySubedaab", "sixmonth ");

                        prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                        prefs.edit().putBoolean("monthlySubscribed", false).apply();

                    }

                    try {

                        // Analytics failures are caught so they cannot stop the navigation below;
                        // the language defaults to "en".
                        Bundle bundle = new Bundle();

                        bundle.putString("language", prefs.getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).logEvent("premiumpurchased", bundle);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    Boolean openedFirst = false;

                    Log.d("purchasedjson", "appOpened: " + prefs.getBoolean("appOpened", false));
                    Log.d("purchasedjson", "monthlySubscribed: " + prefs.getBoolean("monthlySubscribed", false));


                    // "appOpened" is set at once, so only the first purchase handled before the
                    // app was opened shows the dialog.
                    if (!prefs.getBoolean("appOpened", false)) {


                        openedFirst = true;
                        prefs.edit().putBoolean("appOpened", true).apply();

                    }


                    if (openedFirst) {



                     // The dialog is posted to the UI thread because handlePurchase can run on a
                     // billing callback thread; it cannot be cancelled, so only OK leads on to
                     // MainActivity.
                     final Activity act =    this.activity;

                        try {
                         // the first purchase is confirmed before the app opens
                         act.runOnUiThread(() -> new AlertDialog.Builder(act).setTitle(R.string.premium_purchased_title)
                                 .setMessage(R.string.premium_purchased_message).setCancelable(false)
                                 .setPositiveButton(android.R.string.ok, (dialog, which) -> openMainActivity()).show());
                        } catch (Exception e) {


                         Log.d("alerterror", "purchasedjson alert error: " + e.getMessage());
                            e.printStackTrace();
                        }


                    } else {
                        openMainActivity();
                    }
                    Log.d("purchased", "success");

                // purchase state 2: pending
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {


                    // No premium access is given while payment is pending; a later PURCHASED
                    // update goes through the branch above.
                    prefs.edit().putBoolean("purchased", false).apply();
                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();

                    Log.d("monthlySubedaab", "onemonth ");

                } else {
                    // Other states clear the subscription flags but leave "purchased" as it was.
                    Log.d("purchased", "not");

                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();


                    Log.d("monthlySubedaab", "twomonth ");

                    Log.d("purchasedListepmty", "else ");
                }

            }




    }



    /**
     * Derives "premiumapp" from the three plan flags, marks the app opened, then replaces the
     * current activity with MainActivity.
     */
    public void openMainActivity() {
        SharedPreferences prefs = this.prefs;
        Context context = this.context;

        try {
            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {

                prefs.edit().putBoolean("premiumapp", true).apply();
            } else {

                prefs.edit().putBoolean("premiumapp", false).apply();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        prefs.edit().putBoolean("appOpened", true).apply();

        Timber.d("MainActivityOpen 6");

        Log.d("appppurchased", "yes it is after " + prefs.getBoolean("appOpened", false));

        Intent intentMain = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TOP brings back an
        // existing MainActivity and removes what is above it.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentMain);
        this.activity.finish();
    }

    public void launchPurchase(String productId, String productType) {


        try {
            // The dismissal notice is reset before each purchase attempt; a later cancellation in
            // onPurchasesUpdated can set it again.
            this.prefs.edit().putBoolean("showDismissNotify", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.billingClient.isReady()) {


                final BillingClient client = this.billingClient;
                client.queryProductDetailsAsync(productQuery(productId, productType), (billingResult, detailsList) -> {
                    if (billingResult.getResponseCode() != 0 || detailsList.isEmpty()) {
                        return;
                    }
                    ProductDetails details = detailsList.get(0);
                    BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
                    if (details.getSubscriptionOfferDetails() != null) {
                        // Subscriptions need an offer token, and the first offer in the list is
                        // the one bought.
                        params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
                    }
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build();
                    // launchBillingFlow runs on the UI thread because the details callback may
                    // come from another thread.
                    this.activity.runOnUiThread(() -> client.launchBillingFlow(this.activity, flowParams));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Routes each updated purchase by its first product id, then handles the response code. The
     * checks use contains, so an id holding several key strings goes through handlePurchase once
     * per match; after one PURCHASED call records a flag, the guard there makes later calls do
     * nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {


        Context context = this.context;
        SharedPreferences prefs = this.prefs;


        try {

            Log.e("newCheckPremium", " on purchase updated called ");


            // The list can be null, for example when the flow fails, and then only the response
            // code handling runs.
            if (list != null) {
                Iterator it = list.iterator();


                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();


                    if (purchase.getProducts().get(0).contains(context.getString(2132017599))) {




                        handlePurchase(purchase, "premiumIAP");
                    }

                    if (purchase.getProducts().get(0).contains(context.getString(2132017601))) {


                        handlePurchase(purchase, "monthly");
                    }

                    if (purchase.getProducts().get(0).contains(context.getString(2132017602))) {


                        handlePurchase(purchase, "sixmonth");

                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }



        try {


            // response code 1: flow cancelled by the user, 0: OK
            int i = billingResult.getResponseCode();
            if (i == 1) {


                // For example, an OK update sets dismissPending and a later cancel clears it and
                // runs this block once; a cancel with no OK before it does nothing.
                if (this.dismissPending) {
                    this.dismissPending = false;

                    try {
                        ((SharedPreferences) this.prefs).edit().putBoolean("showDismissNotify", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    try {


                        // The key defaults to true, so only an explicit false skips the rest, and
                        // "showDismissNotify" has already been set.
                        if(!((SharedPreferences) this.prefs).getBoolean("premiumFromSettings",true))
                        {

                            return;
                        }

                        final Activity act = this.activity;
                        // Both English and an empty "6month_trial" send the onboarding web view
                        // back through handleSkip. Otherwise PremiumDialog is shown. Each branch
                        // casts the activity to OnBoardingMainActivity, and a failed cast is
                        // caught and printed.
                        if (prefs.getString("languageset", "en").equals("en")) {


                                try {


                                    ((OnBoardingMainActivity) act).webView.loadUrl("javascript:handleSkip('back')");
                                } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (prefs
                                .getString("6month_trial", "").equals("")) {

                            ((OnBoardingMainActivity) act).webView.loadUrl("javascript:handleSkip('back')" );


                        } else {


                            prefs.edit().putBoolean("appOpened", true).apply();

                            // The screen width in pixels is read here only to build PremiumDialog.
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            act.getWindowManager()
                                    .getDefaultDisplay()
                                    .getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels;
                            PremiumDialog premiumDialog = new PremiumDialog(context, act, width);


                            premiumDialog.create();
                            premiumDialog.show();



                        }


                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                }


            } else if (i == 0) {


                // An OK update arms the cancellation handling above for the next cancelled update.
                this.dismissPending = true;

            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    /**
     * Uses the client it is passed rather than the field. "lifetime" queries in-app purchases,
     * while "6month" and "monthly" query subscriptions; null or any other type does nothing.
     */
    public void refreshPurchases(Context context, String productType, BillingClient billingClient) {

        Log.e("newCheckPremium", " refresh purchase list called ");

        try {
            if (productType != null && productType.trim().equals("lifetime")) {


                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                // The query's billingResult is not checked, and the purchases list goes straight
                // to restorePurchases.
                billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> restorePurchases(context, purchases, 2132017599, "premiumIAP"));



            } else if (productType != null && productType.trim().equals("6month")) {

                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> restorePurchases(context, purchases, 2132017602, "sixmonth"));

            } else if (productType != null && productType.trim().equals("monthly")) {


                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
                billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> restorePurchases(context, purchases, 2132017601, "monthly"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** Owned purchases of the plan whose product ids contain the given key string set the premium flags again. */
    public void restorePurchases(Context context, List<Purchase> purchases, int keyId, String IAPtype) {
        // The numeric keys pair with plans as in onPurchasesUpdated: 2132017599 with "premiumIAP",
        // 2132017601 with "monthly" and 2132017602 with "sixmonth".
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().get(0).contains(context.getString(keyId))) {
                // runOnUiThread runs the call at once on the UI thread and posts it from any other
                // thread, so handlePurchase may run after this loop returns.
                this.activity.runOnUiThread(() -> handlePurchase(purchase, IAPtype));
            }
        }
    }

}
