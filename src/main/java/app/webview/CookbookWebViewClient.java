package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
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
    public String url;
    public WebView webView;
    public ProgressBar progressBar;
    public boolean offlineAllowed;

    public final AlertDialog createAlertDialog(String s) {
        Context ctx = this.context;
        return new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle((ctx)
                        .getString(R.string.alert_dialog_title))
                .setMessage(s)
                .setPositiveButton((ctx)
                        .getString(R.string.try_again), new ErrorDialogListener(this, 1))
                .setNegativeButton((ctx)
                        .getString(R.string.alert_dialog_cancel), new ErrorDialogListener(this, 0))
                .create();
    }

    @Override
    public final void onPageFinished(WebView view, String s) {
        super.onPageFinished(view, s);
        try {
            this.progressBar.setVisibility(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageStarted(WebView view, String s, Bitmap favicon) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String s) {
        Log.d("webviewassistant", "the url " + s);
        this.url = s;
        Context ctx = this.context;
        try {
            // A link is the app's own by its host (or the app scheme), not by the domain's text anywhere in it.
            String host = s == null ? null : Uri.parse(s).getHost();
            boolean inApp = s != null && (s.startsWith("recipeapp://app") || host != null && (host.equals("recipes.example") || host.endsWith(".recipes.example")));
            if (!inApp || s.contains("food.recipes.example") || !s.contains("/checkVideoFav/")) {
                if (inApp
                        && !s.contains("food.recipes.example") && !s.contains("/openurl/")
                        && (s.contains("/activatesearch") || s.contains("/activateVoiceSearch"))) {
                    if (s.contains("/activateVoiceSearch")) {
                        try {
                            ((CMainActivity) ctx).getClass();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    Log.d("webviewassistant", "the here");
                    ((CMainActivity) ctx).getClass();
                    ((CMainActivity) ctx).toolbar.setVisibility(4);
                    return true;
                }
                // In-app links are handed to the activity instead of the WebView.
                if (inApp && !s.contains("food.recipes.example") && !s.contains("/openurl/") && ctx != null) {
                    ((CMainActivity) ctx).openLink(s, "", ((CMainActivity) ctx).getCurrentPage(), false);
                    return true;
                }
            } else {
                // The part after "checkVideoFav/" is URL-encoded JSON.
                JSONObject json;
                try {
                    json = new JSONObject(URLDecoder.decode(s.split("checkVideoFav/")[1], "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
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
        if (!NetworkHelper.isNetworkAvailable(ctx) && !this.offlineAllowed) {
            this.progressBar.setVisibility(4);
            this.createAlertDialog(ctx.getString(R.string.offline_error)).show();
            this.webView.setVisibility(4);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, s);
    }
}
