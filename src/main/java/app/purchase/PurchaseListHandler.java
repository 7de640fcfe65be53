package app.purchase;

import app.billing.PurchaseRequest;
import app.tasks.ScriptTask;

import android.util.Log;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.Iterator;
import java.util.List;

import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;

/**
 * Two-purpose callback: (1) stores a "c;c"-separated monthly price string and posts it
 * to a WebView, (2) reads the product details for the requested plan type and stores
 * price, period and trial values in the activity's SharedPreferences.
 */
public final class PurchaseListHandler implements StringCallback, ProductDetailsResponseListener {

    /** The WebView for {@link #accept}; the one-element price holder for {@link #onProductDetailsResponse}. */
    public final Object target;
    /** The PremiumWebViewClient for {@link #accept}; the PurchaseRequest for {@link #onProductDetailsResponse}. */
    public final Object state;

    /**
     * accept expects a PremiumWebViewClient state and a WebView target, and onProductDetailsResponse
     * expects a PurchaseRequest and a String[]. A wrong pair makes the casts throw.
     */
    public PurchaseListHandler(
            Object state,
            Object target
    ) {
        this.state = state;
        this.target = target;
    }

    /** Stores the first part of the price string as "monthly" and posts the parts to the WebView. */
    @Override
    public void accept(String value) {
        try {
            Log.d("newinjectis", "monthly from price: " + value);
            // An empty value still splits to one empty part, so parts[0] always exists here.
            String[] parts = value.split("c;c");
            try {
                if (parts[0] != null) {
                    ((PremiumWebViewClient) state).prefs.edit().putString("monthly", parts[0]).apply();
                }
            } catch (Exception e) { e.printStackTrace(); }
            ((WebView) target).post(new ScriptTask(6, (WebView) target, parts));
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Product details callback: extracts the price for the requested plan type and stores it with its period/trial in SharedPreferences. */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> purchaseList) {
        String[] priceHolder = (String[]) target;
        PurchaseRequest request = (PurchaseRequest) state;
        try {
            // Any response code other than OK ends the callback without touching preferences.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }
            Iterator iterator = purchaseList.iterator();
            // Records are handled in turn, so with several records the last one's values are what
            // remain stored.
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }
                ProductDetails record = (ProductDetails) iterator.next();
                try {
                    // The plan type is trimmed and compared exactly. A null type, or one outside
                    // lifetime, monthly and 6month, stores nothing below.
                    if (request.planType != null && request.planType.trim().equals("lifetime")) {
                        if (record.getOneTimePurchaseOfferDetails() != null) {
                            priceHolder[0] = record.getOneTimePurchaseOfferDetails().getFormattedPrice();
                        }
                    } else if (record.getSubscriptionOfferDetails() != null) {
                        // Extract price from subscription offers
                        try {
                            // With several entries in record.getSubscriptionOfferDetails(), the second entry is used,
                            // otherwise the first. An empty list throws here and leaves
                            // priceHolder as it was.
                            if (record.getSubscriptionOfferDetails().size() > 1) {
                                priceHolder[0] = record.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            } else {
                                priceHolder[0] = record.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                            }
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                } catch (Exception ex) { ex.printStackTrace(); }

                // Apply price/period data based on plan type
                if (request.planType != null && request.planType.trim().equals("lifetime")) {
                    // A lifetime record without record.getOneTimePurchaseOfferDetails() still overwrites "lifetime" with an
                    // empty string. Otherwise the value is the price, "||", then the price in micros,
                    // e.g. "A||B".
                    String updateValue = "";
                    if (record.getOneTimePurchaseOfferDetails() != null) {
                        updateValue = priceHolder[0] + "||" + record.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    }
                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("lifetime", updateValue).apply();
                } else {
                    // priceHolder[0] is stored even if extraction above failed, so it may hold an
                    // earlier record's value or the caller's initial one.
                    if (request.planType != null && request.planType.trim().equals("monthly")) {
                        try {
                            ((OnBoardingMainActivity) request.activity).prefs.edit().putString("monthly", priceHolder[0]).apply();
                        } catch (Exception ex) { ex.printStackTrace(); }
                        // Each store has its own try, so one failing write does not skip the next.
                        try {
                            if (record.getSubscriptionOfferDetails() != null) {
                                if (record.getSubscriptionOfferDetails().size() > 1) {
                                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("monthly_period", record.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()).apply();
                                } else {
                                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("monthly_period", record.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()).apply();
                                }
                            }
                        } catch (Exception ex) { ex.printStackTrace(); }
                    } else if (request.planType != null && request.planType.trim().equals("6month")) {
                        try {
                            ((OnBoardingMainActivity) request.activity).prefs.edit().putString("6month", priceHolder[0]).apply();
                        } catch (Exception ex) { ex.printStackTrace(); }
                        if (record.getSubscriptionOfferDetails() != null) {
                            // With one entry, period and trial both come from the billing period of that
                            // entry. With several, the period uses the second entry and the trial
                            // the first.
                            if (record.getSubscriptionOfferDetails().size() <= 1) {
                                try {
                                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("6month_period", record.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()).apply();
                                } catch (Exception ex) { ex.printStackTrace(); }
                                try {
                                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("6month_trial", record.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()).apply();
                                } catch (Exception ex) { ex.printStackTrace(); }
                            } else {
                                try {
                                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("6month_period", record.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()).apply();
                                } catch (Exception ex) { ex.printStackTrace(); }
                                try {
                                    ((OnBoardingMainActivity) request.activity).prefs.edit().putString("6month_trial", record.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()).apply();
                                } catch (Exception ex) { ex.printStackTrace(); }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
