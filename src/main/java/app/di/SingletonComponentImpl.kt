/*
 * Root of the Hilt graph. It holds fifteen singleton providers, one per index, and builds the
 * retained and service components, each of which keeps a reference back to it. Everything below
 * reaches shared objects through these providers; for example, the view-model component reads
 * settingsStoreProvider. Nothing is created until a provider is first asked.
 */
package app.di

import android.app.Service
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider

/**
 * The singleton component: one provider per application-wide object, each built once by
 * ServiceFactory category 0 and kept by DoubleCheck.
 */
class SingletonComponentImpl(val appContext: ApplicationContextModule) : SingletonComponent, GeneratedComponent,
    BaseAppInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /**
     * Indexes 0 to 14 are what ServiceFactory category 0 switches on, so the index given here
     * decides which object a provider returns. Swapping two indexes swaps what the two providers
     * hand out. The providers are typed Any, so callers cast the result.
     */
    val settingsStoreProvider: Provider<Any> = singleton(0)
    val sharedPreferencesProvider: Provider<Any> = singleton(1)
    val repositoryProvider: Provider<Any> = singleton(2)
    val cloudFunctionsApiProvider: Provider<Any> = singleton(3)
    val cloudFunctionsRetrofitProvider: Provider<Any> = singleton(4)
    val okHttpClientProvider: Provider<Any> = singleton(5)
    val jsonProvider: Provider<Any> = singleton(6)
    val contentApiProvider: Provider<Any> = singleton(7)
    val contentRetrofitProvider: Provider<Any> = singleton(8)
    val publicApiProvider: Provider<Any> = singleton(9)
    val publicRetrofitProvider: Provider<Any> = singleton(10)
    val transcriptDaoProvider: Provider<Any> = singleton(11)
    val databaseProvider: Provider<Any> = singleton(12)
    val coroutineScopeProvider: Provider<Any> = singleton(13)
    val mainDispatcherProvider: Provider<Any> = singleton(14)

    /**
     * DoubleCheck calls ServiceFactory.get only on first use, guarded by double-checked locking,
     * and returns that same instance on every later call.
     */
    private fun singleton(index: Int): Provider<Any> = DoubleCheck.provider<Any>(ServiceFactory(this, index, 0))

    /**
     * Builds a new RetainedComponent each time, and the saved-state holder is not kept.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder =
        object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
            override fun build(): ActivityRetainedComponent = RetainedComponent(this@SingletonComponentImpl)
        }

    /**
     * Builds a new ServiceComponentImpl per service, and the service itself is not kept.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder =
        object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = ServiceComponentImpl(this@SingletonComponentImpl)
        }

    // No module overrides the flag, and an empty set means the fix stays disabled
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
