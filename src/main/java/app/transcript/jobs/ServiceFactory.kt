/*
 * Produces Firebase Remote Config objects on demand: kind 0 builds settings with a 5-second
 * minimum fetch interval, and any other kind returns the singleton instance. Callers cast the Any
 * result.
 */
package app.transcript.jobs

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class ServiceFactory(
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> FirebaseRemoteConfigSettings.Builder().apply {
            setMinimumFetchIntervalInSeconds(5L)
        }.build()
        else -> FirebaseRemoteConfig.getInstance()
    }

    companion object {
        val remoteConfigSettingsFactory = ServiceFactory(0)
        val remoteConfigFactory = ServiceFactory(1)
    }
}
