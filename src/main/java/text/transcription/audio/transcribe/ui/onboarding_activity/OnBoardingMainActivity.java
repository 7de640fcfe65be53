/*
 * Hosts the onboarding, premium, preference and plan pages in one full-screen WebView, and decides
 * at start whether to show one of them or forward straight to MainActivity. onCreate applies the
 * stored language, builds the page URLs from shared preferences, night mode and intent extras, and
 * starts the remote config and product-id fetches. It then hands off to routeByIntent, which loads
 * one page, logs an analytics event, requests prices and installs the PremiumWebViewClient. The
 * back button, voice input and billing calls all work on the same webView, prefs and webClient, so
 * onCreate must have assigned those before they run. The Hilt component manager is created lazily,
 * and its saved-state holder is cleared in onDestroy.
 */
package text.transcription.audio.transcribe.ui.onboarding_activity;

import app.premium.PremiumChecker;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.billing.PurchaseRequest;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.handler.CallbackHolder;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import network.NetworkHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import text.transcription.audio.transcribe.R;
import text.transcription.audio.transcribe.ui.main.MainActivity;

import timber.log.Timber;

import app.tasks.ScriptTask;

import app.purchase.PremiumWebViewClient;
import app.purchase.PremiumDialog;
import app.purchase.RemoteConfigListener;
import app.purchase.SkipRunnable;

public class OnBoardingMainActivity extends ComponentActivity implements PurchasesUpdatedListener, GeneratedComponentManager<Object> {

    /**
     * Page URLs built in onCreate and loaded by routeByIntent. planUrl is assigned only on the
     * package-name branch and on the English-language branch, so on other paths it keeps its
     * initial null.
     */
    public String onboardingUrl,changePrefsUrl,planUrl;
    /**
     * The package-named private preferences, assigned in onCreate after setContentView. Code that
     * runs before that point reads the same file through getSharedPreferences directly.
     */
    public SharedPreferences prefs;
    /**
     * Supplies the query string appended to every asset page URL, plus the OkHttp client used by
     * fetchPremiumIds.
     */
    public NetworkHelper urlParamsBuilder;
    public String premiumUrl;
    public WebView webView;
    /**
     * Created in onCreate before routeByIntent runs, because both loadProductDetails and the price
     * requests at the end of routeByIntent call it.
     */
    public PremiumChecker billingManager;
    /**
     * Assigned at the end of routeByIntent or in the premium-category branch of onCreate. Its
     * premiumPageShown flag drives onBackPressed, onPause and onResume.
     */
    public PremiumWebViewClient webClient;
    /**
     * Set true when a premium page was opened directly from a card. That turns off the skip
     * handling in onBackPressed, so back then behaves as normal navigation.
     */
    public boolean premiumShown = false;
    public HashMap sessionData;
    /**
     * Filled from the "link" intent extra in onCreate. It is handed on to MainActivity or to the
     * web client, and an empty string means there is no link.
     */
    public String deepLink = "";
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so that the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads. lock is the monitor used for the second check.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public static final int DEFAULT_FLAG = 0;
    public boolean loaded = false;

    public OnBoardingMainActivity() {
        // Hilt's activity injection; it runs only inside the app's generated component
        addOnContextAvailableListener(context -> {
            // Injection only runs when the Application is Hilt's generated component holder.
            // Otherwise the component manager is not touched at this point.
            if (getApplication() instanceof GeneratedComponentManager) {
                generatedComponent();
            }
        });
    }

