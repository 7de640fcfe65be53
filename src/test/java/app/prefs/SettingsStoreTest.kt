package app.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class SettingsStoreTest {
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    @Test
    fun countersDefaultAndPersist() {
        val store = SettingsStore(prefs)
        assertEquals(4, store.getFreeTranscript())
        assertEquals(0, store.getDailyFavouriteLimit())
        store.setDailyFavouriteLimit(2)
        assertEquals(2, SettingsStore(prefs).getDailyFavouriteLimit())
    }
}
