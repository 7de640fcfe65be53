/*
 * Calls FcmService's message and token callbacks directly and checks what they leave behind. That
 * is either a notification, read through the NotificationManager shadow, or a token in the
 * "shared_prefs" store.
 */
package text.transcription.audio.transcribe.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class FcmServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val service = Robolectric.buildService(FcmService::class.java).create().get()

    @Test
    fun dataMessageBecomesANotificationWithItsImage() {
        val image = File(context.cacheDir, "push.png")
        // A real 40x20 PNG, so the image named by its file URI can be decoded.
        image.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val data = Bundle().apply {
            putString("title", "Transcript ready")
            putString("body", "Your meeting notes are done")
            putString("image", image.toURI().toString())
        }
        service.onMessageReceived(RemoteMessage(data))
        // Each pass runs the main looper's posted work and sleeps so other threads get time. After
        // 20 s the loop gives up, and single() then fails.
        val end = System.currentTimeMillis() + 20_000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val shown = notifications.allNotifications.single()
        assertEquals("Transcript ready", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your meeting notes are done", shown.extras.getString(Notification.EXTRA_TEXT))
        // Set only if the image made it into the notification.
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE))
        assertNotNull(shown.contentIntent)
    }

    @Test
    fun newTokenIsStoredAndHandedOnForASignedInUser() {
        // commit() writes synchronously, so the signed-in flag is stored before onNewToken reads
        // it.
        context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).edit().putBoolean("IS_LOGGED_IN", true).commit()
        service.onNewToken("token-1")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("token-1", context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE).getString("FCM_TOKEN", null))
    }
}
