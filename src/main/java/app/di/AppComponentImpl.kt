package app.di

import app.audio.recording.FcmServiceInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

/** The service component: services read the singletons through appModuleFields. */
class AppComponentImpl(val appModuleFields: AppModuleFields) : ServiceComponent, GeneratedComponent, FcmServiceInjector
