/*
 * WebChromeClient whose behaviour is fixed by the constructor's mode; WebViewFragment installs a
 * mode 0 instance first and replaces it with mode 1 once its web client is set.
 */
package app.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// Mode 0 ignores progress updates; any other mode passes them on to the default handler.
public final class FlaggedChromeClient extends WebChromeClient {
    public final int mode;

    public FlaggedChromeClient(int mode) {
        this.mode = mode;
    }

    private final void ignoreProgress(WebView view, int progress) {
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Both modes return true, which marks every page console message as handled so the default
        // handling is skipped.
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        switch (this.mode) {
            case 0:
                return;
            default:
                super.onProgressChanged(view, newProgress);
                return;
        }
    }
}
