package app.settings.ui

/** Injector of SettingsFragment on the fragment component; SettingsFragment has no injected members. */
interface SettingsFragmentInjector
