/*
 * Drives an in-app WebView that shows onboarding and premium pages, treating the page's
 * navigations as commands. shouldOverrideUrlLoading tests each URL against a fixed, ordered list
 * of markers. A match becomes a preference write, an activity launch, a dialog, a vibration or an
 * analytics event, and the client loads only unmatched URLs itself. When a premium page finishes
 * loading, onPageFinished calls injectIapValues, which sends prices to the page through
 * setIAPValues script calls, taking them from SharedPreferences or fetching them through
 * PremiumChecker. PersonData, built once in the constructor, receives the decoded URL of most plan
 * and bridge commands. premiumPageShown carries state from the page-finished callback to the
 * privacy, terms and skip handlers.
 */
package app.purchase;

import app.billing.PriceCallback;
import app.person.PersonData;
import app.premium.PremiumChecker;
import app.tasks.ScriptTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import text.transcription.audio.transcribe.R;
import text.transcription.audio.transcribe.ui.main.MainActivity;
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;
import text.transcription.audio.transcribe.ui.onboarding_activity.PrivacyAndTerms;

import timber.log.Timber;

/**
 * Holds one PremiumChecker and one PersonData for its whole lifetime, so every price fetch and
 * every URL command from this WebView goes through the same instances.
 */
public final class PremiumWebViewClient extends WebViewClient {
    public final Context context;
    public final Activity activity;
    public final SharedPreferences prefs;
    /**
     * Deep link passed on as the "link" extra on every path that opens MainActivity, but only when
     * it is non-empty.
     */
    public final String link;
    public final PersonData personData;
    /**
     * Set to true when a premium page finishes loading, and set back to false by the skip and
     * premiumpopsettings paths. The privacy and terms handlers read it to decide whether to clear
     * showDismissNotify.
     */
    public Boolean premiumPageShown = false;

    /**
     * Shared with personData, so the client and PersonData work through one checker instance.
     */
    public final PremiumChecker iapManager;

