package common

import android.content.Context
import android.net.ConnectivityManager
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

/** The query parameters the app's web pages and grid.php read, and the connectivity check. */
class NetworkHelper(val context: Context) {

    fun getUrlParams(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val locale = Locale.getDefault()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = if (cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI) "wifi" else "mobile"
        return "&versionCode=" + PackageInfoCompat.getLongVersionCode(info) +
            "&appname=" + context.packageName +
            "&country=" + locale.country +
            "&version=" + info.versionName +
            "&lang=" + locale.language +
            "&network=" + network
    }

    companion object {
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
