package home

/** Injector of HomeFragment on the fragment component; HomeFragment has no injected members. */
interface HomeFragmentInjector
