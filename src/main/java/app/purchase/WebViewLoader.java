package app.purchase;

import android.webkit.WebView;

/** Runnable that loads a URL into a WebView or passes an IAP period/trial value to the page's setIAPValues script. */
public final class WebViewLoader implements Runnable {
    /** 0 and 1 load the value as a URL; 2, 3 and others set monthly period, 6-month period and 6-month trial. */
    public final int mode;
    public final WebView webView;
    /** URL to load or value to pass to the page. */
    public final String value;

    public WebViewLoader(WebView webView, String value, int mode) {
        this.mode = mode;
        this.webView = webView;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            case 1:
                // Modes 0 and 1 pass value straight to loadUrl, so it can be a page URL or a
                // javascript: URL.
                webView.loadUrl(value);
                break;
            case 2: {
                // value is placed between single quotes as is, so a quote inside it ends the
                // string argument early.
                String js = "javascript:setIAPValues('monthly_period','" + value + "')";
                webView.loadUrl(js);
                break;
            }
            case 3: {
                String js = "javascript:setIAPValues('6month_period','" + value + "')";
                webView.loadUrl(js);
                break;
            }
            default: {
                String js = "javascript:setIAPValues('6month_trial','" + value + "')";
                webView.loadUrl(js);
                break;
            }
        }
    }
}
