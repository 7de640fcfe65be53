package app.di

import app.audio.recording.FcmServiceInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

/** The service component: services read the singletons through app, the singleton component. */
class ServiceComponentImpl(val app: SingletonComponentImpl) : ServiceComponent, GeneratedComponent, FcmServiceInjector
