/*
 * Handles the two buttons of the dialog built by WebViewFragment.createAlertDialog, acting
 * directly on that fragment's public url, webView and progressBar fields.
 */
package app.webview;

import android.content.DialogInterface;
import android.view.View;

import network.NetworkHelper;

import text.transcription.audio.transcribe.R;

// Mode 0 leaves the screen, any other mode retries loading the page.
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WebViewFragment fragment;

    public DialogButtonListener(WebViewFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                try {
                    // getActivity is null once the fragment is detached; the resulting exception
                    // is only printed.
                    this.fragment.getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                WebViewFragment wv = this.fragment;
                try {
                    // Retry reloads the fragment's url only when a network is available, with no
                    // offline override. Otherwise it shows a fresh copy of the same dialog, so the
                    // user keeps getting it until they cancel or connectivity returns.
                    if (NetworkHelper.isNetworkAvailable(wv.getActivity())) {
                        wv.progressBar.setVisibility(View.VISIBLE);
                        wv.webView.setVisibility(View.VISIBLE);
                        wv.webView.loadUrl(wv.url);
                    } else {
                        wv.createAlertDialog(wv.getString(R.string.offline_error)).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
