/*
 * Holds memory cache settings read once from the device: the share of memory the cache may use,
 * with strong and weak references both enabled.
 */
package memorycache

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.getSystemService

class MemoryCacheBuilder(context: Context) {
	@JvmField val maxSizePercent: Double
	@JvmField val strongReferencesEnabled: Boolean
	@JvmField val weakReferencesEnabled: Boolean

	init {
		// 0.15 on low-RAM devices, otherwise 0.2. A missing service or any exception also gives
		// 0.2.
		maxSizePercent = try {
			if (context.getSystemService<ActivityManager>()!!.isLowRamDevice) 0.15 else 0.2
		} catch (e: Exception) {
			0.2
		}
		strongReferencesEnabled = true
		weakReferencesEnabled = true
	}
}
