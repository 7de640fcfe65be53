/*
 * Hosts one WebView page. onCreateView builds the final URL from fragment arguments and configures
 * the WebView. It installs a CookbookWebViewClient sharing this fragment's WebView, progress bar
 * and URL, then loads the page or shows an offline dialog. Lifecycle callbacks pause and resume
 * the WebView, adjust a CMainActivity host's toolbar, title, app bar and bottom navigation, and
 * destroy the WebView unless the saveinstance flag keeps it. Almost every step has its own try
 * block, so one failing step is printed and the rest still run.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import text.transcription.audio.transcribe.R;
import text.transcription.audio.transcribe.ui.community.CMainActivity;

import network.NetworkHelper;

public class WebViewFragment extends Fragment {

    public String url;
    /**
     * Set from saveinstance=true in the URL; afterwards onCreateView reuses rootView and
     * onDestroyView keeps the WebView alive.
     */
    public boolean saveInstance;
    /**
     * Set from hidetoolbar=true; onResume then hides the activity toolbar instead of showing it.
     */
    public boolean hideToolbar;
    /**
     * Boxed, but kept non-null by the constructor default and getBoolean, so onResume's unboxing
     * does not throw.
     */
    public Boolean isVideo;
    public Boolean isTabbed;
    public String pageTitle;
    public NetworkHelper netHelper;
    public View rootView;
    public WebView webView;
    public ProgressBar progressBar;

    public WebViewFragment() {
        this.saveInstance = false;
        this.hideToolbar = false;
        this.isVideo=this.isTabbed=false;
    }

    /**
     * Same retry/cancel dialog as the web client's, but its listeners act on this fragment; it
     * needs an attached activity for both the builder and getString.
     */
    public final AlertDialog createAlertDialog(final String message) {
        return new AlertDialog.Builder(this.getActivity())
                .setCancelable(false)
                .setTitle(this.getString(R.string.alert_dialog_title))
                .setMessage(message)
                .setPositiveButton(this.getString(R.string.try_again), new DialogButtonListener(this,1))
                .setNegativeButton(this.getString(R.string.alert_dialog_cancel), new DialogButtonListener(this,0))
                .create();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call always inflates. A later call returns the cached view only if a previous
        // call set saveInstance, skipping all setup so the existing page and client stay as they
        // were.
        if (this.rootView == null || !this.saveInstance) {
            this.rootView = inflater.inflate(R.layout.partial_webview, container, false);
        } else {
            return this.rootView;
        }
        try {
            // Shares the activity's NetworkHelper when hosted by CMainActivity, otherwise creates
            // one for this activity.
            if ((this.getActivity()) instanceof CMainActivity) {
                this.netHelper = ((CMainActivity) (this.getActivity())).networkHelper;
            } else {
                this.netHelper = new NetworkHelper(this.getActivity());
            }
        } catch (Exception e) {
            this.netHelper = new NetworkHelper(this.getActivity());
        }
        try {
            this.url = this.getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.getArguments().getBoolean("cookingmode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With the params argument, appends buildQuery output when the URL already has a query
            // and buildAppParams output when it does not.
            if (this.getArguments().getBoolean("params")) {
                if (this.url.contains("?")) {
                    this.url += netHelper.buildQuery((this.getActivity()));
                } else {
                    this.url += netHelper.buildAppParams((this.getActivity()));
                }
            }
            this.url += (this.url.contains("?") ? "&" : "?") + "appname=calorie.diet.plan.macro.calculator";
            try {
                // A fromVideoPlan URL gets a second appname taken from the currentAppName
                // preference, or an empty value when the preference is unset.
                if (this.url.contains("fromVideoPlan")) {
                    this.url += "&appname=" + (this.getActivity())
                            .getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                            .getString("currentAppName", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.webView = this.rootView
                .findViewById(R.id.webview);
        this.progressBar = this.rootView
                .findViewById(R.id.progress_bar);

        try {
            if (this.url.contains("requestofflinecats=true")) {
                CookieManager.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // JavaScript, DOM storage, file and content access are all enabled before any load;
            // failures in the inner settings are dropped without printing.
            this.webView.getSettings().setJavaScriptEnabled(true);
            // Mode 0 ignores progress updates until the mode 1 client replaces it after the web
            // client is installed.
            this.webView.setWebChromeClient(new FlaggedChromeClient(0));
            try {
                this.webView.getSettings().setDomStorageEnabled(true);
                this.webView.getSettings().setAllowFileAccess(true);
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                this.webView.getSettings().setAllowContentAccess(true);
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Falls back to the app name when no title argument is given; onResume applies the
            // title to the activity.
            if (this.getArguments().containsKey("title")) {
                this.pageTitle = this.getArguments().getString("title");
            } else {
                this.pageTitle = this.getString(R.string.app_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.getArguments().containsKey("video")) {
                this.isVideo = this.getArguments().getBoolean("video");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (this.getArguments().containsKey("tabbed")) {
                this.isTabbed = this.getArguments().getBoolean("tabbed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Flags are matched as substrings of the final URL, after all appended parameters.
            if (this.url.contains("saveinstance=true")) {
                this.saveInstance = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                if (this.url.contains("hidetoolbar=true")) {
                    this.hideToolbar = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.url.contains("backstack=true");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.url.contains("bannerad=true");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.url.contains("enableappcache=true");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.getArguments().getBoolean("feedback");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Appends empty refKey and social parameters; starting with & is valid because the
                // appname step above always leaves a query in the URL.
                boolean hasReferal = this.getArguments().getBoolean("referal");
                if (hasReferal) {
                    ((CMainActivity) this.getActivity()).getClass();
                }
                if (hasReferal) {
                    this.url += "&refKey=";
                    this.url += "&social=";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The client receives this fragment's activity, URL, WebView and progress bar, so both
            // error dialogs act on the same views; offline navigation is never allowed from here.
            CookbookWebViewClient client = new CookbookWebViewClient();
            client.context = this.getActivity();
            client.url = this.url;
            client.webView = this.webView;
            client.progressBar = this.progressBar;
            client.offlineAllowed = false;
            this.webView.setWebViewClient(client);
            try {
                this.webView.setWebChromeClient(new FlaggedChromeClient(1));
                this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a network the page is never loaded. With one, the spinner shows until
            // CookbookWebViewClient.onPageFinished hides it.
            if (!NetworkHelper.isNetworkAvailable(this.getActivity())) {
                // Tabbed pages keep the spinner instead of showing the offline dialog.
                if (this.isTabbed) {
                    this.progressBar.setVisibility(View.VISIBLE);
                } else {
                    this.progressBar.setVisibility(View.INVISIBLE);
                    this.createAlertDialog(this.getString(R.string.offline_error)).show();
                }
            } else {
                this.progressBar.setVisibility(View.VISIBLE);
                this.webView.setVisibility(View.VISIBLE);
                this.webView.loadUrl(this.url);
            }
        } catch (Exception e) {
            // Any uncaught setup failure leaves the screen with a back press instead of showing a
            // half-configured page.
            try {
                this.getActivity().onBackPressed();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        try {
            // A saved instance keeps its page for the next view; it is destroyed with the fragment.
            if (!this.saveInstance) {
                // Nulled after destroying so onDestroy does not destroy the same WebView a second
                // time.
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stops any speech from the activity's TextToSpeech as the page view goes away; a host
            // that is not a CMainActivity throws ClassCastException, which is printed.
            CMainActivity activity = (CMainActivity) this.getActivity();
            activity.getClass();
            try {
                TextToSpeech textToSpeech = activity.textToSpeech;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Only a WebView kept by saveInstance is still non-null at this point.
        if (this.webView != null) {
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            // Pauses the WebView with the fragment; onResume resumes it.
            this.webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        try {
            this.webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Video pages leave the toolbar as it is; other pages show or hide it according to
        // hideToolbar.
        if (!isVideo) {
            try {
                if (!hideToolbar) {
                    ((CMainActivity) (this.getActivity())).toolbar.setVisibility(View.VISIBLE);
                } else {
                    ((CMainActivity) (this.getActivity())).toolbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            this.getActivity().setTitle(this.pageTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Expands the app bar without animation and then enables the up arrow, each only when the
        // host is a CMainActivity.
        try {
            ((CMainActivity) (this.getActivity())).appBar.setExpanded(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((CMainActivity) (this.getActivity())).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-video pages hide the bottom navigation, and nothing in this fragment shows it again.
        if (!this.isVideo) {
            try {
                this.getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }
}
