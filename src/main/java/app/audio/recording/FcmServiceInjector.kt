package app.audio.recording

/** Injector of FcmService on the service component. */
interface FcmServiceInjector
