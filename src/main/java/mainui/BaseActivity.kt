/*
 * Creates the activity's Hilt component lazily through one ActivityComponentManager and ties its
 * saved-state holder to the activity's lifetime. The context-available listener builds the
 * component first. onCreate then gives the holder its extras, defaultViewModelProviderFactory
 * sends view model creation through Hilt's factory, and onDestroy clears the holder.
 */
package mainui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt's activity base for MainActivity, written out as SplashActivity's: the component is looked
 * up from a context-available listener, so it exists before the subclass's onCreate runs.
 */
abstract class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    private val componentLock = Any()
    /**
     * Makes the listener look up the component only once per instance, even if the listener fires
     * again.
     */
    private var injected = false

    /**
     * Volatile so that the first null check in getComponentManager sees a manager that another
     * thread has fully set.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private var componentHolder: SavedStateHandleHolder? = null

    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                generatedComponent()
            }
        }
    }

    fun getComponentManager(): ActivityComponentManager {
        if (componentManager == null) {
            // The second null check, made under the lock, stops two threads that both saw null
            // from each creating a manager.
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is read only when the application is itself a Hilt component manager;
        // otherwise componentHolder stays null.
        if (application is GeneratedComponentManager<*>) {
            val holder = getComponentManager().savedStateHandleHolder
            componentHolder = holder
            // A holder that is still invalid takes the activity's default view model creation
            // extras.
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onDestroy() {
        super.onDestroy()
        // Clears the holder when the activity is destroyed; the safe call skips this when onCreate
        // never set componentHolder.
        componentHolder?.clear()
    }
}
