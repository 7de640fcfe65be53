package app.di

/** Injector of BaseApp on the singleton component; BaseApp has no injected members. */
interface BaseAppInjector
