package app.di

import android.content.Context
import android.content.SharedPreferences
import app.api.AuthApi
import app.api.ForkingApi
import app.api.PublicApi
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
import app.transcript.jobs.TranscriptViewModel2
import texttransform.TextTransformViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import text.transcription.audio.transcribe.data.local.database.AppDatabase

/**
 * Builds one object per (category, index) pair on every get() call. Category 0 is application-wide
 * and every other category means view models. Dependencies come from container providers, and a
 * wrong type there throws ClassCastException.
 */
class ServiceFactory(
    val container: AppModuleFields,
    val index: Int,
    val category: Int,
) : xa.c_2<Any> {
    /**
     * An index outside a branch's range throws AssertionError.
     */
    override fun get(): Any = when (category) {
        // Application-wide singletons
        0 -> when (index) {
            0 -> SettingsStore(container.sharedPreferencesProvider.get() as SharedPreferences)
            // Changing this file name starts from empty preferences. MODE_PRIVATE keeps the file
            // to this app.
            1 -> container.appContext.a_3.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
            2 -> Repository(
                container.authApiProvider.get() as AuthApi,
                container.forkingApiProvider.get() as ForkingApi,
                container.publicApiProvider.get() as PublicApi,
                container.transcriptDaoProvider.get() as TranscriptDao,
            )
            3 -> (container.authRetrofitProvider.get() as Retrofit).create(AuthApi::class.java)
            4 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                val json = container.jsonProvider.get() as Lb.b_2
                // Retrofit rejects a base URL whose path does not end in "/". The three clients
                // differ only in base URL and share one OkHttpClient and one json instance.
                Retrofit.Builder()
                    .baseUrl("https://cloud-functions.example/")
                    .addConverterFactory(a9.b_2.a(json, "application/json".toMediaType()))
                    .addCallAdapterFactory(Q8.a_2.m())
                    .client(client)
                    .build()
            }
            // Each 120-second limit applies on its own, so a slow but steady transfer can run well
            // past 120 seconds in total.
            5 -> OkHttpClient.Builder()
                .addInterceptor(interceptor = R3.a_2())
                .connectTimeout(timeout = 120, unit = TimeUnit.SECONDS)
                .readTimeout(timeout = 120, unit = TimeUnit.SECONDS)
                .writeTimeout(timeout = 120, unit = TimeUnit.SECONDS)
                .build()
            6 -> {
                val defaultJson = Lb.b_2.d
                val configuration = defaultJson.a
                val useArrayPolymorphism = configuration.i
                val classDiscriminator = configuration.j
                // Array polymorphism may only be combined with the default "type" discriminator;
                // any other discriminator throws IllegalArgumentException before the copy is
                // built.
                if (useArrayPolymorphism && classDiscriminator != "type") {
                    throw IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified")
                }
                val prettyPrint = configuration.e
                val prettyPrintIndent = configuration.g
                // Without pretty printing the indent must stay the four-space default. With it, a
                // custom indent may hold only space, tab, CR or LF, so "\t" passes and "  x"
                // throws.
                if (!prettyPrint) {
                    if (prettyPrintIndent != "    ") {
                        throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
                    }
                } else if (prettyPrintIndent != "    ") {
                    for (symbol in prettyPrintIndent) {
                        if (symbol != ' ' && symbol != '\t' && symbol != '\r' && symbol != '\n') {
                            throw IllegalArgumentException("Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had $prettyPrintIndent")
                        }
                    }
                }
                // Copy of the default configuration with the first three flags switched on
                val configurationCopy = Lb.f_2(
                    true,
                    true,
                    true,
                    configuration.d,
                    prettyPrint,
                    configuration.f,
                    prettyPrintIndent,
                    configuration.h,
                    useArrayPolymorphism,
                    classDiscriminator,
                    configuration.k,
                    configuration.l,
                )
                Lb.l(configurationCopy, defaultJson.b)
            }
            7 -> (container.forkingRetrofitProvider.get() as Retrofit).create(ForkingApi::class.java)
            8 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                val json = container.jsonProvider.get() as Lb.b_2
                Retrofit.Builder()
                    .baseUrl("https://content-api.example/")
                    .addConverterFactory(a9.b_2.a(json, "application/json".toMediaType()))
                    .addCallAdapterFactory(Q8.a_2.m())
                    .client(client)
                    .build()
            }
            9 -> (container.publicRetrofitProvider.get() as Retrofit).create(PublicApi::class.java)
            10 -> {
                val client = container.okHttpClientProvider.get() as OkHttpClient
                val json = container.jsonProvider.get() as Lb.b_2
                Retrofit.Builder()
                    .baseUrl("https://public-functions.example/")
                    .addConverterFactory(a9.b_2.a(json, "application/json".toMediaType()))
                    .addCallAdapterFactory(Q8.a_2.m())
                    .client(client)
                    .build()
            }
            11 -> (container.databaseProvider.get() as AppDatabase).transcriptDao()
            12 -> {
                val application = wb.a_2.B(container.appContext.a_3)
                // Renaming the file opens a new, empty database and leaves the old data unread.
                val builder = D2.f_2.a(application, AppDatabase::class.java, "text.transcription.audio.transcribe.db")
                builder.l = false
                builder.m = true
                // The callback must be added before b() builds the database, or it is not
                // registered.
                builder.a(DatabaseCallback)
                builder.b()
            }
            13 -> {
                val dispatcher = container.mainDispatcherProvider.get() as CoroutineDispatcher
                // SupervisorJob keeps one failing child from cancelling the scope and its other
                // children.
                CoroutineScope(context = SupervisorJob() + dispatcher)
            }
            14 -> Dispatchers.Main
            else -> throw AssertionError(index)
        }
        // View models
        else -> when (index) {
            // Constructor argument order differs between view models, so match each signature
            // rather than this pattern.
            0 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                val json = container.jsonProvider.get() as Lb.b_2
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
                val json = container.jsonProvider.get() as Lb.b_2
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                TranscriptViewModel(json, settingsStore, repository)
            }
            4 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                SettingsDetailViewModel(repository, settingsStore)
            }
            5 -> {
                val repository = container.repositoryProvider.get() as Repository
                val json = container.jsonProvider.get() as Lb.b_2
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                PremiumViewModel(json, settingsStore, repository)
            }
            6 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                val json = container.jsonProvider.get() as Lb.b_2
                TextTransformViewModel(json, settingsStore, repository)
            }
            7 -> {
                val repository = container.repositoryProvider.get() as Repository
                val settingsStore = container.settingsStoreProvider.get() as SettingsStore
                val json = container.jsonProvider.get() as Lb.b_2
                val coroutineScope = container.coroutineScopeProvider.get() as CoroutineScope
                TranscriptViewModel2(repository, settingsStore, json, coroutineScope)
            }
            else -> throw AssertionError(index)
        }
    }
}
