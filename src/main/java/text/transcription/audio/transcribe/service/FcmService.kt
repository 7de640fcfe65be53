package text.transcription.audio.transcribe.service

import android.app.Notification
import android.app.NotificationChannel
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavDeepLinkBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.repository.Repository
import app.di.AppComponentImpl
import app.audio.recording.FcmServiceInjector
import app.audio.recording.LoadBitmapJob
import app.audio.recording.TokenSyncAction
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.prefs.SettingsStore
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import timber.log.Timber

class FcmService : FirebaseMessagingService(), GeneratedComponentManager<Any> {
    lateinit var preferences: SettingsStore
    lateinit var coroutineScope: CoroutineScope

    @Volatile
    var componentManager: ServiceComponentManager? = null

    val lock = Any()
    var injected = false

    /**
     * Double-checked creation: the volatile read skips the lock once the manager exists, and the
     * lock ensures only one ServiceComponentManager is ever built.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("remoteMessage ${remoteMessage.data}")
        // A data payload takes priority; its title and body may be null when those keys are
        // absent.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.d(remoteMessage.data.toString())

            val title = remoteMessage.data["title"]
            val message = remoteMessage.data["body"]
            val img = remoteMessage.data["image"]
            val link = remoteMessage.data["link"]

            Timber.d("Title noti 1 $title Body noti $message")
            showNotification(title, message, img)

        } else {

            //get message
            val notification = remoteMessage.notification
            Timber.d(remoteMessage.notification.toString())

            // Notification-only messages fall back to the default title and an empty body.
            val title = notification?.title ?: getString(R.string.default_notification_title)
            val message = notification?.body ?: ""
            val img = remoteMessage.data["image"]
            val link = remoteMessage.data["link"]

            Timber.d("Title noti $title Body noti $message")
            showNotification(title, message, img)
        }
    }

    override fun onNewToken(newToken: String) {
        Timber.d("token generated")
        // The token is always stored, so it stays available for a later sync.
        val editor = preferences.prefs.edit()
        editor.putString("FCM_TOKEN", newToken)
        editor.apply()
        // Sync is started only when the logged-in flag is true.
        if (preferences.prefs.getBoolean("IS_LOGGED_IN", false)) {
            coroutineScope.launch { TokenSyncAction(newToken).run() }
        }
    }

    override fun onCreate() {
        // Runs before super.onCreate so preferences and coroutineScope are set before any message
        // or token callback uses them.
        inject()
        super.onCreate()
        val focusNotificationSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI
        val audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT
        val notificationManager = NotificationManagerCompat.from(this)
        var nc: NotificationChannel? = null

        // Notification channels exist only from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nc = NotificationChannel("text.transcription.audio.transcribe.notification",
                "Homework Helper App", 3)
            nc.description = "Channel for all notifications"
            nc.group = null
            nc.setShowBadge(true)
            nc.setSound(focusNotificationSoundUri, audioAttributes)
            nc.enableLights(false)
            nc.lightColor = 0
            nc.vibrationPattern = null
            nc.enableVibration(false)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // nc is non-null here because the same version check assigned it above.
            notificationManager.createNotificationChannel(nc!!)
        }
    }

    fun inject() {
        // Makes repeated calls no-ops, so fields are assigned only once.
        if (injected) return
        injected = true
        val appModuleFields =
            ((generatedComponent() as FcmServiceInjector) as AppComponentImpl).appModuleFields
        preferences = appModuleFields.settingsStoreProvider.get() as SettingsStore
        val repository = appModuleFields.repositoryProvider.get() as Repository
        coroutineScope = appModuleFields.coroutineScopeProvider.get() as CoroutineScope
        val json = appModuleFields.jsonProvider.get() as Json
    }

    fun showNotification(title: String?, body: String?, image: String?) {
        val name = ComponentName(this@FcmService, MainActivity::class.java)
        val pendingIntent =
            NavDeepLinkBuilder(this@FcmService).apply {
                setGraph(2131820544)
                setDestination(2131362122)
                setComponentName(name)
            }.createPendingIntent()

        // Shared holder that LoadBitmapJob writes the bitmap into.
        val parsedImageBit = Ref.ObjectRef<Bitmap?>()
        coroutineScope.launch {
            // if image url is entered load image
            if (!image.isNullOrEmpty()) {
                LoadBitmapJob(this@FcmService, image, parsedImageBit).run()
            }

            // Must match the channel id created in onCreate.
            val channelId = "text.transcription.audio.transcribe.notification"
            val builder = NotificationCompat.Builder(this@FcmService, channelId)
            builder.apply {
                setContentTitle(title)
                setContentText(body)
                // The big-picture style is added only when the image could be loaded.
                val bitmap = parsedImageBit.element
                if (bitmap != null) {
                    val bigStyle = NotificationCompat.BigPictureStyle()
                    bigStyle.bigPicture(bitmap)
                    setStyle(bigStyle)
                }
                setAutoCancel(true)
                setSmallIcon(2131231074)
                setLargeIcon(BitmapFactory.decodeResource(resources, 2131755010))
                setPriority(0)
                setGroup("text.transcription.audio.transcribe.group")
                setContentIntent(pendingIntent)
            }
            val notification = builder.build()

            val notificationManager = NotificationManagerCompat.from(this@FcmService)
            // A fixed id with a null tag means each new notification replaces the previous one.
            notificationManager.notify(null, 69, notification)
        }
    }

    companion object
}
