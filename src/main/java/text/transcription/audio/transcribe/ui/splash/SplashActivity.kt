/*
 * Shows a fading-in logo during startup, then opens MainActivity and finishes once the splash view
 * model reports ready. onCreate first runs the Hilt setup in injectOnCreate, which also performs
 * super.onCreate. It then sets the Compose content, increments a launch counter, sets reopen and
 * intro flags, configures and fetches remote config, and marks the splash as started. The activity
 * component manager is created lazily and shared between early injection and the
 * SavedStateHandleHolder, which onDestroy clears.
 */
package text.transcription.audio.transcribe.ui.splash

import app.splash.SplashViewModel
import app.transcript.jobs.ServiceFactory

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

import kotlinx.coroutines.flow.update

import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity

/**
 * Implements GeneratedComponentManager so injection code can obtain the activity component from
 * generatedComponent().
 */
class SplashActivity : ComponentActivity(), GeneratedComponentManager<Any> {

    val componentLock = Any()
    var injected: Boolean = false

    init {
        // The listener fires once a context is available, before onCreate, so the component is
        // built early; the injected flag limits this to one build per instance.
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                generatedComponent()
            }
        }
    }

    val viewModel: SplashViewModel by viewModels()
    /**
     * Both objects come from ServiceFactory without a type and are cast; each is created on first
     * use in onCreate.
     */
    val configManager: FirebaseRemoteConfig by lazy { ServiceFactory.remoteConfigFactory() as FirebaseRemoteConfig }
    val configSettings: FirebaseRemoteConfigSettings by lazy { ServiceFactory.remoteConfigSettingsFactory() as FirebaseRemoteConfigSettings }
    lateinit var sharedPreferences: SharedPreferences

    @Volatile
    private var componentManager: ActivityComponentManager? = null


    private fun generateComponent(): ActivityComponentManager {
        return ActivityComponentManager(this)
    }

    fun getComponentManager(): ActivityComponentManager {
        // Double-checked locking on the volatile field ensures only one ActivityComponentManager
        // is created per activity.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = generateComponent()
                }
            }
        }
        return componentManager!!
    }

    fun injectOnCreate(savedInstanceState: Bundle?) {
        // super.onCreate is called here, so onCreate must not call it again. The holder is taken
        // only when the application is a component manager, and an invalid holder is given
        // defaultViewModelCreationExtras.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder: SavedStateHandleHolder = getComponentManager().savedStateHandleHolder
            componentHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun generatedComponent(): Any {
        return getComponentManager().generatedComponent()
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)
        setContent {
              SplashContent()
        }
        sharedPreferences =
            getSharedPreferences("text.transcription.audio.transcribe", Context.MODE_PRIVATE)
        val store = viewModel.store
        // The counter starts from 0 when absent, so the first launch stores 1 and the second
        // stores 2.
        val splashDialogCount = store.preferences.getInt("SPLASH_DIALOG_COUNT", 0) + 1
        store.preferences.edit().putInt("SPLASH_DIALOG_COUNT", splashDialogCount).apply()
        viewModel.store.preferences.edit().putBoolean("APP_REOPEN", true).apply()
        // APP_REOPEN is written through the view model's store, while introductoryshow goes to the
        // file opened just above.
        sharedPreferences.edit().putBoolean("introductoryshow", true).apply()
        configManager.setConfigSettingsAsync(configSettings)
        // The completion listener is empty, so this activity takes no action on the fetch result.
        configManager.fetchAndActivate().addOnCompleteListener(this) { }
        viewModel.splashStarted.update { true }
        // ready is observed as LiveData bound to this activity; the first true starts MainActivity
        // and finishes the splash, so Back does not return to it.
        viewModel.ready.asLiveData()
            .observe(this) { isReady ->
                if (isReady) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // componentHolder stays null when the application was not a component manager, and then
        // nothing is cleared.
        componentHolder?.clear()
    }

    var componentHolder: SavedStateHandleHolder? = null

    @Composable
    fun SplashContent() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // remember keeps the Animatable across recompositions, and the constant key starts the
            // effect once per entry into composition, fading alpha from 0 to 1.
            val alpha = remember { Animatable(0f) }
            LaunchedEffect(key1 = true) { alpha.animateTo(1f) }
            // The 80 dp padding on every side sets the logo's size inside the full-screen box.
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "",
                modifier = Modifier.fillMaxSize().padding(80.dp).alpha(alpha.value),
                alignment = Alignment.Center
            )
        }
    }
}
