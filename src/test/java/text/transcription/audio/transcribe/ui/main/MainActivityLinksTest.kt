/*
 * Robolectric tests of the ways into MainActivity: deep links given to handleDeepLink, a
 * notification extra, audio shared from other apps, the promo dialog and one-time offer gated by
 * launch counts and purchase flags, and billing callbacks. Before each test, transcribe.server is
 * set to a closed local port, so paths that reach the network fail fast unless a StubServer wraps
 * the test. Tests seed shared_prefs and the package-named preferences file before launching. They
 * then read what the activity started, showed or stored. waitFor drains the main looper until its
 * condition holds or 20 seconds pass, then asserts the condition.
 */
package text.transcription.audio.transcribe.ui.main

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.StubServer
import app.transcript.jobs.MainActivityCallbacks
import app.transcript.jobs.SplashClickListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.aravind.onetimepurchase.PremiumOneTime
import java.io.File
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowToast
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.community.CMainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity

@RunWith(AndroidJUnit4::class)
class MainActivityLinksTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Launch counters, promo state and product ids live here.
     */
    private val store = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    /**
     * Purchase and offer flags such as purchased, premiumapp and introductoryshow live here.
     */
    private val purchases = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    // without StubServer the app's calls go to this machine, where nothing answers
    @Before
    fun noServer() = System.setProperty("transcribe.server", "http://127.0.0.1:9").let {}

    @After
    fun clear() = System.clearProperty("transcribe.server").let {}

    /**
     * setup runs create, start and resume, so all launch-time work has run by the time this
     * returns.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Polls every 20 ms against a 20-second deadline and ends with an assertion, so a timeout
     * fails the test at this point.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /**
     * Runs one link through handleDeepLink and returns the intent it started, or null. Reading
     * nextStartedActivity consumes that intent, so each call sees only its own.
     */
    private fun MainActivity.opened(url: String): Intent? {
        handleDeepLink(url, this)
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun eachDeepLinkRouteOpensWhatItNames() {
        val activity = launch()
        // Launching can start activities itself, and clearing them keeps the first opened call
        // from picking one of those up.
        shadowOf(activity).clearNextStartedActivities()

        // The referralurl route takes the rest of the path as the target and reopens MainActivity
        // on the webview fragment with referal set to true.
        val referral = activity.opened("https://links.example/referralurl/https://pages.example/invite")!!
        assertEquals(MainActivity::class.java.name, referral.component?.className)
        assertEquals("webview", referral.getStringExtra("fragment"))
        assertEquals("https://pages.example/invite", referral.getBundleExtra("args")!!.getString("url"))
        assertTrue(referral.getBundleExtra("args")!!.getBoolean("referal"))

        // The two path segments after share become shareId and transformerId, here abc and
        // key-points, on a CMainActivity intent.
        val share = activity.opened("deeplink://app/share/abc/key-points")!!
        assertEquals(CMainActivity::class.java.name, share.component?.className)
        assertEquals("abc", share.getStringExtra("shareId"))
        assertEquals("key-points", share.getStringExtra("transformerId"))

        // buypremium opens onboarding with fromCardView set to its own key as the value.
        val premium = activity.opened("https://links.example/buypremium")!!
        assertEquals(OnBoardingMainActivity::class.java.name, premium.component?.className)
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"))
        // the in-app web page: MainActivity shows WebViewFragment with the bundle
        for (path in listOf("openurl", "openurl2")) {
            // The part after the hash is kept in the url, and params comes out false for both
            // routes.
            val page = activity.opened("https://links.example/$path/https://pages.example/a#noparams")!!
            assertEquals(MainActivity::class.java.name, page.component?.className)
            assertEquals("webview", page.getStringExtra("fragment"))
            assertEquals("https://pages.example/a#noparams", page.getBundleExtra("args")!!.getString("url"))
            assertFalse(page.getBundleExtra("args")!!.getBoolean("params"))
        }
        val feedback = activity.opened("https://links.example/feedback")!!
        assertEquals(MainActivity::class.java.name, feedback.component?.className)
        // feedback reuses the webview route and marks the args with feedback set to true.
        assertTrue(feedback.getBundleExtra("args")!!.getBoolean("feedback"))

        // openurlexternally hands the target to the system viewer. A link on another host is
        // viewed as it stands.
        val external = activity.opened("https://links.example/openurlexternally/https://pages.example/b")!!
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://pages.example/b", external.dataString)
        assertEquals("https://other.example/c", activity.opened("https://other.example/c")!!.dataString)

        // review opens the store page for this package and shows the rate-our-app toast.
        assertEquals("market://details?id=${context.packageName}", activity.opened("https://links.example/review")!!.dataString)
        assertEquals(context.getString(R.string.str_please_rate_our_app), ShadowToast.getTextOfLatestToast())

        activity.navController.navigate(R.id.settingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // goback returns from settings to home once the looper has run the navigation.
        activity.handleDeepLink("https://links.example/goback", activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun notificationExtraOpensHomeAgain() {
        val pushed = launch(Intent(context, MainActivity::class.java).putExtra("message", "Your transcript is ready"))
        // Two home entries on the back stack show that the message extra pushes a second home on
        // top of the start destination.
        assertEquals(2, pushed.navController.currentBackStack.value.count { it.destination.id == R.id.homeFragment })
    }

    @Test
    fun sharedAudioIsCopiedAndOpensOnHome() {
        val audio = byteArrayOf(73, 68, 51, 4, 0, 1, 2, 3)
        val uri = Uri.parse("content://media.example/audio/7")
        // Registering the stream makes the content resolver serve these bytes for the uri.
        shadowOf(context.contentResolver).registerInputStream(uri, audio.inputStream())
        val share = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("audio/mpeg")
        val activity = launch(Intent(share).putExtra(Intent.EXTRA_STREAM, uri))

        // The view model copies the stream into the cache directory, and byte-for-byte equality
        // shows the copy is unchanged.
        val file = activity.viewModel.sharedAudioFile!!
        assertEquals(context.cacheDir, file.parentFile)
        assertArrayEquals(audio, file.readBytes())
        // home takes the shared file in and opens it on the transcript screen
        val home = activity.navController.currentBackStack.value.last { it.destination.id == R.id.homeFragment }
        // The home entry gets fromOtherApp and goes on to the transcript screen.
        assertTrue(home.arguments!!.getBoolean("fromOtherApp"))
        assertEquals(R.id.transcriptFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aFileOfTheAppsOwnDataIsNotTakenIn() {
        // A file uri pointing inside the app's own filesDir is refused, so no copy is made and
        // sharedAudioFile stays null.
        val own = File(context.filesDir, "own.mp3").apply { writeBytes(byteArrayOf(73, 68, 51, 4)) }
        val share = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("audio/mpeg")
        assertNull(launch(share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own))).viewModel.sharedAudioFile)
    }

    @Test
    fun unpaidEvenLaunchShowsThePromoFromTheServerAndStoresTheProductIds() {
        StubServer().use {
            // A count of 2 is the first even count that allows the promo, and the stub server then
            // supplies both the promo text and the product ids.
            store.edit().putInt("SPLASH_DIALOG_COUNT", 2).commit()
            val activity = launch()
            // Both arrive off the main thread, so the test waits until the dialog shows and the
            // sku is stored.
            waitFor { activity.dialog.isShowing && store.getString("AD_REMOVAL_IAP_SKU", null) != null }
            assertEquals("remove_ads_iap", store.getString("AD_REMOVAL_IAP_SKU", null))
            // PREMIUM_IAP_FULL holds the whole product-id payload, and the test only checks that
            // it names the premium product.
            assertTrue(store.getString("PREMIUM_IAP_FULL", null)!!.contains("rstream_premium__iap_ios4"))

            val dialog = activity.dialog
            assertEquals("Premium for less", dialog.findViewById<TextView>(R.id.splash_title)!!.text)
            val message = dialog.findViewById<TextView>(R.id.splash_message)!!.text
            shadowOf(activity).clearNextStartedActivities()
            // Opening dismisses the dialog, starts onboarding and appends the shown message after
            // a " | " separator to MESSAGE_SPLASH.
            dialog.findViewById<View>(R.id.splash_open)!!.performClick()
            assertFalse(dialog.isShowing)
            assertEquals(OnBoardingMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
            assertTrue(store.getString("MESSAGE_SPLASH", "")!!.endsWith(" | $message"))

            // an in-app promo that names no page just closes
            dialog.show()
            val none = Ref.ObjectRef<Any?>()
            // The third argument picks the kind of promo, and the fourth holds its link. With
            // inapp and no page, a click only dismisses the dialog.
            SplashClickListener(activity, none, Ref.ObjectRef<Any?>().apply { element = "inapp" }, none, none).onClick(View(activity))
            assertFalse(dialog.isShowing)

            // a "url" promo whose link is on the app's own host opens that link
            val link = "https://links.example/review"
            shadowOf(activity).clearNextStartedActivities()
            // With url as the kind and a link on the app's own host, the click starts a plain VIEW
            // of that link.
            SplashClickListener(activity, none, Ref.ObjectRef<Any?>().apply { element = "url" }, Ref.ObjectRef<Any?>().apply { element = link }, none).onClick(View(activity))
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(link, opened.dataString)
        }
    }

    @Test
    fun promoOnlyOnEvenCountsFromTwoForUnpaidUsers() {
        // Odd counts such as 1 and 3 never show the promo.
        for (count in listOf(1, 3)) {
            store.edit().putInt("SPLASH_DIALOG_COUNT", count).commit()
            assertFalse(launch().dialog.isShowing)
        }
        store.edit().putInt("SPLASH_DIALOG_COUNT", 2).commit()
        // At count 2, a stored purchased flag hides the promo as well.
        purchases.edit().putBoolean("purchased", true).commit()
        assertFalse(launch().dialog.isShowing)
    }

    @Test
    fun oneTimeOfferOpensForUnpaidUsersOnTheFirstThreeLaunches() {
        // introductoryshow turns the offer on, and the notification grant lets declining it
        // schedule the reminder.
        purchases.edit().putBoolean("introductoryshow", true).commit()
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        repeat(3) {
            val offer = shadowOf(launch()).nextStartedActivity
            assertEquals(PremiumOneTime::class.java.name, offer.component?.className)
            // The offer receives the fixed application id as packageId.
            assertEquals("text.transcription.audio.transcribe", offer.getStringExtra("packageId"))
            // declining the offer, with notifications allowed, schedules the daily reminder
            Robolectric.buildActivity(PremiumOneTime::class.java, offer).setup().get().finish()
            assertNotNull(shadowOf(context.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())
        }
        // A fourth launch starts no offer.
        assertNull(shadowOf(launch()).nextStartedActivity)
        // Even with appOpenedtime reset to 0, the premiumapp flag keeps the offer from opening.
        purchases.edit().putInt("appOpenedtime", 0).putBoolean("premiumapp", true).commit()
        assertNull(shadowOf(launch()).nextStartedActivity)
    }

    @Test
    fun billingStartsOnResumeAndOnlyAnOwnedAdRemovalPurchaseSetsTheFlag() {
        val activity = launch()
        // The billing client exists right after resume, and idling lets its setup callbacks run
        // without setting the ad flag.
        assertNotNull(activity.billingClient)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.getBoolean("REMOVE_ADS_PURCHASE", false))

        // The callbacks compare purchases against the ad-removal sku stored here.
        store.edit().putString("AD_REMOVAL_IAP_SKU", "remove_ads_iap")
            .putString("PREMIUM_IAP_FULL", """{"adRemovalSku":"remove_ads_iap","productId":"rstream_premium__iap_ios4"}""").commit()
        // Response code 0 is OK, and purchaseState 1 in the purchase JSON marks an owned purchase,
        // so the flag is set.
        val ok = BillingResult.newBuilder().setResponseCode(0).build()
        val owned = Purchase("""{"productId":"remove_ads_iap","purchaseToken":"t","purchaseState":1}""", "")
        MainActivityCallbacks(activity).onQueryPurchasesResponse(ok, listOf(owned))
        assertTrue(store.getBoolean("REMOVE_ADS_PURCHASE", false))

        // Code 6 is an error. Reading with a default of true shows the flag is written as false,
        // not just left absent.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(6).build(), null)
        assertFalse(store.getBoolean("REMOVE_ADS_PURCHASE", true))
    }
}
