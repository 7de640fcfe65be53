package app.purchase;

import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;

/** Runnable that loads {@code javascript:handleSkip('back')} into the onboarding activity's WebView. */
public final class SkipRunnable implements Runnable {
    /** Both modes do the same. */
    public final int mode;
    public final OnBoardingMainActivity activity;

    public SkipRunnable(OnBoardingMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /** Sends {@code javascript:handleSkip('back')} to the WebView. */
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Both branches send the same script, so mode has no effect. loadUrl is a WebView
                // call and must run on the UI thread, so post this runnable there.
                activity.webView.loadUrl("javascript:handleSkip('back')");
                break;
            }
            default: {
                activity.webView.loadUrl("javascript:handleSkip('back')");
            }
        }
    }
}
