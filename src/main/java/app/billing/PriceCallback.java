/*
 * Splits the six-month price string on its c;c separator and saves up to three fields in the
 * target client's preferences. It then posts ScriptTask kind 7 with every field to the WebView's
 * thread. Both public fields must be set before accept is called.
 */
package app.billing;

import android.webkit.WebView;

import app.purchase.PremiumWebViewClient;
import app.purchase.StringCallback;
import app.tasks.ScriptTask;

/** Stores the 6-month "price c;c period c;c trial" and shows it on the page. */
public final class PriceCallback implements StringCallback {
    public PremiumWebViewClient target;
    public WebView webView;

    @Override
    public void accept(String value) {
        String[] parts = value.split("c;c");
        // Missing fields are saved as empty strings: a string holding only a price saves an empty
        // period and an empty trial.
        target.prefs.edit().putString("6month", parts[0])
                .putString("6month_period", parts.length > 1 ? parts[1] : "")
                .putString("6month_trial", parts.length > 2 ? parts[2] : "").apply();
        webView.post(new ScriptTask(7, webView, parts));
    }
}
