/*
 * Robolectric tests of the onboarding web screen under a plain Application. They cover the page
 * OnBoardingMainActivity loads into its WebView and how its WebViewClient routes the links that
 * page opens: privacy, skip, plan purchase, voice input and back handling. open feeds a synthetic
 * main-frame GET straight to shouldOverrideUrlLoading, and nextStarted reads whatever that
 * started. Before each build, setup grants notification permission and points the product-id fetch
 * at a closed port. Later tests drive the billing and price callbacks directly and check the
 * stored prefs keys and the javascript: urls pushed back to the page.
 */
package text.transcription.audio.transcribe.ui.onboarding_activity

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import android.speech.RecognizerIntent
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.handler.CallbackHolder
import app.premium.PremiumChecker
import app.purchase.PremiumDialog
import app.purchase.RemoteConfigListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import text.transcription.audio.transcribe.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class OnBoardingMainActivityTest {
    /**
     * Rebuilt by one test after it changes prefs, so setup-time choices are made again.
     */
    private lateinit var activity: OnBoardingMainActivity

    @Before
    fun launch() {
        // the product-id fetch goes to this machine, where nothing answers
        System.setProperty("transcribe.server", "http://127.0.0.1:9")
        // The grant comes before the build so the activity sees notifications as allowed from
        // creation.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity = Robolectric.buildActivity(OnBoardingMainActivity::class.java).setup().get()
    }

    @After
    fun clear() {
        System.clearProperty("transcribe.server")
    }

    /**
     * Builds a request shaped like a user's tap on a link in the main frame and returns whether
     * the client took over the load.
     */
    private fun open(url: String) = activity.webClient.shouldOverrideUrlLoading(activity.webView, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    @Test
    fun unpaidFirstLaunchShowsOnboardingPage() {
        val url = shadowOf(activity.webView).lastLoadedUrl
        // An unpaid first launch loads weight.html from assets, with a query string that includes
        // pageType=onboarding.
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?"))
        assertTrue(url.contains("&pageType=onboarding"))
        assertTrue(shadowOf(activity.webView).webViewClient === activity.webClient)
        // Opening the asset fails with an exception if the page is not packaged.
        activity.assets.open("onboarding/weight.html").close()
        assertNull(nextStarted())
        assertFalse(activity.isFinishing)

        // an openurl2 link opens the page it names
        val target = "file:///android_asset/onboarding/privacy.html"
        // The fromCardView extra carries an openurl2 link, and the path after openurl2 is loaded
        // as the page.
        val linked = Robolectric.buildActivity(OnBoardingMainActivity::class.java, Intent(activity, OnBoardingMainActivity::class.java)
            .putExtra("fromCardView", "http://links.example/openurl2/$target")).setup().get()
        assertEquals(target, shadowOf(linked.webView).lastLoadedUrl)
    }

    @Test
    fun bridgePrivacyShowsItsPageAndSkipOpensTheApp() {
        // The privacy route starts PrivacyAndTerms, which loads its own asset page.
        open("http://bridge.example/privacy")
        val privacy = nextStarted()
        assertEquals(PrivacyAndTerms::class.java.name, privacy.component!!.className)
        val page = Robolectric.buildActivity(PrivacyAndTerms::class.java, privacy).setup().get()
        assertEquals("file:///android_asset/onboarding/privacy.html", shadowOf(page.webView).lastLoadedUrl)

        // skip opens MainActivity, finishes onboarding, sets appOpened and stores premiumapp as
        // false. The true default shows the false value is actually written.
        open("http://bridge.example/skip")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(activity.isFinishing)
        assertTrue(activity.prefs.getBoolean("appOpened", false))
        assertFalse(activity.prefs.getBoolean("premiumapp", true))
    }

    @Test
    fun planBuyReachesBillingAndStaysUnpaid() {
        // the preferences page's Meetings link stores its plan
        val page = activity.assets.open("onboarding/changePref.html").reader().readText()
        // The href is read from the shipped page, so the test follows whatever link the Meetings
        // entry actually carries.
        open(Regex("href=\"([^\"]+)\">Meetings").find(page)!!.groupValues[1])
        assertEquals("meetings", activity.prefs.getString("prefsPlan", null))

        // No billing client exists until the first premium link creates one.
        assertNull(activity.webClient.iapManager.billingClient)
        open("http://bridge.example/premium/monthly")
        val client = activity.webClient.iapManager.billingClient
        assertNotNull(client)
        // no store answers here
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, client!!.connectionState)
        assertFalse(activity.prefs.getBoolean("monthlySubscribed", false))
        assertNull(nextStarted())
    }

    /**
     * Builds a monthly_premium_ios4 purchase whose JSON purchaseState is the given value.
     */
    private fun purchase(state: Int) = Purchase(
        """{"orderId":"GPA.1","packageName":"text.transcription.audio.transcribe","productId":"monthly_premium_ios4",""" +
            """"purchaseTime":1,"purchaseState":$state,"purchaseToken":"token","acknowledged":true}""", "signature")

    @Test
    fun onlyACompletedPurchaseSetsThePremiumFlags() {
        val checker = PremiumChecker(activity, activity)
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // JSON purchaseState 4 is pending, 0 purchased
        checker.onPurchasesUpdated(ok, listOf(purchase(4)))
        assertFalse(activity.prefs.getBoolean("monthlySubscribed", false))
        // A pending purchase sets no flag and shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        checker.onPurchasesUpdated(ok, listOf(purchase(0)))
        assertTrue(activity.prefs.getBoolean("monthlySubscribed", false))
        // Confirming the success dialog sets premiumapp and opens MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.prefs.getBoolean("premiumapp", false))
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun voiceInputAndBackTalkToThePage() {
        val onboarding = shadowOf(activity.webView).lastLoadedUrl
        // This route starts the platform speech recognizer instead of loading a page.
        open("http://webhost.example/activateVoiceSearch")
        val speech = nextStarted()
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.action)
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("it's me")))
        shadowOf(Looper.getMainLooper()).idle()
        // The recognizer's first result goes back to setVoiceText, with its apostrophe escaped for
        // the JavaScript string.
        assertEquals("javascript:setVoiceText('it\\'s me')", shadowOf(activity.webView).lastLoadedUrl)

        // the first page's Continue loads the plans at #slide6; back there asks the page to skip instead of leaving
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks()
        open(onboarding.replace("pageType=onboarding", "pageType=premium") + "#slide6")
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:handleSkip('back')", shadowOf(activity.webView).lastLoadedUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun backOnTheTrialPlansPageOffersTheRetentionDialog() {
        // With a stored language and a 6month trial period, the first page becomes
        // onboardingnew.html instead of weight.html.
        activity.prefs.edit().putString("languageset", "fr").putString("6month_trial", "P1W").commit()
        activity = Robolectric.buildActivity(OnBoardingMainActivity::class.java).setup().get()
        val onboarding = shadowOf(activity.webView).lastLoadedUrl
        assertTrue(onboarding, onboarding.startsWith("file:///android_asset/onboarding/onboardingnew.html?"))
        // its Continue loads premiumnew.html at #slide6
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks()
        open(onboarding.replace("onboardingnew.html", "premiumnew.html") + "#slide6")
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressed()
        // Back on the trial plans page shows a PremiumDialog and leaves the screen open.
        assertTrue(ShadowDialog.getLatestDialog() is PremiumDialog && ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun billingPricesAreStoredAndShown() {
        // Prices arrive as fields joined by c;c in the order price, period, trial, and with 4
        // passed here they are stored under the 6month keys.
        RemoteConfigListener(activity, 4).accept("Rs 999c;cP6Mc;cP1W")
        assertEquals("Rs 999", activity.prefs.getString("6month", null))
        assertEquals("P6M", activity.prefs.getString("6month_period", null))
        assertEquals("P1W", activity.prefs.getString("6month_trial", null))

        // With two fields, the monthly price and period are stored, and the period is also pushed
        // to the page through setIAPValues.
        CallbackHolder(activity).accept("Rs 99c;cP1M")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Rs 99", activity.prefs.getString("monthly", null))
        assertEquals("javascript:setIAPValues('monthly_period','P1M')", shadowOf(activity.webView).lastLoadedUrl)
    }
}
