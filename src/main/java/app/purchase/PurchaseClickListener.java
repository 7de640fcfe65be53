/*
 * Starts a subscription purchase when a dialog button is pressed. It closes the dialog, picks a
 * product id from the preferences held by PersonData, falling back to a fixed id, and passes it
 * with a plan label to BillingManager.connectBilling. The two 6-month modes both pass the label
 * "6month" and differ only in the preference key.
 */
package app.purchase;

import app.data.PersonData;
import app.premium.BillingManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/** Dialog listener that starts a purchase flow. Mode 0 = 6-month, 1 = 6-month intro offer, others = monthly. Reads product IDs from SharedPreferences, then calls BillingManager.connectBilling. */
public final class PurchaseClickListener implements DialogInterface.OnClickListener {
    /** Which plan to purchase: 0 = 6-month, 1 = 6-month intro offer, others = monthly. */
    public final int mode;
    /**
     * Its prefs, billingManager and context fields are cast on each click, so they must hold a
     * SharedPreferences, a BillingManager and a Context.
     */
    public final PersonData flow;

    public PurchaseClickListener(PersonData flow, int mode) {
        this.mode = mode;
        this.flow = flow;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                PersonData pd = flow;
                dialog.dismiss();
                String type = ((SharedPreferences) pd.prefs).getString("six_month_premiumId", "6month_premium_ios4");
                BillingManager billingManager = (BillingManager) pd.billingManager;
                billingManager.connectBilling((Context) pd.context, type, "6month");
                break;
            }
            case 1: {
                PersonData pd = flow;
                dialog.dismiss();
                String type = ((SharedPreferences) pd.prefs).getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india");
                BillingManager billingManager = (BillingManager) pd.billingManager;
                billingManager.connectBilling((Context) pd.context, type, "6month");
                break;
            }
            default: {
                PersonData pd = flow;

                // Only the monthly path catches exceptions; in modes 0 and 1 an exception reaches
                // the caller of onClick.
                try {
                    dialog.dismiss();
                    BillingManager billingManager = (BillingManager) pd.billingManager;
                    billingManager.connectBilling((Context) pd.context, ((SharedPreferences) pd.prefs).getString("monthly_premiumId", "monthly_premium_ios4"), "monthly");
                } catch (Exception e) { e.printStackTrace(); }
                break;
            }
        }
    }
}
