/*
 * Shows a paywall page in a WebView, adapted to the device's night mode and its network state.
 * onCreate inflates the layout, stores "dark" or "light" in the view model, and opens the private
 * preferences. It then checks connectivity. When connected, it calls loadWebContent. Otherwise it
 * shows a blocking dialog whose retry button recreates the activity so the check runs again.
 * loadWebContent configures the WebView, then loads either a fixed server URL or a random entry
 * from the stored PREMIUM_URLS list, adding app parameters, the theme, and two stored preferences.
 * Hilt's component manager supplies the factory that builds the view model.
 */
package text.transcription.audio.transcribe.ui.premium

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog.Builder
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.premium.PremiumViewModel
import app.purchase.PremiumWebViewClient
import app.webview.FlaggedChromeClient
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import network.NetworkHelper
import text.transcription.audio.transcribe.databinding.ActivityPremiumNewBinding
import text.transcription.audio.transcribe.databinding.DialogNoInternetBinding
import timber.log.Timber

@AndroidEntryPoint
class PremiumNewActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    // Hilt's activity component: the view model comes from the app's generated component
    val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * Hands out the Hilt component held by componentManager, which is created lazily on first
     * access.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory with Hilt's activity factory so viewModels() can build
     * PremiumViewModel with its injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    val viewModel: PremiumViewModel by viewModels()

    lateinit var sharedPreferences: SharedPreferences
    /**
     * Nullable and assigned once in onCreate, so loadWebContent reaches the WebView only through
     * safe calls.
     */
    private var binding: ActivityPremiumNewBinding? = null

    /**
     * Assigned in onCreate before loadWebContent uses it to build the query parameters.
     */
    lateinit var networkHelper: NetworkHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPremiumNewBinding.inflate(layoutInflater)
        setContentView(binding?.getRoot())


        // Masks uiMode down to its night bits; any result other than UI_MODE_NIGHT_YES, including
        // an undefined mode, yields "light".
        val currentNightMode = getResources().getConfiguration().uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                viewModel.theme="dark"
            }

            else -> {
                viewModel.theme="light"
            }
        }

        // Must be assigned before loadWebContent runs, which reads prefsPlan and g from it and
        // passes it to the web view client.
        sharedPreferences=getSharedPreferences("text.transcription.audio.transcribe", MODE_PRIVATE)

        // Enable WebView remote debugging in debuggable builds
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        networkHelper=NetworkHelper(this)

        // A null active network gives false, because null == true is false.
        fun isConnectedToNetwork(context: Context): Boolean {
            return try {
                val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                activeNetwork?.isConnected == true
            } catch (e: Exception) {
                e.printStackTrace()
                true // Consider connected if an exception occurs
            }
        }
        if (isConnectedToNetwork(this)){
            loadWebContent()
        }
        else{
            val dialogView = DialogNoInternetBinding.inflate(getLayoutInflater())
            val builder = Builder(this)
            builder.setView(dialogView.getRoot())
            // The back button cannot dismiss the dialog, so the user must press one of its
            // buttons.
            builder.setCancelable(false)

            val dialog = builder.create()

            dialog.show()
            dialogView.retryButton.setOnClickListener(View.OnClickListener { v ->
                dialog.cancel()
                // Recreating runs onCreate again, which repeats the connectivity check and either
                // loads the page or shows a new dialog.
                recreate()
            })
            // Cancel only closes the dialog; the activity stays open with nothing loaded in the
            // WebView.
            dialogView.cancelButton.setOnClickListener(View.OnClickListener { v -> dialog.cancel() })
        }



        }



    private fun loadWebContent() {
        // If binding is null, the let block is skipped and nothing loads.
        val webView = binding?.webView

       webView?.let {
           webView.getSettings().setJavaScriptEnabled(true)
           webView.getSettings().setAllowContentAccess(true)
           webView.getSettings().setAllowFileAccess(false)
           webView.getSettings().setAllowFileAccessFromFileURLs(false)
           webView.getSettings().setAllowUniversalAccessFromFileURLs(false)
           webView.getSettings().setBlockNetworkLoads(false)
           // Each load fetches the page from the network instead of the cache.
           webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
           webView.getSettings().setDomStorageEnabled(true)
           webView.setWebViewClient(PremiumWebViewClient(this, this, sharedPreferences, ""))
           webView.setWebChromeClient(FlaggedChromeClient(1))
           // A missing or empty PREMIUM_URLS entry falls back to the fixed server URL; any other
           // value takes the list branch.
           if (viewModel.appPrefs.prefs.getString("PREMIUM_URLS",null).isNullOrEmpty()) {
               // The query suffix is built from the buildAppParams output, the theme as a bare
               // value, prefsPlan (default empty) and g (default "woman"). For example, dark mode
               // with nothing stored ends in &dark&prefs=&g=woman.
               Timber.d(NetworkHelper.serverUrl("https://paywall.example") + networkHelper.buildAppParams(this) + "&" + viewModel.theme + "&prefs=" + sharedPreferences.getString("prefsPlan", "") + "&g=" + sharedPreferences.getString("g", "woman"))
               webView.loadUrl(NetworkHelper.serverUrl("https://paywall.example") + networkHelper.buildAppParams(this) + "&" + viewModel.theme + "&prefs=" + sharedPreferences.getString("prefsPlan", "") + "&g=" + sharedPreferences.getString("g", "woman"))
           } else {
               // PREMIUM_URLS holds a JSON list of URLs; one of them is picked at random
               val urls =
                   Json.decodeFromString(ListSerializer(String.serializer()),
                       viewModel.appPrefs.prefs.getString("PREMIUM_URLS",null)!!
                   )
               // Malformed JSON makes the decode throw, and an empty list such as [] makes
               // random() throw.
               val pageUrl = NetworkHelper.serverUrl(urls.random())
               Timber.d(pageUrl + networkHelper.buildAppParams(this) + "&" + viewModel.theme + "&prefs=" + sharedPreferences.getString("prefsPlan", "") + "&g=" + sharedPreferences.getString("g", "woman"))
               // Appends the same suffix as the fallback branch to the page URL picked above.
               webView.loadUrl(pageUrl + networkHelper.buildAppParams(this) + "&" + viewModel.theme + "&prefs=" + sharedPreferences.getString("prefsPlan", "") + "&g=" + sharedPreferences.getString("g", "woman"))
           }
        }

    }

}
