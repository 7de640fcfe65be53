/*
 * Robolectric tests of WebViewFragment and its clients, using a shadowed ConnectivityManager that
 * each test switches between no network and the network present at start. They check four
 * behaviours: a page waits behind a retry dialog while offline and loads once online; loaded URLs
 * gain extra query parameters; links are judged by their host; and a saved page keeps its fragment
 * across navigation. Pending main-looper work is run after each click or navigation so its effects
 * can be asserted.
 */
package app.webview

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.StubServer
import app.purchase.PremiumWebViewClient
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.community.CMainActivity
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.premium.PremiumNewActivity

@RunWith(AndroidJUnit4::class)
class WebViewFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
    /**
     * Captured before any test clears the network, so tests can restore the starting connection.
     */
    private val online = context.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo

    /**
     * Tests set transcribe.server themselves, so it is cleared after each one; let {} makes the
     * function return Unit.
     */
    @After
    fun clear() = System.clearProperty("transcribe.server").let {}

    private fun retry() {
        // Clicks the positive button of the newest alert dialog, then runs the main looper so that
        // posted loads or new dialogs appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageHandedToMainActivityShowsAndItsOfflineDialogsRetry() {
        System.setProperty("transcribe.server", "http://127.0.0.1:9")
        val args = Bundle().apply { putString("url", "https://pages.example/help?x=1"); putString("title", "Help") }
        connectivity.setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(context, MainActivity::class.java).putExtra("fragment", "webview").putExtra("args", args)).setup().get()
        val page = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as WebViewFragment
        val web = shadowOf(page.webView)
        assertEquals(View.GONE, activity.binding!!.bottomNavigation.visibility)
        assertEquals(context.getString(R.string.offline_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Offline at launch, the fragment shows the offline dialog and loads nothing.
        assertNull(web.lastLoadedUrl)

        val first = ShadowAlertDialog.getLatestAlertDialog()
        retry()
        // A retry while still offline produces a different dialog instance.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog())
        connectivity.setActiveNetworkInfo(online)
        retry()
        // Once online, the original URL loads with its query kept and further parameters appended
        // after an ampersand.
        assertTrue(web.lastLoadedUrl.startsWith("https://pages.example/help?x=1&"))

        // a link followed while offline: the client's own dialog, then the link once back online
        connectivity.setActiveNetworkInfo(null)
        // Returning true means the client handles the link itself, so the WebView does not load it
        // yet.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(page.webView, "https://pages.example/next"))
        connectivity.setActiveNetworkInfo(online)
        retry()
        assertEquals("https://pages.example/next", web.lastLoadedUrl)
    }

    @Test
    fun paywallWaitsOfflineThenLoadsTheServersPlansPage() {
        connectivity.setActiveNetworkInfo(null)
        val paywall = Robolectric.buildActivity(PremiumNewActivity::class.java).setup()
        assertNull(shadowOf(paywall.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        StubServer().use {
            connectivity.setActiveNetworkInfo(online)
            // The paywall's offline dialog is a plain Dialog with a retry_button view, not an
            // alert dialog.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.retry_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val web = shadowOf(paywall.get().findViewById<WebView>(R.id.webView))
            // After the client type check, readText makes a real request to the local server, so
            // the link check below reads the served page, not the WebView's rendering.
            assertTrue(web.webViewClient is PremiumWebViewClient)
            // the plans page, whose links go to the bridge
            assertTrue(URL(web.lastLoadedUrl).readText().contains("href=\"http://bridge.example/premium/monthly\""))
        }
    }

    @Test
    fun sharedPageOpensInTheCommunityActivity() {
        val activity = Robolectric.buildActivity(CMainActivity::class.java, Intent(context, CMainActivity::class.java)
            .putExtra("shareId", "abc").putExtra("transformerId", "key-points")).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(R.id.community_container) as WebViewFragment
        // The community URL is built from shareId and transformerId, with a versionCode query.
        assertTrue(shadowOf(page.webView).lastLoadedUrl.startsWith("https://links.example/share/abc/key-points?versionCode="))
        assertEquals(page.url, activity.getCurrentPage())

        // a link is the app's own by its host, not by the domain's name in its query
        val client = shadowOf(page.webView).webViewClient
        // A link on a foreign host is left to the WebView (false), even when its query names the
        // app's own domain.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://search.example/?site=recipes.example"))
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://recipes.example/soup"))
        shadowOf(Looper.getMainLooper()).idle()
        // After the client handles a link on the app's own host, the current page becomes that
        // link with a query added.
        assertTrue(activity.getCurrentPage()!!.startsWith("https://recipes.example/soup?"))
    }

    @Test
    fun pageWithoutQueryGetsOneAndASavedPageKeepsItsViewWhenShownAgain() {
        val args = Bundle().apply { putString("url", "https://pages.example/help") }
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(context, MainActivity::class.java).putExtra("fragment", "webview").putExtra("args", args)).setup().get()
        fun page() = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as WebViewFragment
        // A URL without a query gets a single appname parameter added.
        assertEquals("https://pages.example/help?appname=calorie.diet.plan.macro.calculator", shadowOf(page().webView).lastLoadedUrl)

        // This page is opened with saveinstance set, then left for settings and brought back by
        // popping the back stack.
        args.putString("url", "https://pages.example/help?saveinstance=true")
        activity.navController.navigate(R.id.webViewFragment, args)
        shadowOf(Looper.getMainLooper()).idle()
        val saved = page()
        activity.navController.navigate(R.id.settingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        activity.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(saved, page())
        // The same fragment instance comes back, and its WebView's last load is still the
        // fragment's own url.
        assertEquals(saved.url, shadowOf(saved.webView).lastLoadedUrl)
    }
}
