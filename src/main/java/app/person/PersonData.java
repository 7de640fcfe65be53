/*
 * Maps a page URL to a billing request: the matching branch reads the plan's product id from
 * prefs, or a built-in default, and passes it with a plan tag to iapManager.connectBilling. All
 * public fields must be set before handleUrl runs, or the Java dereference throws
 * NullPointerException.
 */
package app.person;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.premium.PremiumChecker;

/** The page's buy links: http://bridge.example/premium/<lifetime|monthly|6month> and /introductory start that plan's purchase. */
public final class PersonData {
    public PremiumChecker iapManager;
    public Context context;
    public Activity activity;
    public SharedPreferences prefs;

    public void handleUrl(String url) {
        // Checked first and without needing /premium/, so any URL containing /introductory starts
        // the introductory six-month plan.
        if (url.contains("/introductory")) {
            iapManager.connectBilling(context, prefs.getString("six_month_premiumId_intro", "6month_premium_introductory"), "6month");
        } else if (!url.contains("/premium/")) {
            // Every other URL without /premium/ is ignored.
            return;
        } else if (url.contains("lifetime")) {
            iapManager.connectBilling(context, prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios4"), "lifetime");
        } else if (url.contains("monthly")) {
            iapManager.connectBilling(context, prefs.getString("monthly_premiumId", "monthly_premium_ios4"), "monthly");
        } else if (url.contains("6month")) {
            // A path ending in 6month does not contain monthly, so it reaches this branch; a
            // /premium/ URL matching no branch does nothing.
            iapManager.connectBilling(context, prefs.getString("six_month_premiumId", "6month_premium_ios4"), "6month");
        }
    }
}
