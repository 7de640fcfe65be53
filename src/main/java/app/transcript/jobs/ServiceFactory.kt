package app.transcript.jobs

import config.ConfigSettings
import config.ServiceLocator
import settings.ConfigSettingsBuilder

class ServiceFactory(
    val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> ConfigSettings(ConfigSettingsBuilder(6).apply {
            setFetchInterval(5L)
        })
        else -> ServiceLocator.getInstance()
    }

    companion object {
        val cacheConfigFactory = ServiceFactory(0)
        val workManagerFactory = ServiceFactory(1)
    }
}