    /**
     * The prefs passed in hold prices, periods and plan choices. PersonData instead gets the
     * package-named preferences read from context, which is the same file only if the caller
     * passed that one.
     */
    public PremiumWebViewClient(Context context, final Activity activity, SharedPreferences
            prefs, String link) {
        FirebaseRemoteConfig.getInstance();
        new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
        this.context = context;
        this.activity = activity;
        this.prefs = prefs;
        this.link = link;
        Log.d("alerterror", "browserdata mcontext: " + context);
        // Created before PersonData because the person object is wired to this same instance.
        iapManager = new PremiumChecker(context, activity);
        {
            PersonData person = new PersonData();
            person.iapManager = iapManager;
            person.context = context;
            person.activity = activity;
            Log.d("alerterror", "getpersondata mcontext: " + context);
            // A failure to open the package-named preferences is only logged. PersonData is then
            // stored with its prefs left unset.
            try {
                person.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            personData = person;
        }
    }

    /**
     * Reports a connection only when an active network exists and is connected. If the lookup
     * throws, it returns true, so navigation is allowed rather than blocked.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo()
                    .isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sends the lifetime, monthly and 6month prices to the page, then the plan periods and the
     * trial text, each as a javascript:setIAPValues call. Each product has its own try block, so
     * one failing product does not stop the others. Cached values are sent at once, while missing
     * ones are fetched and delivered later by callbacks, so the page can receive values in any
     * order.
     */
    public final void injectIapValues(WebView view) {
        String[] monthlyPriceArray;
        String[] sixMonthPriceArray;
        try {
            String lifeTimePrice = prefs.getString("lifetime", "");
            // An empty or "0" lifetime price counts as not cached and triggers a fresh fetch.
            if (!lifeTimePrice.isEmpty() && !lifeTimePrice.equals("0")) {
                view.loadUrl("javascript:setIAPValues('lifetime','" + lifeTimePrice + "')");
            } else {
                // The product id can be overridden through preferences; otherwise the built-in
                // default id is used.
                String productIdLifeTime = prefs.getString("lifeTime_premiumId",
                        "rstream_premium__iap_ios4");
                iapManager.fetchPrice(context, "lifetime", productIdLifeTime, price -> {
                    // The fetched price is cached before the page is updated, so the next
                    // injection skips the fetch. The script call is posted to the view so that it
                    // runs on the view's thread, whichever thread delivers the callback.
                    prefs.edit().putString("lifetime", price).apply();
                    view.post(() -> view.loadUrl("javascript:setIAPValues('lifetime','" + price + "')"));
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String monthlyPrice = prefs.getString("monthly", "");
            Log.d("newinjectis", "monthly: " + monthlyPrice);
            if (!monthlyPrice.isEmpty()) {
                try {
                    // A cached recurring price may carry a second field joined by the literal
                    // "b;b", which contains no regex characters, so split matches it exactly. For
                    // "$4.99b;b7" the call becomes setIAPValues('monthly','$4.99',7), with the
                    // second part inserted as an unquoted script argument.
                    monthlyPriceArray = monthlyPrice.split("b;b");

                    if (monthlyPriceArray.length > 1) {
                        view.loadUrl("javascript:setIAPValues('monthly','" + monthlyPriceArray[0] + "'," + monthlyPriceArray[1] + ")");
                    } else {
                        view.loadUrl("javascript:setIAPValues('monthly','" + monthlyPrice + "'," + ")");
                    }
                } catch (Exception e) {
                    view.loadUrl("javascript:setIAPValues('monthly','" + monthlyPrice + "'," + ")");
                }
            } else {
                String productIdMonthly = prefs.getString("monthly_premiumId",
                        "monthly_premium_ios4");
                // With no cached monthly price, PurchaseListHandler is given this client and the
                // view so that the fetched result can reach this page.
                iapManager.fetchPrice(context, "monthly", productIdMonthly,
                        new PurchaseListHandler(this, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String sixMonthPrice = prefs.getString("6month", "");
            Log.d("newinjectis", "sixmonth: " + sixMonthPrice);
            if (!sixMonthPrice.isEmpty()) {
                try {
                    sixMonthPriceArray = sixMonthPrice.split("b;b");

                    // Uses the same two-part "b;b" format as the monthly price.
                    if (sixMonthPriceArray.length > 1) {
                        view.loadUrl("javascript:setIAPValues('6month','" + sixMonthPriceArray[0] + "'," + sixMonthPriceArray[1] + ")");
                    } else {
                        view.loadUrl("javascript:setIAPValues('6month','" + sixMonthPrice + "'," + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String sixMonthproductId = prefs.getString("six_month_premiumId",
                        "6month_premium_ios4");
                try {
                    // The 6month callback is wired through its fields rather than a constructor.
                    // It gets this client and the view before the fetch starts.
                    PriceCallback priceCallback = new PriceCallback();
                    priceCallback.target = this;
                    priceCallback.webView = view;
                    iapManager.fetchPrice(context, "6month", sixMonthproductId, priceCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                // Period and trial strings are sent even when empty, so the page always gets one
                // call per key.
                String monthlyPeriod = prefs.getString("monthly_period", "");
                view.loadUrl("javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
                Log.d("newinject", "javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String sixMonthPeriod = prefs.getString("6month_period", "");
                view.loadUrl("javascript:setIAPValues('6month_period','" + sixMonthPeriod + "')");
                Log.d("newinject", "javascript:setIAPValues('6month_period','" + sixMonthPeriod + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String trialPrice = prefs.getString("6month_trial", "");
                view.loadUrl("javascript:setIAPValues('6month_trial','" + trialPrice + "')");
                Log.d("newinject", "javascript:setIAPValues('6month_trial','" + trialPrice + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One second after the calls above are queued, a ScriptTask built from 9, the view and
            // prefs runs on the main thread. Any price fetch still pending at that point may
            // finish after it.
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new ScriptTask(9, view, prefs), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a single 40 ms vibration. API 26 and later need a VibrationEffect, older releases use
     * the millisecond overload, and a null vibrator service is skipped.
     */
    public final void vibrate() {
        Log.d("vibratees", "here");
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (v != null) {
                    v.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                if (v != null) {
                    v.vibrate(40);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Intercepts every navigation and always returns true, so the WebView never follows a link on
     * its own; the only page load here is the explicit loadUrl for unmatched URLs. Most tests are
     * substring checks, so branch order matters. Exact matches such as premiumpop must come before
     * broader prefixes such as the bridge premium one, and the generic bridge branch must follow
     * every specific bridge command.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
        // Turning the Uri into a string keeps its encoded form. Branches decode it again wherever
        // they need readable values.
        String urlnewString = request.getUrl() + "";
        try {
            Timber.d("Clicked url sim 1 : " + URLDecoder.decode(urlnewString,
                    StandardCharsets.UTF_8.displayName()));

            // Bridge commands and bundled assets are handled even when offline. Any other URL
            // needs a connection; without one a snackbar is shown and nothing is loaded.
            if ((urlnewString.contains("http://bridge.example/") || urlnewString.contains("file:///android_asset/")) ||
                    isNetworkAvailable()) {
                // Checked first, so any URL containing open-login goes to the main screen even if
                // it also matches a later marker. The flag is saved before MainActivity starts and
                // this activity finishes.
                if (urlnewString.contains("open-login")) {
                    prefs.edit().putBoolean("appReviewLoginCheck", true).apply();
                    Timber.d("MainActivityOpen 4");
                    Intent i = new Intent(context, MainActivity.class);
                    // NEW_TASK lets the start work from a non-activity context. CLEAR_TOP reuses
                    // an existing MainActivity by clearing whatever sits above it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        if (link != null && !link.isEmpty()) {
                            i.putExtra("link", link);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.startActivity(i);
                    activity.finish();
                } else if (urlnewString.contains("http://bridge.example/sharetheapp")) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                "Enjoy this awesome app");
                        // The share text is the store listing built from this app's package name.
                        String shareMessage = "https://play.google.com/store/apps/details?id=" +
                                activity.getPackageName();
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        context.startActivity(Intent.createChooser(shareIntent, "Enjoy this awesome app"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://bridge.example/frompremiumBack")) {
                    try {
                        // Hands the back action to the activity's own back handling, which closes
                        // the premium page.
                        activity.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://webhost.example/openurl2")) {
                    try {
                        urlnewString.split("openurl2/");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://bridge.example/learnVideos")) {
                    String valuesString = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                    String values;
                    String[] learnVideoString = valuesString.split("bridge.example/learnVideos/");
                    values = learnVideoString[1];
                    Log.d("aefawe", "values: " + values);
                } else if (urlnewString.contains("http://bridge.example/changePref")) {
                    try {
                        String values = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                        String[] valueSplit;
                        valueSplit = values.split("/");
                        String plan;
                        if (valueSplit[3] != null && valueSplit[3].trim().equals("onboarding")
                                || valueSplit[3].trim().equals("changePref") ||
                                urlnewString.contains("skip")) {
                            plan = valueSplit[4];
                            if (plan != null && !plan.trim().equals("")) {
                                prefs.edit().putString("prefsPlan", "" + plan).apply();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // PersonData still receives the decoded URL whether or not a plan was
                        // stored above.
                        personData.handleUrl(URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (urlnewString.contains("http://bridge.example/vibrate")) {
                    try {
                        vibrate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.equals("http://bridge.example/premiumpop")) {
                    try {
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("itcamehere", "above: ");

                        // The dialog is given the current display width in pixels.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        PremiumDialog premiumDialog = new PremiumDialog(context,
                                activity, width);
                        premiumDialog.create();
                        premiumDialog.show();
                        Log.d("itcamehere", "below: ");
                    } catch (Exception e) {
                        Log.d("itcamehere", "error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (urlnewString.equals("http://bridge.example/premiumpopsettings")) {
                    try {
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("itcamehere", "above popsettings: ");
                        // Cleared before going back, so a later privacy or terms tap no longer
                        // treats the premium page as shown.
                        premiumPageShown = false;
                        activity.onBackPressed();

                        Log.d("itcamehere", "below popsettings: ");
                    } catch (Exception e) {
                        Log.d("itcamehere", "error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (urlnewString.equals("http://webhost.example/premium")) {

                    try {
                        // The webhost and bridge forms of this exact URL both open the onboarding
                        // screen tagged as launched from the card view.
                        Intent i = new Intent(activity, OnBoardingMainActivity.class);
                        i.putExtra("fromCardView", "fromCardView");
                        context.startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.equals("http://bridge.example/premium")) {
                    try {
                        Intent i = new Intent(activity, OnBoardingMainActivity.class);
                        i.putExtra("fromCardView", "fromCardView");
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://bridge.example/introductory")) {
                    try {
                        Log.d("urlidValues", "here in intro");
                        // Introductory-offer commands go to PersonData decoded and unchanged.
                        String decodedUrl = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                        personData.handleUrl(decodedUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.equals("http://bridge.example/settingsPage")) {
                } else if (urlnewString.equals("http://bridge.example/assesmentCompleted")) {
                    try {
                        prefs.edit().putBoolean("assistantOpened", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (urlnewString.equals("http://webhost.example/activateVoiceSearch")) {
                    try {
                        // Voice input starts only when the host activity is the onboarding screen;
                        // any other host ignores the command.
                        if (activity instanceof OnBoardingMainActivity) {

                            ((OnBoardingMainActivity) activity).startVoiceInput();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (urlnewString.contains("subscription-terms")) {
                    Log.d("urlidValues", "here in intro");

                    // Terms links open outside the app. This test runs before the bridge premium
                    // one, so a premium URL that also contains subscription-terms opens externally
                    // instead.
                    String decodedUrl = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                    openExternalUrl(context, decodedUrl);
                } else if (urlnewString.contains("http://bridge.example/premium")) {
                    try {

                        String values = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                        String[] valueSplit = values.split("/");
                        String plan;
                        if (valueSplit[3] != null && valueSplit[3].trim().equals("premium")
                                || valueSplit[3].trim().equals("changePref") ||
                                urlnewString.contains("skip")) {
                            plan = valueSplit[4];
                            if (plan != null && !plan.trim().equals("")) {
                                prefs.edit().putString("prefsPlan", "" + plan).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        personData.handleUrl(URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName()));
                        try {
                            // The analytics event records the language from languageset, which
                            // defaults to "en".
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(),
                                            Context.MODE_PRIVATE)
                                    .getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingPremiumClicked", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://bridge.example/refresh")) {
                    try {
                        // Lets the page ask for a full price injection again at any time, not only
                        // when a page finishes loading.
                        injectIapValues(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://bridge.example/privacy")) {
                    try {
                        // Opening privacy clears showDismissNotify, but only after a premium page
                        // has finished loading in this client.
                        if (this.premiumPageShown) {
                            prefs.edit().putBoolean("showDismissNotify", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent i = new Intent(context, PrivacyAndTerms.class);
                        // The privacy extra sets this launch apart from the terms launch below,
                        // which opens the same activity.
                        i.putExtra("privacy", "privacy");
                        context.startActivity(i);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(),
                                            Context.MODE_PRIVATE)
                                    .getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingPrivacyClicked", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (urlnewString.contains("http://bridge.example/terms")) {
                    try {
                        if (this.premiumPageShown) {
                            prefs.edit().putBoolean("showDismissNotify", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        Intent i = new Intent(context, PrivacyAndTerms.class);
                        i.putExtra("termsofuse", "termsofuse");
                        context.startActivity(i);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(),
                                            Context.MODE_PRIVATE)
                                    .getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingTermsClicked", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("http://bridge.example/skip")) {
                    try {
                        String values = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                        String[] valueSplit = values.split("/");
                        String plan;
                        if (valueSplit[3] != null && valueSplit[3].trim().equals("onboarding")
                                || valueSplit[3].trim().equals("changePref") ||
                                urlnewString.contains("skip")) {
                            plan = valueSplit[4];
                            if (plan != null && !plan.trim().equals("")) {
                                prefs.edit().putString("prefsPlan", "" + plan).apply();
                            }
                        }
                        this.premiumPageShown = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        try {
                            personData.handleUrl(URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName()));
                            // premiumapp is recomputed after handleUrl returns. It is true when
                            // any of purchased, monthlySubscribed or sixMonthSubscribed is set, so
                            // flags already written at that point are included.
                            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed",
                                    false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                                prefs.edit().putBoolean("premiumapp", true).apply();
                            } else {
                                prefs.edit().putBoolean("premiumapp", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.d("itcamehere", "skip " + URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName()));
                            // appOpened is saved before MainActivity starts and this activity
                            // finishes.
                            prefs.edit().putBoolean("appOpened", true).apply();
                            Timber.d("MainActivityOpen 1");
                            Intent i = new Intent(context, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                if (link != null && !link.isEmpty()) {
                                    i.putExtra("link", link);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            context.startActivity(i);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(),
                                            Context.MODE_PRIVATE)
                                    .getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (urlnewString.contains("bridge")) {

                            // Catch-all for bridge commands not matched above. PersonData always
                            // gets the decoded URL and premiumapp is recomputed, but the main
                            // screen opens only when the decoded URL contains skip.
                            try {
                                personData.handleUrl(URLDecoder.decode(urlnewString,
                                        StandardCharsets.UTF_8.displayName()));
                                Log.d("LOGINclicked::", "Clicked url : " + URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName())
                                );
                                try {
                                    if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed",
                                            false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                                        prefs.edit().putBoolean("premiumapp", true).apply();
                                    } else {
                                        prefs.edit().putBoolean("premiumapp", false).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if ((URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName())).contains("skip")) {
                                    prefs.edit().putBoolean("appOpened", true).apply();
                                    Timber.d("MainActivityOpen 2");
                                    Intent i = new Intent(context, MainActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    try {
                                        if (link != null && !link.
                                                isEmpty()) {
                                            i.putExtra("link", link);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    context.startActivity(i);
                                    activity.finish();
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("language", context.getSharedPreferences(context.getPackageName(),
                                                        Context.MODE_PRIVATE)
                                                .getString("languageset", "en"));
                                        FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Reset only on the skip path of this branch; other bridge
                                    // commands leave it unchanged.
                                    this.premiumPageShown = false;
                                }

                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                } else if (urlnewString.contains("skip")) {
                    try {
                        // A non-bridge URL containing skip takes the same path as bridge skip:
                        // store the plan, recompute premiumapp, open the main screen and log the
                        // event. PersonData is not called on this path.
                        String values = URLDecoder.decode(urlnewString, StandardCharsets.UTF_8.displayName());
                        String[] valueSplit = values.split("/");
                        String plan;
                        if (valueSplit[3] != null && valueSplit[3].trim().equals("onboarding")
                                || valueSplit[3].trim().equals("changePref") ||
                                urlnewString.contains("skip")) {
                            plan = valueSplit[4];
                            if (plan != null && !plan.trim().equals("")) {
                                prefs.edit().putString("prefsPlan", "" + plan).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        try {
                            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed",
                                    false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                                prefs.edit().putBoolean("premiumapp", true).apply();
                            } else {
                                prefs.edit().putBoolean("premiumapp", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        prefs.edit().putBoolean("appOpened", true).apply();
                        Timber.d("MainActivityOpen 3");
                        Intent i = new Intent(context, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            if (link != null && !link.isEmpty()) {
                                i.putExtra("link", link);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        context.startActivity(i);
                        activity.finish();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", context.getSharedPreferences(context.getPackageName(),
                                            Context.MODE_PRIVATE)
                                    .getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(context).logEvent("onboardingSkipClicked", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        this.premiumPageShown = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    // Any other URL is loaded into this same WebView, and its later navigations
                    // come back through this method.
                    view.loadUrl(urlnewString);
                }
            } else {
                // No connection and not a local or app URL
                Snackbar.make(view, R.string.no_internet, Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returns true for every URL, including those whose handler threw. The WebView therefore
        // stays on its current page unless a branch loaded something.
        return true;
    }

    /**
     * Prices are injected once per load of a page whose URL contains #slide6 or premium.html. The
     * premium page is then marked as shown for the privacy, terms and skip handlers.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {

            if (url.contains("#slide6") || url.contains("premium.html")) {
                injectIapValues(view);
                premiumPageShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openExternalUrl(Context context, String url) {
        try {
            Intent intent;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            Log.d("feregrghh", "url: " + url);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("feregrghh", "error: " + e.getMessage());
            e.printStackTrace();
        }
    }


}
