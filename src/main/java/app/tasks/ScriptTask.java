/*
 * Pushes purchase and voice values into a WebView page by loading javascript: URLs that call the
 * page's functions. mode picks the call, and value must match it, or the cast throws
 * ClassCastException: a String[] for 6 and the default, SharedPreferences for 9, and any object
 * for 10, whose string form goes into the call.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.webkit.WebView;

import app.purchase.WebViewLoader;

/** Runs page scripts: 6 = monthly price parts, 9 = the stored periods and trial again, 10 = voice text, others = 6-month price parts. */
public final class ScriptTask implements Runnable {
    public final int mode;
    public final WebView webView;
    public final Object value;

    public ScriptTask(int mode, WebView webView, Object value) {
        this.mode = mode;
        this.webView = webView;
        this.value = value;
    }

    @Override
    public void run() {
        switch (mode) {
            case 6:
                setValues((String[]) value, "monthly", "monthly_period");
                break;
            case 9: {
                SharedPreferences prefs = (SharedPreferences) value;
                // A missing preference gives an empty string, so all three loaders still run, with
                // modes 2, 3 and 4, in that order.
                new WebViewLoader(webView, prefs.getString("monthly_period", ""), 2).run();
                new WebViewLoader(webView, prefs.getString("6month_period", ""), 3).run();
                new WebViewLoader(webView, prefs.getString("6month_trial", ""), 4).run();
                break;
            }
            case 10:
                webView.loadUrl("javascript:setVoiceText('" + value + "')");
                break;
            default:
                setValues((String[]) value, "6month", "6month_period", "6month_trial");
        }
    }

    private void setValues(String[] parts, String... keys) {
        // Keys and parts pair by index and stop at the shorter array. Two parts for the three
        // 6-month keys set only 6month and 6month_period.
        for (int i = 0; i < keys.length && i < parts.length; i++) {
            webView.loadUrl("javascript:setIAPValues('" + keys[i] + "','" + parts[i] + "')");
        }
    }
}
