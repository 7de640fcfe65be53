/*
 * Shows one bundled HTML page from the assets in a WebView that fills the activity.
 */
package text.transcription.audio.transcribe.ui.onboarding_activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the privacy policy ("privacy" extra) or the terms of use ("termsofuse" extra). */
public class PrivacyAndTerms extends AppCompatActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // Only the presence of the privacy extra counts, not its value, so any other intent, even
        // one with no extras, gets the terms page.
        if (getIntent().hasExtra("privacy")) {
            webView.loadUrl("file:///android_asset/onboarding/privacy.html");
        } else {
            webView.loadUrl("file:///android_asset/onboarding/terms.html");
        }
    }
}
