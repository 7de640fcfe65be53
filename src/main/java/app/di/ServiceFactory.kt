/*
 * Builds each dependency of the app on demand: get() picks an entry from category and index, then
 * builds it from objects it fetches through the container's other providers and casts to the
 * expected type. Category 0 holds the app-wide pieces, which chain together: the Repository pulls
 * three API interfaces and the transcript DAO, each API comes from its own Retrofit, and every
 * Retrofit shares the OkHttpClient and Json providers, while the DAO comes from the Room database.
 * Any other category builds a view model from the Repository, SettingsStore and, for some, the
 * Json and coroutine scope.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.api.CloudFunctionsApi
import app.api.ContentApi
import app.api.PublicApi
import app.api.ServerOverride
import app.dao.TranscriptDao
import app.home.ui.SettingsViewModel
import app.language.LanguageViewModel
import app.login.LoginViewModel
import app.module.DatabaseCallback
import app.player.TranscriptViewModel
import app.prefs.SettingsStore
import app.premium.PremiumViewModel
import app.repository.Repository
import app.settings.ui.SettingsDetailViewModel
import app.transcript.jobs.TranscriptViewModel as TranscriptViewModel2
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import dagger.hilt.android.internal.Contexts
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Provider
import texttransform.TextTransformViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import text.transcription.audio.transcribe.data.local.database.AppDatabase

/**
 * One instance stands for one entry, and index and category are fixed at construction, so a pair
 * with no branch below fails only when get() runs, with an AssertionError carrying the index.
 */
class ServiceFactory(
    val container: SingletonComponentImpl,
    val index: Int,
    val category: Int,
) : Provider<Any> {
    /**
     * Only category 0 picks the singleton table; every other value, negative ones included, picks
     * the view-model table.
     */
    override fun get(): Any = when (category) {
        // Application-wide singletons
        0 -> when (index) {
            0 -> SettingsStore(container.sharedPreferencesProvider.get() as SharedPreferences)
            // MODE_PRIVATE keeps the file readable only by this app, and asking again for the same
            // file name returns the same preferences object.
            1 -> ApplicationContextModule_ProvideContextFactory.provideContext(container.appContext).getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
            // Fetching the Repository drives most of this table, because each of the four
            // providers here resolves its own dependencies in turn, down to the HTTP client and
            // the database.
            2 -> Repository(
                container.cloudFunctionsApiProvider.get() as CloudFunctionsApi,
                container.contentApiProvider.get() as ContentApi,
                container.publicApiProvider.get() as PublicApi,
                container.transcriptDaoProvider.get() as TranscriptDao,
            )
            // Retrofit.create makes a runtime implementation of the interface, so each of its
            // methods must carry Retrofit annotations.
            3 -> (container.cloudFunctionsRetrofitProvider.get() as Retrofit).create(CloudFunctionsApi::class.java)
            // Entries 4, 8 and 10 differ only in base URL. Retrofit resolves endpoint paths
            // against that URL, which must end in a slash, and the sandwich call adapter lets
            // interface methods return ApiResponse instead of throwing on HTTP errors.
            4 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                val json = container.jsonProvider.get() as Json
                Retrofit.Builder()
                    .baseUrl("https://cloud-functions.example/")
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                    .client(client)
                    .build()
            }
            // Application interceptors run in the order they are added, so ServerOverride handles
            // each request before HttpLoggingInterceptor sees it. Connecting, reading and writing
            // may each take up to 120 seconds before the call fails with a timeout.
            5 -> OkHttpClient.Builder()
                .addInterceptor(interceptor = ServerOverride())
                .addInterceptor(interceptor = HttpLoggingInterceptor())
                .connectTimeout(timeout = 120, unit = TimeUnit.SECONDS)
                .readTimeout(timeout = 120, unit = TimeUnit.SECONDS)
                .writeTimeout(timeout = 120, unit = TimeUnit.SECONDS)
                .build()
            // Request nulls and defaults are sent, and unknown response keys are ignored.
            6 -> Json { encodeDefaults = true; ignoreUnknownKeys = true; isLenient = true }
            7 -> (container.contentRetrofitProvider.get() as Retrofit).create(ContentApi::class.java)
            8 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                val json = container.jsonProvider.get() as Json
                Retrofit.Builder()
                    .baseUrl("https://content-api.example/")
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                    .client(client)
                    .build()
            }
            9 -> (container.publicRetrofitProvider.get() as Retrofit).create(PublicApi::class.java)
            10 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                val json = container.jsonProvider.get() as Json
                Retrofit.Builder()
                    .baseUrl("https://public-functions.example/")
                    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                    .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
                    .client(client)
                    .build()
            }
            // The DAO is obtained from the database, so the first DAO request also builds the
            // database through the database provider.
            11 -> (container.databaseProvider.get() as AppDatabase).transcriptDao()
            12 -> {
                val application = Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(container.appContext))
                val builder = Room.databaseBuilder(application, AppDatabase::class.java, "text.transcription.audio.transcribe.db")
                // When no migration path exists between the stored and current schema versions,
                // Room drops and recreates its tables and their rows are lost; dropAllTables =
                // false leaves tables that Room does not manage in place.
                builder.fallbackToDestructiveMigration(dropAllTables = false)
                // The callback must be added before build() builds the database, or it is not
                // registered.
                builder.addCallback(DatabaseCallback)
                // Room opens the database file on first use rather than at this call.
                builder.build()
            }
            13 -> {
                val dispatcher = container.mainDispatcherProvider.get() as CoroutineDispatcher
                // SupervisorJob keeps one failing child coroutine from cancelling the scope and
                // its other children, so work launched later in the same scope still runs.
                CoroutineScope(context = SupervisorJob() + dispatcher)
            }
            // Dispatchers.Main runs work on the Android main thread.
            14 -> Dispatchers.Main
            else -> throw AssertionError(index)
        }
        // View models
        else -> when (index) {
            // Every view-model entry fetches Repository and SettingsStore, but the constructors
            // take them in different orders, so the argument order must follow each class.
            0 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                val json = container.jsonProvider.get() as Json
                SettingsViewModel(json, settingsStore, repository)
            }
            1 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                LanguageViewModel(repository, settingsStore)
            }
            2 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                LoginViewModel(repository, settingsStore)
            }
            3 -> {
                val repository = container.repositoryProvider.get() as Repository
                val json = container.jsonProvider.get() as Json
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                // Entries 3 and 7 are the only ones that also receive the coroutine scope. Their
                // two classes share a simple name and differ by package, so the second is imported
                // as TranscriptViewModel2.
                TranscriptViewModel(repository, settingsStore, json, container.coroutineScopeProvider.get() as CoroutineScope)
            }
            4 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                SettingsDetailViewModel(repository, settingsStore)
            }
            5 -> {
                val repository = container.repositoryProvider.get() as Repository
                val json = container.jsonProvider.get() as Json
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                PremiumViewModel(json, settingsStore, repository)
            }
            6 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                val json = container.jsonProvider.get() as Json
                TextTransformViewModel(json, settingsStore, repository)
            }
            7 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                val json = container.jsonProvider.get() as Json
                val coroutineScope = container.coroutineScopeProvider.get() as CoroutineScope
                TranscriptViewModel2(repository, settingsStore, json, coroutineScope)
            }
            else -> throw AssertionError(index)
        }
    }
}
