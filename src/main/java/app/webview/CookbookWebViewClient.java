/*
 * Routes link clicks inside the embedded page. App links that carry a favourite-check payload are
 * parsed and consumed, and search links are consumed after acting on the host activity. Other app
 * links are handed to the activity's openLink, and everything else falls through to the WebView
 * unless the device is offline. WebViewFragment fills the public fields before installing the
 * client, and every method reads them afterwards. The offline dialog's buttons are
 * ErrorDialogListener instances that read the same fields back to retry or leave.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.net.URLDecoder;

import org.json.JSONObject;

import text.transcription.audio.transcribe.R;
import text.transcription.audio.transcribe.ui.community.CMainActivity;

import network.NetworkHelper;

public final class CookbookWebViewClient extends WebViewClient {
    public Context context;
    /**
     * Last URL seen by shouldOverrideUrlLoading, starting as the fragment's URL; the retry button
     * reloads whatever this holds.
     */
    public String url;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * When true, a missing network neither blocks navigation nor stops a retry from loading.
     */
    public boolean offlineAllowed;

    /**
     * Not cancelable, so the user must pick retry (mode 1) or cancel (mode 0); context must be
     * set, since it supplies both the builder and the strings.
     */
    public final AlertDialog createAlertDialog(String message) {
        Context ctx = this.context;
        return new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle((ctx)
                        .getString(R.string.alert_dialog_title))
                .setMessage(message)
                .setPositiveButton((ctx)
                        .getString(R.string.try_again), new ErrorDialogListener(this, 1))
                .setNegativeButton((ctx)
                        .getString(R.string.alert_dialog_cancel), new ErrorDialogListener(this, 0))
                .create();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // A null progressBar would otherwise throw from inside a WebView callback; the catch
            // only prints it.
            this.progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty without calling super; the spinner is made visible by the caller before loadUrl
     * instead.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Storing the URL first means a later retry reloads the link the user just tried to open,
        // not the first page.
        Log.d("webviewassistant", "the url " + url);
        this.url = url;
        Context ctx = this.context;
        try {
            // A link belongs to the app by its host (or the app scheme), not by the domain name appearing anywhere in it.
            String host = url == null ? null : Uri.parse(url).getHost();
            boolean inApp = url != null && (url.startsWith("recipeapp://app") || host != null && (host.equals("recipes.example") || host.endsWith(".recipes.example")));
            // The else branch runs only for in-app URLs containing /checkVideoFav/ and not
            // food.recipes.example; all other URLs take the search and openLink checks below.
            if (!inApp || url.contains("food.recipes.example") || !url.contains("/checkVideoFav/")) {
                // Search links are consumed without loading: a voice-search link only casts the
                // context and returns true, while a plain search link hides the activity's
                // toolbar.
                if (inApp
                        && !url.contains("food.recipes.example") && !url.contains("/openurl/")
                        && (url.contains("/activatesearch") || url.contains("/activateVoiceSearch"))) {
                    if (url.contains("/activateVoiceSearch")) {
                        try {
                            ((CMainActivity) ctx).getClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    Log.d("webviewassistant", "the here");
                    ((CMainActivity) ctx).toolbar.setVisibility(View.INVISIBLE);
                    return true;
                }
                // In-app links are handed to the activity instead of the WebView.
                if (inApp && !url.contains("food.recipes.example") && !url.contains("/openurl/") && ctx != null) {
                    ((CMainActivity) ctx).openLink(url, "", ((CMainActivity) ctx).getCurrentPage(), false);
                    return true;
                }
            } else {
                // The part after "checkVideoFav/" is URL-encoded JSON.
                JSONObject json;
                try {
                    // Decodes and parses the segment after checkVideoFav/, e.g.
                    // .../checkVideoFav/%7B%22id%22%3A%225%22%7D gives {"id":"5"}; a missing
                    // segment or invalid JSON still consumes the click.
                    json = new JSONObject(URLDecoder.decode(url.split("checkVideoFav/")[1], "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
                    // Reading title and id throws when either key is absent; the exception is
                    // printed and the click is still consumed.
                    json.getString("title");
                    Log.d("checkFavs", "code : " + json.getString("id"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached by every URL not consumed above, including openurl and food.recipes.example
        // links and any whose handling threw. Offline with offlineAllowed false, it hides spinner
        // and WebView and shows the retry dialog.
        if (!NetworkHelper.isNetworkAvailable(ctx) && !this.offlineAllowed) {
            this.progressBar.setVisibility(View.INVISIBLE);
            this.createAlertDialog(ctx.getString(R.string.offline_error)).show();
            this.webView.setVisibility(View.INVISIBLE);
            return true;
        }
        // The base result lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
