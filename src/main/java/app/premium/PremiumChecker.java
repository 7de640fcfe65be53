package app.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.lifecycle.k0_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.api.internal.Y_2;
import com.google.android.gms.internal.ads.zzbdz;
import com.google.android.gms.internal.ads.zzcbr;
import com.google.android.gms.internal.ads.zzcgm;
import com.google.android.gms.internal.ads.zzfuq;
import com.google.android.gms.internal.ads.zzfur;
import com.google.android.gms.internal.ads.zzfva;
import com.google.android.gms.internal.ads.zzfve;
import com.google.android.gms.internal.ads.zzfvf;
import com.google.android.gms.internal.ads.zzfvu;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import products.ProductList;
import products.ProductUtils;

import text.transcription.audio.transcribe.ui.main.MainActivity;
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;

import app.purchase.PremiumDialog;
import app.purchase.StringCallback;
import tasks.ErrorTask;

import adsconfig.AdsSettings;
import adsruntime.AdsRuntime;
import handlers.ProductCallback;
import helpers.NotificationBuilderHelper;
import query.ConvertCallback;
import logging.ErrorLogger;
import messages.MessageBuilderKt;
import receivers.ReceiverHelper;
import status.ConnectionStatus;

import support.Logger;
import support.ResponseListener;
import support.SixMonthListener;
import subscriptions.MonthlyListener;

public final class PremiumChecker implements com.google.android.gms.common.internal.d_2 , billing.UpdateListener {


    public Object context;
    public Object pendingCallback;
    public boolean dismissPending;
    public Object activity;
    public Object billingClient;
    public Object prefs;

    public PremiumChecker(Context context, Activity activity) {

        Log.e("newCheckPremium", " get premium called " );

         this.context = context;
         this.activity = activity;
         this.dismissPending = false;
         this.prefs = context.getSharedPreferences(context.getPackageName(), 0);

    }

    @Override
    public void a(ConnectionStatus connectionStatus) {

        ((com.google.android.gms.common.api.internal.h_2) this.prefs).L.post(new Y_2(1, this, connectionStatus));
    }



