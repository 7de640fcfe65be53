/*
 * The Hilt component graph below the singleton component. The retained component makes activity
 * components, and each activity component makes fragment components and a view-model factory. That
 * factory makes view-model components, from which Hilt looks up one provider per view-model class.
 * Every component holds the same SingletonComponentImpl, so all view models draw their
 * dependencies from one set of singletons. The builders ignore the activity, fragment, handle and
 * lifecycle passed to them, so no component holds per-instance state.
 */
package app.di

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.home.ui.SettingsViewModel
import app.language.LanguageViewModel
import app.login.LoginViewModel
import app.player.TranscriptViewModel
import app.prefs.SettingsStore
import app.premium.PremiumViewModel
import app.settings.ui.SettingsDetailViewModel
import app.settings.ui.SettingsFragmentInjector
import app.splash.SplashViewModel
import app.transcript.jobs.TranscriptViewModel as TranscriptViewModel2
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import home.HomeFragmentInjector
import javax.inject.Provider
import texttransform.TextTransformViewModel

/** Outlives configuration changes of one activity; builds its activity components. */
class RetainedComponent(val app: SingletonComponentImpl) : ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    /**
     * Created once per retained component, so every caller of getActivityRetainedLifecycle gets
     * the same object.
     */
    private val lifecycle: ActivityRetainedLifecycle =
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    /**
     * Each build makes a new ActivityComponentImpl, and the activity passed in is not stored.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        override fun activity(activity: Activity) = this
        override fun build(): ActivityComponent = ActivityComponentImpl(app)
    }
}

/** Hands activities and their fragments the factory that builds the view models below. */
class ActivityComponentImpl(val app: SingletonComponentImpl) : ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /**
     * Pairs the key map with a ViewModelBuilder. Hilt's factory checks a requested class against
     * the keys, then uses the builder to make the component that supplies the view model.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, ViewModelBuilder(app))

    /**
     * Each fragment gets a new component that points back to this activity component.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        override fun fragment(fragment: Fragment) = this
        override fun build(): FragmentComponent = FragmentComponentImpl(this@ActivityComponentImpl)
    }

    /**
     * Only the keys matter, since every value is true. The two TranscriptViewModel classes come
     * from different packages and are told apart by the import alias.
     */
    companion object {
        /** The view models Hilt builds; any other class goes to the default factory. */
        val viewModelKeys: Map<Class<*>, Boolean> = listOf(
            SettingsViewModel::class.java, LanguageViewModel::class.java, LoginViewModel::class.java,
            TranscriptViewModel::class.java, SettingsDetailViewModel::class.java, PremiumViewModel::class.java,
            TextTransformViewModel::class.java, TranscriptViewModel2::class.java, SplashViewModel::class.java,
        ).associateWith { true }
    }
}

/**
 * Adds nothing of its own: fragment injection and fragment view models both resolve through the
 * activity's factory.
 */
class FragmentComponentImpl(val activityComponent: ActivityComponentImpl) : FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint, HomeFragmentInjector, SettingsFragmentInjector {

    /**
     * Delegating gives a fragment the same keys and builder as its activity, so a fragment view
     * model is built the same way as an activity one.
     */
    override fun getHiltInternalFactoryFactory() = activityComponent.getHiltInternalFactoryFactory()
}

/**
 * Every build returns a new ViewModelComponentImpl over the same singletons. The saved-state
 * handle and lifecycle are accepted but not kept.
 */
class ViewModelBuilder(val app: SingletonComponentImpl) : ViewModelComponentBuilder {
    override fun savedStateHandle(handle: SavedStateHandle) = this
    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
    override fun build(): ViewModelComponent = ViewModelComponentImpl(app)
}

/** One view model per key: ServiceFactory category 1 by index, the splash one from the settings store. */
@Suppress("UNCHECKED_CAST")
class ViewModelComponentImpl(val app: SingletonComponentImpl) : ViewModelComponent, GeneratedComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Each ServiceFactory of category 1 builds the view model at its index when get is called, so
     * a request for LoginViewModel calls ServiceFactory(app, 2, 1).get(). SplashViewModel instead
     * reads the settings-store singleton and casts it, because providers are typed Any. The map is
     * rebuilt on every call.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        SettingsViewModel::class.java to ServiceFactory(app, 0, 1),
        LanguageViewModel::class.java to ServiceFactory(app, 1, 1),
        LoginViewModel::class.java to ServiceFactory(app, 2, 1),
        TranscriptViewModel::class.java to ServiceFactory(app, 3, 1),
        SettingsDetailViewModel::class.java to ServiceFactory(app, 4, 1),
        PremiumViewModel::class.java to ServiceFactory(app, 5, 1),
        TextTransformViewModel::class.java to ServiceFactory(app, 6, 1),
        TranscriptViewModel2::class.java to ServiceFactory(app, 7, 1),
        SplashViewModel::class.java to Provider { SplashViewModel(app.settingsStoreProvider.get() as SettingsStore) },
    ) as Map<Class<*>, Provider<ViewModel>>

    /**
     * An empty map means none of these classes is built through assisted injection.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
