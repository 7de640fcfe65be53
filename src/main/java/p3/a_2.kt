package p3

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.getSystemService

class a_2(context: Context) {
	@JvmField val a: Double
	@JvmField val b: Boolean
	@JvmField val c: Boolean

	init {
		// 0.15 on low-RAM devices, otherwise 0.2. A missing service or any exception also gives
		// 0.2.
		a = try {
			if (context.getSystemService<ActivityManager>()!!.isLowRamDevice) 0.15 else 0.2
		} catch (e: Exception) {
			0.2
		}
		b = true
		c = true
	}
}