    /**
     * Switches the app resources to the given locale only when the current first configured locale
     * is English and differs from the target. For example, a device in "en" with target "de" is
     * switched, while a device in "fr" is left alone. It also sets the JVM default locale, which
     * startVoiceInput later passes to the recognizer. Errors are printed and never thrown.
     */
    public static void applyLocale(Context context, Locale locale) {
        try {
            Resources res = context.getResources();
            Configuration baseConfig = res.getConfiguration();
            Locale configLocale = null;
            try {
                // If reading the configured locale fails, configLocale stays null and the
                // condition below skips the update entirely.
                configLocale = baseConfig.getLocales().get(0);
            }catch (Exception e) {e.printStackTrace();}
            if (configLocale != null && !configLocale.equals(locale) && configLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                Locale.setDefault(locale);
                Configuration updatedConfig = new Configuration(baseConfig);
                updatedConfig.setLocale(locale);
                res.updateConfiguration(updatedConfig, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests prices for the lifetime, monthly and six-month products unless "purchased" is
     * already true. Product ids come from the keys that fetchPremiumIds writes, with fixed
     * fallbacks. Each result goes to a RemoteConfigListener built with its own variant number.
     * routeByIntent calls this just before forwarding to MainActivity.
     */
    public final void loadProductDetails(){


        boolean alreadyPurchased = prefs.getBoolean("purchased",false);
        String lifetimeID = prefs.getString("lifeTime_premiumId","rstream_premium__iap_ios4");
        String monthlyId = prefs.getString("monthly_premiumId","monthly_premium_ios4");
        String sixMonthId = prefs.getString("six_month_premiumId","6month_premium_ios4");


        if(!alreadyPurchased){
            billingManager.fetchPrice(this,"lifetime", lifetimeID, new RemoteConfigListener(this, 2) );
            billingManager.fetchPrice(this,"monthly", monthlyId, new RemoteConfigListener(this, 3) );
            billingManager.fetchPrice(this,"6month", sixMonthId, new RemoteConfigListener(this, 4) );
        }
    }

    /**
     * Sends an asynchronous GET through the shared OkHttp client, with the URL passed through
     * NetworkHelper.serverUrl. The callback runs on an OkHttp background thread. Failures are only
     * logged, so while "premiumidJson" stays empty, every later onCreate tries the fetch again.
     */
    public final void fetchPremiumIds(String url){
        try {

            Log.d("premiumidVals","1 val is: "+url);

            OkHttpClient client = urlParamsBuilder.client;
            client.newCall(new Request.Builder().url(NetworkHelper.serverUrl(url)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("premiumidVals", "failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String body = response.body().string();
                        // the product ids in "data" are stored under the keys the screens read
                        JSONObject data = new JSONObject(body).getJSONObject("data");
                        // Nothing is saved when the body lacks a "data" object, because the line
                        // above throws first. Otherwise the raw body is stored, and only the id
                        // keys present in "data" overwrite earlier values.
                        SharedPreferences.Editor editor = prefs.edit().putString("premiumidJson", body);
                        for (String key : new String[]{"lifeTime_premiumId", "monthly_premiumId", "six_month_premiumId", "six_month_premiumId_intro"}) {
                            if (data.has(key)) {
                                editor.putString(key, data.getString(key));
                            }
                        }
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing the response in finally releases the connection even when
                        // reading or parsing the body throws.
                        response.close();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registered in a field initialiser because registerForActivityResult must run before the
     * activity is started. onCreate launches it for POST_NOTIFICATIONS, and the result goes to
     * RemoteConfigListener variant 1.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),new RemoteConfigListener(this,1));

    /**
     * Every call builds a separate BillingClient with this activity as the purchases listener,
     * then starts its connection. PurchaseRequest receives the client, item type and product id
     * and carries on from the connection callback. The three calls in routeByIntent therefore open
     * three clients.
     */
    public final void queryBillingProduct(String productId,String itemType){
        try{
            BillingClient billingClient = PremiumChecker.buildClient(this, this);
            billingClient.startConnection(new PurchaseRequest(this,billingClient,itemType,productId));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.e("billingclient","purchase updated here");
    }

    /**
     * Reports true only when an active network exists and is connected. If the lookup throws, it
     * returns the initial true, so the page load is still attempted.
     */
    public final boolean isNetworkAvailable(Context context) {
        boolean isNetAvailable = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager
                    .getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isNetAvailable;
    }

    /**
     * Loads the URL when online. Otherwise it shows a non-cancelable dialog whose Retry button
     * calls this method again with the same arguments, so the dialog keeps coming back until a
     * connection exists or Cancel finishes the activity.
     */
    public final void loadPageIfOnline(Context context,WebView webView,String url){
        try {
            if (isNetworkAvailable(context)) {
                webView.loadUrl(url);
            } else {
                buildNoInternetDialog(context,webView,url).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancel casts the context to Activity, which holds for every caller here because each passes
     * this activity. If building the dialog throws, the method returns null, and the show() call
     * in loadPageIfOnline then throws inside that method's catch.
     */
    public final AlertDialog buildNoInternetDialog(Context context,WebView webView,String url){
        AlertDialog noInternetDialog = null;
        try {
            noInternetDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_internet))
                    .setMessage(getString(R.string.retry_footer))
                    .setPositiveButton(getString(R.string.Retry), (dialog, which) -> loadPageIfOnline(context, webView, url))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> ((Activity) context).finish())
                    .create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return noInternetDialog;
    }

    public final void sendVoiceToWeb(String text){
        try{
            Log.d("speeachinput","from navigate: "+text);
            Log.e("webviewurl",text);
            try {
                // escape for use inside a single-quoted JavaScript string
                String passedText = text.replace("\\", "\\\\").replace("'", "\\'");
                // Posting to the WebView runs the ScriptTask on the UI thread that owns the view.
                webView.post(new ScriptTask(10,webView,passedText));
            }
            catch (Exception e){e.printStackTrace();}
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode==2378 && data != null){
            try{
                ArrayList<String> matches =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String voiceText = matches.get(0);

                Log.d("speeachinput","voiceText: "+voiceText);

                sendVoiceToWeb(voiceText);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the unsynchronised null test avoids taking the lock once the manager
     * exists, and the second test inside the lock keeps two threads from both creating one.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final void onBackPressed(){
        try {
            if(webClient != null && webClient.premiumPageShown && !premiumShown) {
                prefs.edit().putBoolean("appOpened", true).apply();
                // Uses the same stored-language test as onCreate, so English users always get
                // SkipRunnable variant 0.
                if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                    try {
                        webView.post(new SkipRunnable(this,0));
                    }
                    catch (Exception e){e.printStackTrace();}
                } else {
                    try {
                        // True when "6month_trial" is absent or empty, which is the same test
                        // onCreate uses to choose the weight.html pages.
                        boolean timeExpired = (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals(""));
                        if (timeExpired) {
                            try {
                                webView.post(new SkipRunnable(this,1));
                            }
                            catch (Exception e){e.printStackTrace();}
                        } else {
                                try {
                                    // The screen width in pixels is measured here and passed to
                                    // PremiumDialog.
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    int width = displayMetrics.widthPixels;
                                    final Dialog addDialog = new PremiumDialog(this, this,width);
                                    addDialog.create();
                                    addDialog.show();
                                }catch (Exception e){e.printStackTrace();}
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }

                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception in the branches above still ends with the default back behaviour, so
            // the user is never stuck.
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        try {
            // With the default "en", the locale is only changed when a non-English language has
            // been stored.
            Locale locale = new Locale(getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                applyLocale(this, locale);
            }
        }catch (Exception e){e.printStackTrace();}


        // Enables remote debugging for every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(true);
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentManager) {
            // For Hilt, the saved-state holder is kept so onDestroy can clear it. Creation extras
            // are attached only while the holder reports itself invalid.
            SavedStateHandleHolder helper = this.getComponentManager().getSavedStateHandleHolder();
            this.savedStateHandleHolder = helper;
            if (helper.isInvalid()) {
                helper.setExtras(getDefaultViewModelCreationExtras());
            }

        }

        try {
            // requestWindowFeature must be called before setContentView, and calling it afterwards
            // throws, which this catch would absorb.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_onboarding_main);
        // From here on, prefs points at the same package-named file that earlier lines opened
        // directly.
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The request is launched only on API 33 and above, and only while
                // "NotifyPermissionAsked" is false. This method reads that flag but does not write
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !prefs.getBoolean("NotifyPermissionAsked", false)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
                Log.d("notifycheck","no permission granted");
                // Permission is not granted
            } else {
                // Permission is already granted
                Log.d("notifycheck","permission granted");
            }
        }catch (Exception e){e.printStackTrace();}

        try{
            // A "link" extra replaces the empty default and is later passed to MainActivity or to
            // PremiumWebViewClient.
            if (getIntent().hasExtra("link")){
                deepLink = getIntent().getStringExtra("link");
            }
        }catch (Exception e){e.printStackTrace();}


        try {
            Bundle openBundle = new Bundle();
            openBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(this).logEvent("onboardingActivityCalled",openBundle);
        }catch (Exception e){e.printStackTrace();}

        urlParamsBuilder = new NetworkHelper(this);

        // A package name containing "keto" selects a different asset set and is the only
        // non-English path that builds planUrl.
        if (this.getPackageName().contains("keto")){

            onboardingUrl   = "file:///android_asset/onboarding/onboarding_2020.html?" + urlParamsBuilder.buildQuery(this) + "&appname=keto.weightloss.diet.plan";
            premiumUrl      = "file:///android_asset/onboarding/premiumnew.html?" + urlParamsBuilder.buildQuery(this);
            changePrefsUrl  = "file:///android_asset/onboarding/changePref.html?" + urlParamsBuilder.buildQuery(this) + "&appname=keto.weightloss.diet.plan";
            planUrl         = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this) + "&appname=keto.weightloss.diet.plan";
            // Query parameters must come before the fragment, so "#plan" is appended last, for
            // example weight.html?<query>&appname=…&pageType=plan&prefs=X#plan.
            planUrl = planUrl + "&pageType=plan";
            if (!prefs.getString("prefsPlan", "").equals("")) {
                planUrl = planUrl + "&prefs=";
                planUrl = planUrl + prefs.getString("prefsPlan", "");
            }
            planUrl = planUrl + "#plan";
        }else {

            onboardingUrl = "file:///android_asset/onboarding/onboardingnew.html?" + urlParamsBuilder.buildQuery(this);
            premiumUrl = "file:///android_asset/onboarding/premiumnew.html?" + urlParamsBuilder.buildQuery(this);
            changePrefsUrl = "file:///android_asset/onboarding/changePref.html?" + urlParamsBuilder.buildQuery(this);
        }

        try {
            // In night mode, "&android&dark" is appended to all four URLs. The English branch
            // below rebuilds every URL from scratch, which replaces these additions.
            int nightModeFlags =
                    this.getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                // Night mode is active, we're using dark theme
                premiumUrl = premiumUrl + "&android&dark";
                onboardingUrl = onboardingUrl + "&android&dark";
                changePrefsUrl = changePrefsUrl + "&android&dark";
                planUrl = planUrl + "&android&dark";
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            // For English, all four pages are weight.html, told apart by pageType and fragment.
            // For example, premiumUrl becomes weight.html?<query>&pageType=premium#slide6, and
            // stored "prefsPlan" is added to the change and plan pages.
            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {

                onboardingUrl = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this);
                premiumUrl = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this);
                changePrefsUrl = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this);
                planUrl = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this);
                onboardingUrl = onboardingUrl + "&pageType=onboarding";
                premiumUrl = premiumUrl + "&pageType=premium";
                premiumUrl = premiumUrl + "#slide6";
                changePrefsUrl = changePrefsUrl + "&pageType=change";
                if (!prefs.getString("prefsPlan", "").equals("")) {
                    changePrefsUrl = changePrefsUrl + "&prefs=";
                    changePrefsUrl = changePrefsUrl + prefs.getString("prefsPlan", "");
                }
                changePrefsUrl = changePrefsUrl + "#change";
                planUrl = planUrl + "&pageType=plan";
                if (!prefs.getString("prefsPlan", "").equals("")) {
                    planUrl = planUrl + "&prefs=";
                    planUrl = planUrl + prefs.getString("prefsPlan", "");
                }
                planUrl = planUrl + "#plan";
            } else {

                // When "6month_trial" is empty, choosePagesByTrial runs. It repeats the same test,
                // so its first branch is the one taken from here.
                boolean timeExpired = (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals(""));
                if (timeExpired) {
                    choosePagesByTrial();
                } else {
                    onboardingUrl = "file:///android_asset/onboarding/onboardingnew.html?" + urlParamsBuilder.buildQuery(this);
                    premiumUrl = "file:///android_asset/onboarding/premiumnew.html?" + urlParamsBuilder.buildQuery(this);
                }
            }
        }catch (Exception e){e.printStackTrace();}

        // Opening with "fromNotEnter" jumps the onboarding page to its slide3 fragment.
        if (getIntent().getBooleanExtra("fromNotEnter",false)){
            onboardingUrl = onboardingUrl+"#slide3";
        }


        try {
            sessionData = new HashMap<>();

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // Fetched config is cached for at least an hour. The completion listener is tied to
            // this activity, so the Tasks API drops it when the activity stops, and the result
            // goes to RemoteConfigListener variant 0.
            settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.fetchAndActivate().addOnCompleteListener(this,new RemoteConfigListener(this, 0));



            // if premiumidjson is not set yet
            if (prefs.getString("premiumidJson","").equals("")){
                // On first run there are no stored product ids yet, so they are fetched right
                // away.
                fetchPremiumIds("https://backend.example/api/grid.php" + "?page=isLang&type=isLang&versionCode=" + NetworkHelper.versionCode + urlParamsBuilder.buildQuery(OnBoardingMainActivity.this));


            }
            // premiumidjson is already set
            else {
                try {
                    // refetch when the stored date seed differs from today's date
                    Date time = Calendar.getInstance().getTime();
                    // The seed has day precision. The ids are refetched at most once per calendar
                    // day, and because the seed is written before the fetch, a failed fetch is not
                    // retried until the day changes.
                    String seedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(time);


                    if (!prefs.getString("PremiumIdSeed", "").equals(seedDate)){
                        prefs.edit().putString("PremiumIdSeed",seedDate).apply();

                        fetchPremiumIds( "https://backend.example/api/grid.php" + "?page=isLang&type=isLang&versionCode=" + NetworkHelper.versionCode + urlParamsBuilder.buildQuery(OnBoardingMainActivity.this));

                    }
                }catch (Exception e){e.printStackTrace();}
            }
        }catch (Exception e){
            Log.d("thepremiumval","here error "+e.getMessage());
            e.printStackTrace();
        }



        try {
            // Created before routeByIntent, which calls fetchPrice on it near its end.
            billingManager = new PremiumChecker(this,this);
            webView = findViewById(R.id.webview);

            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are switched on before any page is loaded by this
            // activity.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);


            try {
                prefs.getBoolean("onboardingskip", false);
            }catch (Exception e){e.printStackTrace();}

            boolean gotopremiumcategory = false;
            try{
                gotopremiumcategory = getIntent().getBooleanExtra("frompremiumcategory",false);
            }catch (Exception e){
                e.printStackTrace();
            }

            if (gotopremiumcategory){
                // For the premium-category entry, the URL from the "premiumCategory" extra gets
                // the common query, loses any "&data=1" and gains a fixed versioncode. The early
                // return skips routeByIntent, so no prices are fetched on this path.
                String premiumUrlCategory   = getIntent().getStringExtra("premiumCategory");
                premiumUrlCategory = premiumUrlCategory+urlParamsBuilder.buildQuery(this);
                Log.d("itcamehere"," url = "+premiumUrlCategory);
                premiumUrlCategory = premiumUrlCategory.replace("&data=1","");
                premiumUrlCategory = premiumUrlCategory+"&versioncode=255";
                Log.d("itcamehere"," url = "+premiumUrlCategory);

                loadPageIfOnline(this,webView, premiumUrlCategory);
                webClient = new PremiumWebViewClient(this, this, prefs,"");
                webView.setWebViewClient(webClient);
                return;
            }

            routeByIntent();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks weight.html pages (premium at its slide6 fragment) when "6month_trial" is empty, and
     * the newer onboarding and premium assets otherwise. It overwrites only onboardingUrl and
     * premiumUrl.
     */
    private void choosePagesByTrial(){

            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                onboardingUrl = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this);
                onboardingUrl = onboardingUrl + "&pageType=onboarding";

                premiumUrl = "file:///android_asset/onboarding/weight.html?" + urlParamsBuilder.buildQuery(this);
                premiumUrl = premiumUrl + "&pageType=premium";
                premiumUrl = premiumUrl + "#slide6";
            } else {
                onboardingUrl = "file:///android_asset/onboarding/onboardingnew.html?" + urlParamsBuilder.buildQuery(this);
                premiumUrl = "file:///android_asset/onboarding/premiumnew.html?" + urlParamsBuilder.buildQuery(this);
            }



    }

    @Override
    public final void onDestroy() {
        // The saved-state holder is cleared after super.onDestroy, and only if onCreate stored
        // one.
        super.onDestroy();
        SavedStateHandleHolder helper = this.savedStateHandleHolder;
        if (helper != null) {
            helper.clear();
        }
    }

    /**
     * Starts free-form speech recognition in the JVM default locale, which applyLocale may have
     * changed. It waits up to 10000 ms of silence. The request code 2378 ties the result to
     * onActivityResult. If no recognizer handles the intent, startActivityForResult throws and a
     * toast is shown instead.
     */
    public final void startVoiceInput() {
        try {
            Intent  intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_cook_book_home));


            try {
                startActivityForResult(intent, 2378);
            } catch (Exception a) {
                try{Toast.makeText(this, getString(R.string.speak_option_not_available), Toast.LENGTH_SHORT).show();
                    a.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Chooses the page from the "fromCardView" extra, falling back to "changePrefs", and compares
     * the trimmed value. If neither matches, the recipe boolean extras are tried, then the default
     * path. That path forwards to MainActivity when a purchase, "appOpened" or the review flag is
     * set, and loads onboarding otherwise. After any branch, prices are requested unless purchased
     * or on the assistant page, and a PremiumWebViewClient is installed.
     */
    public final void routeByIntent() {

        Log.d("isanythingown","success"
                + prefs.getBoolean("purchased", false)+ " "
                + prefs.getBoolean("monthlySubscribed", false)+ " "
                + prefs.getBoolean("sixMonthSubscribed", false)
        );

        // only the assistant page skips fetching the prices below
        boolean fetchPrices = true;

        // getting intent to further check extra
        Intent intent = getIntent();

        // getting different page to load based on what user clicked on home page cardview

        String fromMainActivity = intent.getStringExtra("fromCardView");
        Log.d("ewafewaf",""+fromMainActivity);
        if (fromMainActivity==null){
            fromMainActivity = intent.getStringExtra("changePrefs");
        }
        if(fromMainActivity != null && fromMainActivity.trim().equals("fromCardView")){
            try {
                Log.d("ewafewaf",""+premiumUrl);
                loadPageIfOnline(this,webView, premiumUrl);
            }catch (Exception e){e.printStackTrace();}

            premiumShown = true;


            try {
                Bundle openBundle = new Bundle();
                openBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly",openBundle);
            }catch (Exception e){e.printStackTrace();}
        }
        else if(fromMainActivity != null && fromMainActivity.trim().startsWith("http://links.example/openurl2/")){
            try {
                String[] urls = fromMainActivity.split("/openurl2/");
                if (urls != null && urls.length > 1) {
                    loadPageIfOnline(this, webView, urls[1]);
                }
            }catch (Exception e){e.printStackTrace();}

        }
        else if(fromMainActivity != null && fromMainActivity.trim().equals("fromRemyAssistant")){

            try {
                Bundle openBundle = new Bundle();
                openBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("AssistantOpened",openBundle);
            }catch (Exception e){e.printStackTrace();}

            try {
                // The assistant URL comes from prefs with a fallback and gets the app parameters
                // and bot name. "&assesment=1" is added while "assistantOpened" is false.
                // premiumShown stays false, so the back-button skip handling can still apply.
                premiumUrl = prefs.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/index2.html");
                String appParams = urlParamsBuilder.buildAppParams(this);
                premiumUrl = premiumUrl + appParams;
                premiumUrl = premiumUrl + "&botName=" + prefs.getString("botName", "");

                if (!prefs.getBoolean("assistantOpened", false)) {
                    premiumUrl = premiumUrl + "&assesment=1";
                }
                if (!prefs.getString("prefsPlan", "").equals("")) {
                    premiumUrl = premiumUrl + "&prefs=";
                    premiumUrl = premiumUrl + prefs.getString("prefsPlan", "");
                }
                Log.d("ewafewaf",""+premiumUrl);
                loadPageIfOnline(this,webView, premiumUrl);

            }catch (Exception e){e.printStackTrace();}

            // The assistant page is the only branch that turns off the price requests at the end
            // of this method.
            fetchPrices = false;

        }
        else if(fromMainActivity != null && fromMainActivity.trim().equals("fromCardNotifyPremium")){
            try {
                premiumUrl = "file:///android_asset/onboarding/premium_notification.html?"+ urlParamsBuilder.buildQuery(this);
                Log.d("ewafewaf",""+premiumUrl);
                loadPageIfOnline(this,webView, premiumUrl);
            }catch (Exception e){e.printStackTrace();}


            try {
                Bundle openBundle = new Bundle();
                openBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("premium_notification_page_open",openBundle);
            }catch (Exception e){e.printStackTrace();}



            premiumShown = true;


        }
        else if(fromMainActivity != null && fromMainActivity.trim().equals("fromCardRibson")){
            try {
                premiumUrl = "file:///android_asset/onboarding/premiumribson.html?"+ urlParamsBuilder.buildQuery(this);
                Log.d("ewafewaf",""+premiumUrl);
                loadPageIfOnline(this,webView, premiumUrl);
            }catch (Exception e){e.printStackTrace();}


            try {
                Bundle openBundle = new Bundle();
                openBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("premiumribsonOpen",openBundle);
            }catch (Exception e){e.printStackTrace();}

            premiumShown = true;


        }

        else if(fromMainActivity != null && fromMainActivity.trim().equals("fromCardLifetime")){
            try {
                premiumUrl = "file:///android_asset/onboarding/premiumnew.html?"+ urlParamsBuilder.buildQuery(this);
                Log.d("ewafewaf",""+premiumUrl);
                loadPageIfOnline(this,webView, premiumUrl);
            }catch (Exception e){e.printStackTrace();}


            try {
                Bundle openBundle = new Bundle();
                openBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly",openBundle);
            }catch (Exception e){e.printStackTrace();}


            premiumShown = true;

        }

        else if(fromMainActivity != null && fromMainActivity.trim().equals("changePrefs")){
            try {
                loadPageIfOnline(this,webView, changePrefsUrl);
            }catch (Exception e){e.printStackTrace();}

            try {
                Bundle changePrefBundle = new Bundle();
                changePrefBundle.putString("language",getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingChangePrefPageDirectly",changePrefBundle);
            }catch (Exception e){e.printStackTrace();}

        }


        else if(fromMainActivity != null && fromMainActivity.trim().equals("myplan")){
            try {
                loadPageIfOnline(this,webView, planUrl);
            }catch (Exception e){e.printStackTrace();}

            try {
                Bundle changePrefBundle = new Bundle();
                // Unlike the other events, this one logs the device default language rather than
                // the stored "languageset".
                changePrefBundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(this).logEvent("OnboardingMyplan",changePrefBundle);
            }catch (Exception e){e.printStackTrace();}

        }

        else if(intent.getBooleanExtra("fromRecipe",false)){

            try {
                String url = intent.getStringExtra("recipe_code");
                Log.d("planselected", "url is "+url);
                if (url != null){
                    loadPageIfOnline(this,webView,url);
                }
            } catch (Exception e){e.printStackTrace();}

        }

        else if(intent.getBooleanExtra("fromBabyLedRecipe",false)){
            try {
                String url = intent.getStringExtra("recipe_code");
                // Builds a recipeDetail page from the recipe code. "&datanew=1" is added only when
                // "ItemPremium" is explicitly false, because a missing extra defaults to true.
                url = "file:///android_asset/onboarding/recipeDetail.html?"+ urlParamsBuilder.buildQuery(this) + "&code=" + url;
                url+="&nopremium";
                url+="&appname=baby.led.weaning.cookbook_ingredients";

                if (!intent.getBooleanExtra("ItemPremium",true)){
                    url+="&datanew=1";
                }
                Log.d("planselected", "url is "+url);
                loadPageIfOnline(this,webView,url);
            } catch (Exception e){e.printStackTrace();}



        }

        else{

            Log.d("appisopenedbbb", prefs.getBoolean("appOpened", false)+" running "+ prefs.getBoolean("purchased", false));
            Log.d("appisopenedbbb", prefs.getBoolean("monthlySubscribed", false)+" running "+ prefs.getBoolean("sixMonthSubscribed", false));

            // show onboarding url if premium is not purchased, app isnt opened and result is not for review login
            if ((prefs.getBoolean("purchased", false) || prefs.getBoolean("appOpened", false) || prefs.getBoolean("appReviewLoginCheck", false))) {

                // Before forwarding, each product is queried through its own BillingClient and
                // prices are requested again through loadProductDetails.
                try {
                    String lifeTimePId = prefs.getString("lifeTime_premiumId","rstream_premium__iap_ios4");
                    String monthlyPId = prefs.getString("monthly_premiumId","monthly_premium_ios4");
                    String sixMonthPId =prefs.getString("six_month_premiumId","6month_premium_ios4");


                    queryBillingProduct(lifeTimePId, "lifetime");
                    queryBillingProduct(monthlyPId, "monthly");
                    queryBillingProduct(sixMonthPId, "6month");
                } catch (Exception e) {e.printStackTrace();}

                loadProductDetails();

                try {
                    // "premiumapp" is true when any of the lifetime, monthly or six-month flags is
                    // set, and it is rewritten on every forward.
                    if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)){
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    }else {
                        prefs.edit().putBoolean("premiumapp", false).apply();
                    }
                }catch (Exception e){e.printStackTrace();}

                Log.d("appisopenedbbb", "premiumapp : "+ prefs.getBoolean("premiumapp", false));

                Timber.d("MainActivityOpen 5");

                Intent mainActivityIntent = new Intent(OnBoardingMainActivity.this, MainActivity.class);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task and
                // delivers the intent to it. finish() does not return from this method, so the
                // price requests and web client setup below still run.
                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    if (deepLink != null && !deepLink.isEmpty()){
                        mainActivityIntent.putExtra("link",deepLink);
                    }
                }catch (Exception e){e.printStackTrace();}
                startActivity(mainActivityIntent);
                finish();
            }else {
                Log.d("appisopened", prefs.getBoolean("appOpened", false)+" here");
                loadPageIfOnline(this,webView, onboardingUrl);
            }
            Log.d("itsheretogo","hahayes third, ");
        }

        if (prefs.getBoolean("notification", true)){
            Log.d("firebasemessagecome","running");
        }
        else {
            Log.d("firebasemessagecome","walking");
        }

        Log.d("newCheckPremiums","normal success: "
                + prefs.getBoolean("purchased", false) + " "
                + prefs.getBoolean("monthlySubscribed", false) + " "
                + prefs.getBoolean("sixMonthSubscribed", false));

        // The intro price lambda keeps the text before the first "c;c". For example, "Ac;cB"
        // stores "A", and a price without the separator is stored whole.
        if ((!prefs.getBoolean("purchased", false) && fetchPrices)){
            billingManager.fetchPrice(this, "sixmonthIntro", prefs.getString("six_month_premiumId_intro", "6month_premium_introductory"), price -> prefs.edit().putString("sixmonthIntro", price.split("c;c")[0]).apply());
            billingManager.fetchPrice(this, "lifetime", prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios4"), new RemoteConfigListener(this, 2));
            billingManager.fetchPrice(this, "monthly", prefs.getString("monthly_premiumId", "monthly_premium_ios4"), new CallbackHolder(this));
            billingManager.fetchPrice(this, "6month", prefs.getString("six_month_premiumId", "6month_premium_ios4"), new RemoteConfigListener(this, 4));

        }
        // A null deep link is replaced by an empty string, so the web client always receives a
        // non-null value.
        if (deepLink!=null) {
            webClient = new PremiumWebViewClient(this, this, prefs, deepLink);
        }
        else {
            webClient = new PremiumWebViewClient(this, this, prefs,"");
        }

            webView.setWebViewClient(webClient);
    }


    @Override
    public final void onPause() {
        try {

            if (webClient != null) {
                // The check applies only while the web client reports a premium page that was not
                // opened directly from a card.
                if (webClient.premiumPageShown && !premiumShown) {
                    if (prefs.getBoolean("showDismissNotify", true) && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == 0) {
                        prefs.getBoolean("notification", true);
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}

        // super.onPause runs last, after the try block, so an exception above cannot skip it.
        super.onPause();

    }

    @Override
    public final void onResume() {
        try{
            // Whenever the premium page has been reported, "showDismissNotify" is set back to true
            // on every resume. If webClient is still null, the access throws and is caught here.
            if (webClient.premiumPageShown){
                prefs.edit().putBoolean("showDismissNotify", true).apply();
            }
        }catch (Exception e){e.printStackTrace();}

        super.onResume();
    }
}
