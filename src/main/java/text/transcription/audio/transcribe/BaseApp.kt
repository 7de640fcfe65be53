/*
 * Application class that holds a lazily built singleton dependency component, hands it out through
 * generatedComponent, and on startup makes sure the component exists before planting Timber's
 * debug tree for logging.
 */
package text.transcription.audio.transcribe

import android.app.Application
import app.di.SingletonComponentImpl
import app.di.BaseAppInjector
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import timber.log.Timber

open class BaseApp : Application(), GeneratedComponentManager<Any> {
    /**
     * The factory lambda wraps this application in the context module, so the component it builds
     * can reach the application context.
     */
    val componentManager = ApplicationComponentManager { SingletonComponentImpl(ApplicationContextModule(this)) }

    var initialized = false

    /**
     * The flag keeps the component lookup and type check to the first call, but the superclass
     * onCreate sits outside the guard and runs on every call.
     */
    fun injectIfNeeded() {
        if (!initialized) {
            initialized = true
            // Nothing to inject; the cast only checks the component's type
            componentManager.generatedComponent() as BaseAppInjector
        }
        super.onCreate()
    }

    final override fun generatedComponent(): Any = componentManager.generatedComponent()


    override fun onCreate() {
        injectIfNeeded()

        // Plant the tree into Timber's forest
        Timber.plant(Timber.DebugTree())
    }
}
