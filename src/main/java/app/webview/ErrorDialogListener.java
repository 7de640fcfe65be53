/*
 * Handles the two buttons of the dialog built by CookbookWebViewClient.createAlertDialog. It reads
 * the client's context, url, webView, progressBar and offlineAllowed fields, so it sees whatever
 * the client last stored there.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import text.transcription.audio.transcribe.R;

import network.NetworkHelper;

// Mode 0 leaves the screen, any other mode retries loading the page.
public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final CookbookWebViewClient webClient;
    public final int mode;

    public ErrorDialogListener(CookbookWebViewClient webClient, int mode) {
        this.mode = mode;
        this.webClient = webClient;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // Cancel casts the client's context to Activity for a back press; a null or
                // non-Activity context throws and is only printed.
                try {
                    ((Activity) this.webClient.context).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                CookbookWebViewClient wv = this.webClient;
                try {
                    // Retry loads wv.url, the last link shouldOverrideUrlLoading recorded;
                    // offlineAllowed lets it try even without a network. Otherwise a new dialog
                    // with the same two buttons is shown.
                    if (NetworkHelper.isNetworkAvailable(wv.context) || wv.offlineAllowed) {
                        wv.progressBar.setVisibility(View.VISIBLE);
                        wv.webView.setVisibility(View.VISIBLE);
                        wv.webView.loadUrl(wv.url);
                    } else {
                        wv.createAlertDialog(wv.context.getString(R.string.offline_error)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
