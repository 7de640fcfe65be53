/*
 * Hosts the app's main screen: a navigation graph with a bottom bar and a pulsing action button,
 * plus the startup bookkeeping that runs on every launch. onCreate inflates the binding, rechecks
 * the consumable premium window, wires navigation and then handles, in order, launch counters, the
 * home URL, the splash dialog, the one-time offer and audio shared from other apps. handleDeepLink
 * turns in-app links into webview, community, premium or store screens by restarting this activity
 * with a "fragment" extra that onCreate reads back. onResume reconnects billing, whose purchase
 * results come back through onPurchasesUpdated, refreshes remote config and resets the daily free
 * counters when the date changes. Most preferences live in two stores: the view model's
 * prefsManager and a private store opened here.
 */
package text.transcription.audio.transcribe.ui.main

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import app.animation.AlphaUpdateListener
import app.handler.CallbackHolder
import callbacks.ServiceLocator
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.aravind.onetimepurchase.OneTimeOfferCallbacks
import com.aravind.onetimepurchase.PremiumOneTime
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import network.NetworkHelper
import text.transcription.audio.transcribe.databinding.Activity2MainBinding as ActivityMainBinding
import app.purchase.UrlPatterns
import java.io.File
import java.io.FileOutputStream
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlin.jvm.internal.Ref
import app.transcript.jobs.ActionClickListener
import mainui.BaseActivity
import app.transcript.jobs.MainActivityCallbacks as MainActivityListener
import app.transcript.jobs.NoOpNavigationListener
import app.transcript.jobs.ServiceFactory
import app.transcript.jobs.NavigationListener
import app.transcript.jobs.startupCoroutine
import app.transcript.jobs.TranscriptViewModel
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.remote.response.PremiumIAPResponse
import text.transcription.audio.transcribe.ui.community.CMainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import timber.log.Timber

/**
 * Implements PurchasesUpdatedListener so the BillingClient built in setupBilling reports purchase
 * results straight to onPurchasesUpdated.
 */
class MainActivity : BaseActivity(), PurchasesUpdatedListener {