    public void connectBilling(final Context context, final String productId, final String productType) {

        try {

            Log.e("newCheckPremium", " call iap called " );

            setup.ClientBuilder builder= new setup.ClientBuilder(6);
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            this.billingClient = new M3.c_2(builder, context, this);
            ((M3.c_2) this.billingClient).g(new connection.ConnectTask(this, context, productType, productId, 15));

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    public void fetchPrice(final Context context, final String productId, final String productType, final StringCallback stringCallback) {


        Log.e("newCheckPremium", " get price called " );


        setup.ClientBuilder builder= new setup.ClientBuilder(6);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = new M3.c_2(builder, context, this);
        ((M3.c_2) this.billingClient).g(new NotificationBuilderHelper(this, productType, stringCallback, productId, context, 23));
    }


    public void launchPurchaseFlow(String productId, StringCallback stringCallback, String productType) {

        try {
            if (!productId.trim().isEmpty()) {
                if (((M3.c_2) this.billingClient).b()) {

                    ProductList productList;

                    if (productType != null && productType.trim().equals("lifetime")) {

                        ConvertCallback builder = new ConvertCallback();
                        builder.productId = productId;
                        builder.productType = "inapp";
                        productList = ProductUtils.toList(builder.build());

                    } else {


                        ConvertCallback builderX = new ConvertCallback();
                        builderX.productId = productId;
                        builderX.productType = "subs";
                        productList = ProductUtils.toList(builderX.build());


                    }


                    builders.ProductBuilder builder1 = new builders.ProductBuilder(16);
                    builder1.addProducts(productList);
                    requests.ProductRequest queryProductDetailsParams = new requests.ProductRequest(builder1);
                    ((M3.c_2) this.billingClient).d(queryProductDetailsParams, new callbacks.PurchaseCallback((Object) this, (Object) productType, (Object) stringCallback, 25));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handlePurchase(
            Purchase purchase,
            String IAPtype) {


              Context context = (Context) this.context;

            Log.e("newCheckPremium", " IAPtype: ".concat(IAPtype));

            for (int i = 0; i < purchase.a().size(); i++) {


                Log.e("newCheckPremium", " onQueryPurchasesResponse purchase.getOrderId(): " + purchase.a().get(i));


            }

            SharedPreferences prefs = (SharedPreferences) this.prefs;
            if (!prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {



                // purchase state 1: purchased
                if (purchase.b() == 1) {


                    Log.e("newCheckPremium", "PURCHASED IAPtype: ".concat(IAPtype));


                    this.pendingCallback = new acknowledge.AcknowledgeListener(19);

                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        String purchaseToken =  purchase.c();
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }

                        billing.Params build = new billing.Params();
                        build.value = purchaseToken;
                        ((M3.c_2) this.billingClient).a(build,(acknowledge.AcknowledgeListener) this.pendingCallback);
                    }




                    boolean sixmonth = true;
                    if (IAPtype.trim().equals("premiumIAP")) {


                        prefs.edit().putBoolean("purchased", true).apply();
                    } else {

                        Log.d("purchased", "one");
                        Log.d("monthlySubedaab", "fivemonth ");

                        prefs.edit().putBoolean("monthlySubscribed", false).apply();
                        prefs.edit().putBoolean("sixMonthSubscribed", false).apply();

                    }


                    Log.d("purchasedjson", "IAPtype: " + IAPtype);

                    if (IAPtype.trim().equals("monthly")) {

                        prefs.edit().putBoolean("monthlySubscribed", true).apply();

                        Log.d("monthlySubedaab", "purchased fivemonth becames " + prefs.getBoolean("monthlySubscribed",
                                false));


                        sixmonth = false;
                    }

                    if (IAPtype.trim().equals("sixmonth")) {

                        prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
                        sixmonth = false;
                    }

                    if (sixmonth) {

                        Log.d("purchased", "two");
                        Log.d("monthlySubedaab", "sixmonth ");

                        prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                        prefs.edit().putBoolean("monthlySubscribed", false).apply();

                    }

                    try {

                        Bundle bundle = new Bundle();

                        bundle.putString("language", prefs.getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(context).a(bundle,"premiumpurchased");

                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    Boolean openedFirst = false;

                    Log.d("purchasedjson", "appOpened: " + prefs.getBoolean("appOpened", false));
                    Log.d("purchasedjson", "monthlySubscribed: " + prefs.getBoolean("monthlySubscribed", false));


                    if (!prefs.getBoolean("appOpened", false)) {


                        openedFirst = true;
                        prefs.edit().putBoolean("appOpened", true).apply();

                    }


                    if (openedFirst) {



                     final Activity act =    (Activity) this.activity;

                        try {
                         act.runOnUiThread(new alerts.AlertRunnable(this, 29));
                        } catch (Exception e) {


                         Log.d("alerterror", "purchasedjson alert error: " + e.getMessage());
                            e.printStackTrace();
                        }


                    } else {

                        try {
                            if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {

                                prefs.edit().putBoolean("premiumapp", true).apply();
                            } else {

                                prefs.edit().putBoolean("premiumapp", false).apply();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        prefs.edit().putBoolean("appOpened", true).apply();


                        ErrorLogger.instance.log("MainActivityOpen 6", new Object[0]);


                        Log.d("appppurchased", "yes it is after " + prefs.getBoolean("appOpened", false));

                        Intent intentMain = new Intent(context, MainActivity.class);
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intentMain);
                        ((Activity) this.activity).finish();
                    }
                    Log.d("purchased", "success");

                // purchase state 2: pending
                } else if (purchase.b() == 2) {


                    prefs.edit().putBoolean("purchased", false).apply();
                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();

                    Log.d("monthlySubedaab", "onemonth ");

                } else {
                    Log.d("purchased", "not");

                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();


                    Log.d("monthlySubedaab", "twomonth ");

                    Log.d("purchasedListepmty", "else ");
                }

            }




    }



    public synchronized boolean isPremium() {
        boolean isEnabled;
        Boolean bool = (Boolean) this.prefs;

        if (bool != null) {


            isEnabled = bool;
        } else {


            try {

                isEnabled = ((collection.CrashlyticsChecker) this.billingClient).isEnabled();

            } catch (IllegalStateException ignored) {

                isEnabled = false;
            }
        }
        logCrashlyticsCollection(isEnabled);
        return isEnabled;
    }


    public void launchPurchase(String productId, String productType) {


        try {
            ((SharedPreferences) this.prefs).edit().putBoolean("showDismissNotify", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (((M3.c_2) this.billingClient).b()) {


                ProductList productList;

                if (productType != null && productType.trim().equals("lifetime")) {


                    ConvertCallback builder = new ConvertCallback();
                    builder.productId = productId;
                    builder.productType = "inapp";
                    productList = ProductUtils.toList(builder.build());


                } else {


                    ConvertCallback builderX = new ConvertCallback();
                    builderX.productId = productId;
                    builderX.productType = "subs";
                    productList = ProductUtils.toList(builderX.build());


                }


                builders.ProductBuilder builder1 = new builders.ProductBuilder(16);
                builder1.addProducts(productList);
                requests.ProductRequest queryProductDetailsParams = new requests.ProductRequest(builder1);
                ((M3.c_2) this.billingClient).d(queryProductDetailsParams, new ProductCallback(this, productType,productId, 24, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public void logCrashlyticsCollection(boolean enabled) {
        String message = MessageBuilderKt.buildMessage("Crashlytics automatic data collection ", enabled ? "ENABLED" : "DISABLED", " by ",
                ((Boolean) this.prefs) == null ? "global Firebase setting" : this.dismissPending ? "firebase_crashlytics_collection_enabled manifest flag" : "API", ".");
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
    }


    @Override
    public void onPurchasesUpdated(M3.h_2 billingResult, List list) {


        Context context = (Context) this.context;
        SharedPreferences prefs = (SharedPreferences) this.prefs;


        try {

            Log.e("newCheckPremium", " on purchase updated called ");


            if (list != null) {
                Iterator it = list.iterator();


                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();


                    if (((String) purchase.a().get(0)).contains(context.getString(2132017599))) {




                        handlePurchase(purchase, "premiumIAP");
                    }

                    if (((String) purchase.a().get(0)).contains(context.getString(2132017601))) {


                        handlePurchase(purchase, "monthly");
                    }

                    if (((String) purchase.a().get(0)).contains(context.getString(2132017602))) {


                        handlePurchase(purchase, "sixmonth");

                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }



        try {


            // response code 1: flow cancelled by the user, 0: OK
            int i = billingResult.a;
            if (i == 1) {


                if (this.dismissPending) {
                    this.dismissPending = false;

                    try {
                        ((SharedPreferences) this.prefs).edit().putBoolean("showDismissNotify", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    try {


                        if(!((SharedPreferences) this.prefs).getBoolean("premiumFromSettings",true))
                        {

                            return;
                        }

                        final Activity act = (Activity) this.activity;
                        if (prefs.getString("languageset", "en").equals("en")) {


                                try {


                                    ((OnBoardingMainActivity) act).webView.loadUrl("javascript:handleSkip('back')");
                                } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (prefs
                                .getString("6month_trial", "").equals("")) {

                            ((OnBoardingMainActivity) act).webView.loadUrl("javascript:handleSkip('back')" );


                        } else {


                            prefs.edit().putBoolean("appOpened", true).apply();

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            act.getWindowManager()
                                    .getDefaultDisplay()
                                    .getMetrics(displayMetrics);
                            int width = displayMetrics.widthPixels;
                            PremiumDialog premiumDialog = new PremiumDialog(context, act, width);


                            premiumDialog.create();
                            premiumDialog.show();



                        }


                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }


                }


            } else if (i == 0) {


                this.dismissPending = true;

            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    public void refreshPurchases(Context context, String productType, M3.c_2 billingClient) {

        Log.e("newCheckPremium", " refresh purchase list called ");

        try {
            if (productType != null && productType.trim().equals("lifetime")) {


                billing.QueryBuilder builder = new billing.QueryBuilder();
                builder.productType = "inapp";
                billing.Params params = builder.build();
                ResponseListener listener = new ResponseListener();
                listener.owner = this;
                listener.context = context;
                billingClient.e(params, listener);



            } else if (productType != null && productType.trim().equals("6month")) {

                billing.QueryBuilder builder = new billing.QueryBuilder();
                builder.productType = "subs";
                billingClient.e(builder.build(), new SixMonthListener(this, context));

            } else if (productType != null && productType.trim().equals("monthly")) {


                billing.QueryBuilder builder = new billing.QueryBuilder();
                builder.productType = "subs";

                billingClient.e(builder.build(), new MonthlyListener(this, context));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelRequest(ConnectionStatus connectionStatus) {
        com.google.android.gms.common.api.internal.E_2 apiHandle = (com.google.android.gms.common.api.internal.E_2) ((com.google.android.gms.common.api.internal.h_2) this.prefs).H.get((com.google.android.gms.common.api.internal.a_2) this.pendingCallback);
        if (apiHandle != null) {
            apiHandle.o(connectionStatus);
        }
    }

    public void reportError(String message, String action) {



        Logger.log(message);
        if (((zzcgm) this.context) != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("message", message);
            hashMap.put("action", action);
            zzcbr.zze.execute(new ErrorTask(this, "onError", hashMap, 19));
        }
    }

    public void registerPurchaseReceiver(boolean registerOnce) {



        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

        IntentFilter intentFilter2 = new IntentFilter("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        intentFilter2.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        this.dismissPending = registerOnce;
        ((billing.PurchaseReceiver) this.prefs).register((Context) this.billingClient, intentFilter2);
        if (this.dismissPending) {
            billing.PurchaseReceiver receiver = (billing.PurchaseReceiver) this.activity;
            Context appContext = (Context) this.billingClient;
            synchronized (receiver) {
                if (!receiver.registered) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        // 2: exported receiver, 4: not exported
                        ReceiverHelper.registerReceiver(appContext, receiver, intentFilter, true != receiver.exported ? 4 : 2);
                    } else {
                        appContext.registerReceiver(receiver, intentFilter,
                                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null);
                    }
                    receiver.registered = true;
                }
            }
            return;
        }
        ((billing.PurchaseReceiver) this.activity).register((Context) this.billingClient, intentFilter);
    }

    public void showOverlay(zzcgm adWebview, zzfva playLaunchData) {

        if (adWebview == null) {
            reportError("adWebview missing", "onLMDShow");
        } else {
            this.context = adWebview;
            if (!this.dismissPending && !bindOverlayService(adWebview.getContext())) {
                reportError("LMDOverlay not bound", "on_play_store_bind");
                return;
            }
            if (((Boolean) AdsSettings.instance.flags.zza(zzbdz.zzlg)).booleanValue()) {
                this.pendingCallback = playLaunchData.zzh();
            }
            if (((k0_2) this.prefs) == null) {
                this.prefs = new k0_2(this, 20);
            }

            zzfuq zzfuqVar = (zzfuq) this.activity ;



            if (zzfuqVar != null) {
                zzfuqVar.zzd(playLaunchData , (k0_2) this.prefs);
            }
        }
    }

    public synchronized boolean bindOverlayService(Context context) {

        if (!zzfvu.zza(context)) {
            return false;
        }
        try {
            this.activity = zzfur.zza(context);
        } catch (NullPointerException e) {
            Logger.log("Error connecting LMD Overlay service");
            AdsRuntime.instance.errorReporter.zzw(e, "LastMileDeliveryOverlay.bindLastMileDeliveryService");
        }
        if (((zzfuq) this.activity) == null) {
            this.dismissPending = false;
            return false;
        }
        if (((k0_2) this.prefs) == null) {
            this.prefs = new k0_2(this, 20);
        }
        this.dismissPending = true;
        return true;
    }




    public zzfvf buildRequest() {

        zzfve builder = zzfvf.zzc();
        if (((Boolean) AdsSettings.instance.flags.zza(zzbdz.zzlg)).booleanValue() && !TextUtils.isEmpty((String) this.pendingCallback)) {
            builder.zza((String) this.pendingCallback);
        } else {
            String str = (String) this.billingClient;
            if (str != null) {
                builder.zzb(str);
            } else {
                reportError("Missing session token and/or appId", "onLMDupdate");
            }
        }
        return builder.zzc();
    }


    public PremiumChecker() {}

}