    /**
     * Nullable so onDestroy can drop it; the bar methods work through let and do nothing once it
     * is cleared.
     */
    var binding: ActivityMainBinding? = null
    lateinit var navController: NavController
    val viewModel: TranscriptViewModel by viewModels()
    private lateinit var networkHelper: NetworkHelper
    private lateinit var sharedPreferences: SharedPreferences
    private var purchaseHelper: ServiceLocator? = null
    var billingClient: BillingClient? = null
    var alphaAnimator: ValueAnimator? = null
    /**
     * Read by the one-time-offer block in onCreate; the intent extras there only ever set it to
     * true.
     */
    private var launchedFromNotification = true
    /**
     * Built lazily by the factory and cast, so nothing is created until onResume first calls
     * setConfigSettingsAsync.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy { ServiceFactory.remoteConfigFactory() as FirebaseRemoteConfig }
    private val remoteConfigSettings: FirebaseRemoteConfigSettings by lazy {
        ServiceFactory.remoteConfigSettingsFactory() as FirebaseRemoteConfigSettings
    }

    /**
     * Created on first access with this activity as its context.
     */
    val dialog: Dialog by lazy { Dialog(this) }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Routes an in-app link by substring checks on the rewritten URL, taking the first branch that
     * matches. Branches that need a path value split on the matching UrlPatterns pattern and throw
     * when nothing follows it; the outer catch only prints the trace, so a malformed link opens
     * nothing. Webview targets restart MainActivity with fragment=webview and an args bundle that
     * onCreate passes to webViewFragment.
     */
    fun handleDeepLink(link: String, context: Context) {
        val defaultTitle = ""
        try {
            // Rewrites the custom-scheme prefix to the links.example form so both spellings of a
            // link reach the same checks below.
            val url = if (link.contains("deeplink://app")) link.replace("deeplink://app", "links.example") else link
            var categoryName: String? = ""
            try {
                // Takes the text after the first catdisplayname= and URL-decodes it, so
                // "…/openurl/x?catdisplayname=My%20List" yields "My List". If the link ends right
                // after the key, the empty tail is dropped, slist[1] throws, and the catch falls
                // back to "".
                categoryName = if (url.contains("catdisplayname=")) {
                    val slist = url.split("catdisplayname=".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    URLDecoder.decode(slist[1])
                } else {
                    ""
                }
            } catch (e1: java.lang.Exception) {
                e1.printStackTrace()
                categoryName = ""
            }

            // Links outside the links.example host are never routed in-app; they go straight to
            // the system viewer.
            if (!url.contains("links.example")) {
                openExternalUrl(url)
                return
            }
            if (url.contains("links.example/referralurl/")) {
                val slist = UrlPatterns.referralUrlPattern.split(url)
                if (slist.size > 1) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("fragment", "webview")
                    val bundle = Bundle()
                    bundle.putString("url", slist[1])
                    try {
                        bundle.putString("title", context.getString(R.string.str_referral_friends))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // A "#noparams" marker anywhere in the target sets params to false for the
                    // webview screen.
                    bundle.putBoolean("params", !slist[1].contains("#noparams"))
                    bundle.putBoolean("referal", true)
                    // Without a category name the referral title set above stays
                    bundle.putString("title", if (!categoryName.isNullOrEmpty()) categoryName else bundle.getString("title", defaultTitle))
                    intent.putExtra("args", bundle)
                    context.startActivity(intent)
                    return
                } else {
                    throw Exception()
                }
            } else if (url.contains("links.example/share/")) {
                val slist = UrlPatterns.sharePattern.split(url)

                if (slist.size > 1) {
                    val shareIdSlashTransformer: Array<String> = slist[1].split("/".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (shareIdSlashTransformer.size > 1) {
                        val shareId = shareIdSlashTransformer[0]
                        // Everything after the first segment is kept, so "abc/def/ghi" gives
                        // shareId "abc" and transformerId "def/ghi". With a single segment nothing
                        // opens, but the method still returns.
                        val transformerId = slist[1].replace("$shareId/", "")
                        CMainActivity.start(context, shareId, transformerId)
                    }
                    return
                } else {
                    throw Exception()
                }
            } else if (url.contains("links.example/buypremium")
                || url.contains("links.example/premium")
            ) {
                try {
                    // Starts from this activity rather than the passed context, with the
                    // fromCardView extra set on the onboarding screen.
                    val intent = Intent(this, OnBoardingMainActivity::class.java)
                    intent.putExtra("fromCardView", "fromCardView")
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                return
            } else if (url.contains("links.example/openurl/")) {
                val slist = UrlPatterns.openUrlPattern.split(url)

                if (slist.size > 1) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("fragment", "webview")
                    val bundle = Bundle()
                    bundle.putString("url", slist[1])
                    bundle.putBoolean("params", !slist[1].contains("#noparams"))
                    // Unlike the referral branch, the title here is the category name or an empty
                    // string.
                    bundle.putString("title", if (!categoryName.isNullOrEmpty()) categoryName else defaultTitle)
                    intent.putExtra("args", bundle)
                    context.startActivity(intent)
                    return
                } else {
                    throw Exception()
                }
            } else if (url.contains("links.example/openurl2/")) {
                val slist = UrlPatterns.openUrl2Pattern.split(url)

                if (slist.size > 1) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("fragment", "webview")
                    val bundle = Bundle()
                    bundle.putString("url", slist[1])
                    bundle.putBoolean("params", !slist[1].contains("#noparams"))
                    bundle.putString("title", if (!categoryName.isNullOrEmpty()) categoryName else defaultTitle)
                    intent.putExtra("args", bundle)
                    context.startActivity(intent)
                    return
                } else {
                    throw Exception()
                }
            } else if (url.contains("links.example/openurlexternally/")) {
                // Only the part after the pattern is opened externally; openExternalUrl then
                // declines it if it still holds the custom scheme.
                val slist = UrlPatterns.openUrlExternallyPattern.split(url)
                if (slist.size > 1) {
                    openExternalUrl(slist[1])
                    return
                } else {
                    throw Exception()
                }
            } else if (url.contains("links.example/review")) {
                try {
                    val uri = Uri.parse("market://details?id=" + context.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    Toast.makeText(
                        context,
                        context.getString(R.string.str_please_rate_our_app),
                        Toast.LENGTH_LONG
                    ).show()
                    try {
                        context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                return
            } else if (url.contains("links.example/feedback")) {
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra("fragment", "webview")

                val bundle = Bundle()
                // Feedback has no target page: url stays empty and the feedback flag tells the
                // webview screen what to show.
                bundle.putBoolean("feedback", true)
                bundle.putString("url", "")
                bundle.putString("title", "Feedback")
                intent.putExtra("args", bundle)
                context.startActivity(intent)
                return
            } else if (url.contains("links.example/goback")) {
                try {
                    (context as Activity).onBackPressed()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                return
            }
            // Any other links.example path that matches no branch above is opened externally as a
            // whole.
            openExternalUrl(url)
        } catch (e1: java.lang.Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Hides the bar and action button only when the bar is visible, so repeated calls do nothing.
     */
    fun hideBottomBar() {
        binding?.let { binding ->
            if (binding.bottomNavigation?.visibility == View.VISIBLE) {
                with(binding) {
                    // ChangeBounds aimed at the fragment container animates it into the freed
                    // space; beginDelayedTransition has to run before the visibility change so
                    // that change is captured.
                    val transition = ChangeBounds()
                    transition.addTarget(binding.fragmentContainer)
                    TransitionManager.beginDelayedTransition(this.mainLayout, transition)
                    binding.bottomNavigation?.visibility = View.GONE
                    binding.fabButton?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called on every onResume. The client is built once with this activity as purchase listener,
     * and a connection starts only while the client is not ready, so repeated resumes don't open a
     * second connection.
     */
    fun setupBilling() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        if (billingClient?.isReady != true) {
            billingClient?.startConnection(CallbackHolder(this))
        }
    }

    /**
     * Opens a URL in whatever app handles ACTION_VIEW, skipping links that still carry the custom
     * scheme. A null url throws at the !! and the outer catch absorbs it, so nothing opens.
     */
    fun openExternalUrl(url: String?) {
        try {
            if (!url!!.contains("deeplink://app")) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // NEW_TASK gives the viewer its own task rather than stacking it onto this
                    // one.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirror of hideBottomBar with the same transition; it runs only while the bar is not visible.
     */
    fun showBottomBar() {
        binding?.let { binding ->
            if (binding.bottomNavigation?.visibility != View.VISIBLE) {
                with(binding) {

                    val transition = ChangeBounds()
                    transition.addTarget(binding.fragmentContainer)
                    TransitionManager.beginDelayedTransition(this.mainLayout, transition)
                    binding.bottomNavigation?.visibility = View.VISIBLE
                    binding.fabButton?.visibility = View.VISIBLE
                    // Keeps the action button drawn above the bottom bar once both are visible
                    // again.
                    binding.fabButton?.bringToFront()
                }
            }
        }
    }

    /**
     * Handles results from the BillingClient built in setupBilling.
     */
    override fun onPurchasesUpdated(
        purchaseResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        try {
            // Reads the stored product list as JSON. When nothing is stored the empty string fails
            // to decode, the catch logs it, and none of the purchases below are handled.
            val nonceObject = viewModel.prefsManager.prefs.getString(
                "PREMIUM_IAP_FULL",
                null,
            ) ?: ""

            val premiumIAPResponse = Json.decodeFromString(
                PremiumIAPResponse.PremiumIds.serializer(),
                nonceObject,
            )

            // Code 0 is the Play Billing OK response. For each returned purchase, in-app purchases
            // are queried again with MainActivityListener as the receiver, and any purchase not
            // yet acknowledged is acknowledged with its token.
            if (purchaseResult.responseCode == 0 && purchases != null) {
                for (purchase in purchases) {
                    val params = QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build()
                    billingClient?.queryPurchasesAsync(params, MainActivityListener(this))
                    purchaseHelper = ServiceLocator(18)
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient?.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            purchaseHelper!!,
                        )
                    }
                }
            } else {
                // Any other result, such as a cancel, an error or a null list, clears
                // REMOVE_ADS_PURCHASE.
                val editor = viewModel.prefsManager.prefs.edit()
                editor.putBoolean("REMOVE_ADS_PURCHASE", false)
                editor.apply()
            }
        } catch (e: Exception) {
            Timber.e(e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before the fragment container lookup
        // below.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        networkHelper = NetworkHelper(this)
        sharedPreferences = getSharedPreferences(
            "text.transcription.audio.transcribe",
            MODE_PRIVATE,
        )

        // The consumable premium window is only rechecked online; offline, the stored flags stay
        // as they were.
        if (NetworkHelper.isNetworkAvailable(this)) {
            try {
                // Reads a stored purchase time in yyyy-MM-dd HH:mm:ss. Integer division gives
                // whole days, so a purchase 6 days 23 hours ago yields 6 and keeps both premium
                // flags true, while 7 full days yields 7 and clears them. An unparseable string
                // throws and the catch leaves the flags unchanged.
                val dateString = sharedPreferences.getString("fullAppConsumablePurchaseDate", "")
                if (dateString != "") {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val date = sdf.parse(dateString)
                    val difference = System.currentTimeMillis() - (date?.time ?: 0L)
                    val dayDifference = difference / (1000 * 60 * 60 * 24)
                    val timeInMinute = difference / (1000 * 60)
                    if (dayDifference < 7) {
                        sharedPreferences.edit().putBoolean("ConsumablePremiumFullApp", true).apply()
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply()
                    } else {
                        sharedPreferences.edit().putBoolean("ConsumablePremiumFullApp", false).apply()
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The cast throws if the container holds no NavHostFragment, so the layout must provide
        // one for the activity to start.
        val host = binding?.fragmentContainer?.id?.let {
            supportFragmentManager.findFragmentById(it)
        } as NavHostFragment

        navController = host.navController.apply {
            addOnDestinationChangedListener(NoOpNavigationListener.instance)
        }

        binding?.bottomNavigation?.apply {
            // A null tint list makes the bar draw its icons in their own colours.
            itemIconTintList = null
            NavigationUI.setupWithNavController(this, navController)
            // Setting both listeners after setupWithNavController replaces the selection listener
            // NavigationUI installed, so taps are handled by MainActivityListener.
            setOnItemReselectedListener(
                MainActivityListener(this@MainActivity),
            )
            setOnItemSelectedListener(
                MainActivityListener(this@MainActivity),
            )
        }
        navController.apply {
            addOnDestinationChangedListener(
                NavigationListener(
                    this@MainActivity,
                ),
            )
        }

        // A non-empty "message" extra sends the user to the main navigation destination.
        val dataString = intent?.extras?.getString("message")
        if (dataString != null && dataString.isNotEmpty()) {
            navController.navigate(
                R.id.main_navigation, null, null,
            )
        }
        // a web page handed over by handleDeepLink
        if (intent?.getStringExtra("fragment") == "webview") {
            // The args bundle built by handleDeepLink (url, title, params and the referral or
            // feedback flag) becomes the destination's arguments.
            navController.navigate(R.id.webViewFragment, intent.getBundleExtra("args"))
        }

        binding?.fabButton?.setOnClickListener(
            ActionClickListener(this, 0),
        )

        viewModel.uiEvents.asSharedFlow().asLiveData().observe(this) {
        }

        // Pulses between 0.3 and 1.0 over one second each way, so a full cycle takes two seconds
        // and repeats until onDestroy cancels it.
        alphaAnimator = ValueAnimator.ofFloat(0.3f, 1.0f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener(AlphaUpdateListener(this@MainActivity, 1))
        }
        alphaAnimator?.start()

        // Runs in the view model's scope, so the fetch continues across activity recreation
        // instead of stopping with this instance.
        viewModel.viewModelScope.launch {
            viewModel.fetchPremiumIap()
        }

        // Both launch counters go up on every onCreate, recreations included, each in its own
        // preferences store.
        viewModel.prefsManager.prefs.run {
            // Increment the launch count
            val launchCount = getInt("APP_LAUNCH_COUNT", 0) + 1
            edit().putInt("APP_LAUNCH_COUNT", launchCount).apply()
        }
        sharedPreferences.run {
            val totalApploads = getInt("total_appload", 0) + 1
            edit().putInt("total_appload", totalApploads).apply()
        }

        // Once per view model: a recreated activity finds the parameters already there
        if (!viewModel.homeUrl.contains("&apppage=home")) viewModel.homeUrl = StringBuilder()
            .append(viewModel.homeUrl)
            .append(networkHelper.buildQuery(this))
            .append("&apppage=home")
            .toString()

        // Runs once, on the first launch by a user with no purchase, subscription or consumable
        // premium: the flag is cleared and "&pass=1" is added. A premium user keeps the flag true,
        // so the step runs on a later launch after premium ends.
        if (viewModel.prefsManager.prefs.getBoolean("FIRST_TIME_LAUNCH", true)
            && !sharedPreferences.getBoolean("purchased", false) &&
            !sharedPreferences.getBoolean("monthlySubscribed", false) &&
            !sharedPreferences.getBoolean("sixMonthSubscribed", false) &&
            !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)
        ) {

            viewModel.prefsManager.prefs.edit().putBoolean("FIRST_TIME_LAUNCH", false).apply()
            viewModel.homeUrl = StringBuilder()
                .append(viewModel.homeUrl).append("&pass=1").toString()
        }

        // Without a FirebaseApp (no google-services configuration here) there is no topic to join
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(ServiceLocator(19))
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        // Ads are initialised for every user, before the premium checks below.
        MobileAds.initialize(this)

        if (!sharedPreferences.getBoolean("purchased", false) &&
            !sharedPreferences.getBoolean("monthlySubscribed", false) &&
            !sharedPreferences.getBoolean("sixMonthSubscribed", false) &&
            !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)
        ) {
            // Shows the splash dialog only when the stored count is even and at least 2, so counts
            // 2, 4 and 6 qualify while 0, 1 and 3 do not. The count is not changed here.
            if (viewModel.prefsManager.prefs.getInt("SPLASH_DIALOG_COUNT", 0) != 0 &&
                viewModel.prefsManager.prefs.getInt("SPLASH_DIALOG_COUNT", 0) != 1 &&
                viewModel.prefsManager.prefs.getInt("SPLASH_DIALOG_COUNT", 0) % 2 == 0
            ) {
                // Ref holders give startupCoroutine shared mutable cells it can write its results
                // into.
                val message = Ref.ObjectRef<Any?>()
                val splashType = Ref.ObjectRef<Any?>()
                val url = Ref.ObjectRef<Any?>()
                val fragment = Ref.ObjectRef<Any?>()
                val title = Ref.ObjectRef<Any?>()
                val status = Ref.ObjectRef<Any?>()
                val mediaType = Ref.ObjectRef<Any?>()
                var dialogShown = false
                val appVersion = Ref.ObjectRef<Any?>()
                val isVersionRequired = Ref.BooleanRef()
                // Launched in lifecycleScope, so the work is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch {
                    if (!dialogShown) {
                        dialogShown = true
                        // SplashCallback fills the dialog and shows it once the server answers
                        startupCoroutine(this@MainActivity, message, splashType, url, fragment, title, status, mediaType,
                            appVersion, isVersionRequired)
                    }
                }
            }
        }

        // The labelled run lets every return@oneTimeOffer leave just this block, so onCreate still
        // goes on to the shared-audio handling below.
        run oneTimeOffer@{
            try {
                Timber.d(
                    "Dana appOpenedtime  " + getSharedPreferences(packageName, MODE_PRIVATE).getInt("appOpenedtime", 0)
                )

                if (intent.getBooleanExtra("fromOneTimeNotifiacation", false))
                    launchedFromNotification = true
                if (intent.getBooleanExtra("fromOneTimeArticle", false))
                    launchedFromNotification = true
                // The open counter goes up before any check, so the limit below counts this
                // launch: after the increment, counts 1 to 3 can show the offer and 4 onward stop
                // it.
                getSharedPreferences(packageName, MODE_PRIVATE)
                    .edit()
                    .putInt(
                        "appOpenedtime",
                        getSharedPreferences(packageName, MODE_PRIVATE).getInt(
                            "appOpenedtime",
                            0,
                        ) + 1,
                    )
                    .apply()

                if (launchedFromNotification) {
                    try {
                        // With no active or connected network the offer is skipped for this
                        // launch.
                        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val networkInfo = cm.activeNetworkInfo
                        if (networkInfo == null || !networkInfo.isConnected) {
                            return@oneTimeOffer
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // The offer needs introductoryshow set and premiumapp unset in the
                    // package-named store.
                    if (!getSharedPreferences(
                            packageName,
                            MODE_PRIVATE,
                        )
                            .getBoolean("introductoryshow", false) ||
                        getSharedPreferences(packageName, MODE_PRIVATE)
                            .getBoolean("premiumapp", false)
                    ) {
                        return@oneTimeOffer
                    }

                    Timber.tag("calendartime").d(
                        "morning data is " + getSharedPreferences(
                            packageName,
                            MODE_PRIVATE,
                        ).getInt("appOpenedtime", 0) +
                                " the data : " + getString(
                            R.string.long_one_time_txt0,
                        )
                    )

                    val clickListener = MainActivityListener(this@MainActivity)
                    Timber.d("here 3")

                    val canceledClickListener = MainActivityListener(this@MainActivity)

                    try {
                        Timber.d("here 5")
                        if (getSharedPreferences(
                                packageName,
                                MODE_PRIVATE,
                            )
                                .getInt("appOpenedtime", 0) >= 4
                        ) {
                            return@oneTimeOffer
                        }
                        Timber.d("here 6")

                        val returnIntent = Intent(this@MainActivity, MainActivity::class.java)
                        val packageName = this@MainActivity.packageName

                        // The static callbacks and package name are set before the offer activity
                        // is started.
                        OneTimeOfferCallbacks.clickListener = clickListener
                        OneTimeOfferCallbacks.packageName = packageName
                        OneTimeOfferCallbacks.cancelListener = canceledClickListener

                        val fiveDayIncomeActivity = Intent(
                            this@MainActivity,
                            PremiumOneTime::class.java,
                        )
                        fiveDayIncomeActivity.putExtra(
                            "packageId",
                            "text.transcription.audio.transcribe",
                        )

                        // Forwards whichever origin extras came in so the offer screen sees how it
                        // was reached.
                        if (intent.getBooleanExtra(
                                "fromOneTimeNotifiacation",
                                false,
                            )
                        ) {
                            fiveDayIncomeActivity.putExtra("fromOneTimeNotifiacation", true)
                        }

                        if (intent.getBooleanExtra("fromOneTimeArticle", false)) {
                            fiveDayIncomeActivity.putExtra("fromOneTimeArticle", true)
                        }

                        startActivity(fiveDayIncomeActivity)

                        // Logged in its own try, so an analytics failure doesn't affect the offer
                        // already started. The language defaults to "en".
                        try {
                            val pid = this@MainActivity.packageName
                            val bundle = Bundle()
                            val defaultLang =
                                getSharedPreferences(
                                    pid, MODE_PRIVATE,
                                )
                            val stringNmd = defaultLang.getString("languageset", "en")
                            bundle.putString("language", stringNmd)
                            FirebaseAnalytics.getInstance(this@MainActivity)
                                .logEvent("oneTimeNotificationOpened", bundle)
                        } catch (ex: Exception) {
                            Timber.e("here 7 $ex")
                            ex.printStackTrace()
                        }
                    } catch (e: Exception) {
                        Timber.e("here 8 $e")
                        e.printStackTrace()
                    }
                }
            } catch (e1: Exception) {
                Timber.e("here 9 $e1")
                e1.printStackTrace()
            }
        }

        if (intent?.action == Intent.ACTION_SEND) {
            // Only single audio shares are handled; the safe cast yields null when EXTRA_STREAM is
            // not a Uri, and nothing happens.
            if (intent.type?.startsWith("audio/") == true) {
                @Suppress("DEPRECATION")
                val audioUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri

                audioUri?.let { uri ->
                    var file: File? = null
                    if (uri.scheme == "file") {
                        val candidate = File(uri.path!!)
                        if (!isInsideAppDataDir(candidate)) {
                            file = candidate
                        }
                    } else if (uri.scheme == "content") {
                        // keep only the last path segment so the copy stays inside the cache dir
                        val fileName = File(resolveDisplayName(uri) ?: "temp_file").name
                        // The copy goes into the cache dir under the shared name and overwrites
                        // any earlier copy with that name.
                        val cacheFile =
                            File(cacheDir, fileName)
                        contentResolver.openInputStream(uri)?.use { inputStream ->
                            FileOutputStream(cacheFile).use { outputStream ->
                                inputStream.copyTo(outputStream, DEFAULT_BUFFER_SIZE)
                            }
                        }
                        file = cacheFile
                    }

                    // Only file and content URIs reach this point with a file; other schemes leave
                    // it null and nothing happens.
                    file?.let {
                        // The view model holds the file across navigation, and the fromOtherApp
                        // flag tells the main destination where the audio came from.
                        viewModel.sharedAudioFile = file
                        val bundle = Bundle().apply {
                            putBoolean("fromOtherApp", true)
                        }
                        navController.navigate(R.id.main_navigation, bundle, null)
                    }
                }
            }
        }
    }

    /**
     * canonicalPath resolves ".." and symlinks before comparing. The separator check keeps a
     * sibling such as ".../pkg2/a" from matching a data dir ".../pkg". If the paths can't be
     * resolved it returns true, so the file is not used.
     */
    private fun isInsideAppDataDir(file: File): Boolean {
        return try {
            val dataDir = File(applicationInfo.dataDir).canonicalPath
            val target = file.canonicalPath
            target == dataDir || target.startsWith(dataDir + File.separator)
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Returns null when the provider query returns no cursor, the cursor is empty, or it lacks
     * DISPLAY_NAME. Other schemes take the text after the last '/'.
     */
    private fun resolveDisplayName(uri: Uri): String? {
        return when (uri.scheme) {
            "content" -> contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex != -1) cursor.getString(columnIndex) else null
                } else null
            }
            else -> uri.path?.substringAfterLast('/')
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The endless FAB pulse holds this activity through its listener
        alphaAnimator?.cancel()
        // Cleared after super so the bar methods become no-ops on a destroyed instance.
        binding = null
        Timber.d("onDestroy Called MainActivity")
    }

    override fun onResume() {
        super.onResume()
        // Reconnects billing on every resume in case the connection dropped while the activity was
        // in the background.
        setupBilling()
        Timber.d("hgfghgsgfhs")
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        // Passing the activity scopes the completion listener to it, so the Tasks API removes the
        // listener when the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(
            this,
            MainActivityListener(
                this,
            ),
        )

        // Both branches give yyyy-MM-dd. Calendar months start at 0, so month index 2 becomes "03"
        // and day 5 becomes "05".
        val currentDateTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            java.time.LocalDate.now().toString()
        } else {
            val calendar = Calendar.getInstance()
            "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH).plus(1).toString().padStart(2,'0')}-${calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2,'0')}"
        }

        // Any change in the date, including the first run when nothing is stored or a clock moved
        // back, resets both daily free counters to 0.
        if (viewModel.prefsManager.prefs.getString("CURRENT_DATE", null) != currentDateTime) {
            viewModel.prefsManager.prefs.run {
                edit().putString("CURRENT_DATE", currentDateTime).apply()
                edit().putInt("DAILY_FREE_TRANSCRIPT", 0).apply()
                edit().putInt("DAILY_FREE_CAPABILITY", 0).apply()
            }
        }
    }

}
