/*
 * Builds the query string the app adds to page and server URLs, checks connectivity, and can point
 * server URLs at another host. Constructing a NetworkHelper reads the installed version code into
 * a static field, and buildQuery reads that field, so the version is 0 until the first instance
 * exists.
 */
package network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.OkHttpClient;

/** Query parameters the app's pages and server calls carry, and the client those calls use. */
public final class NetworkHelper {
    /**
     * Static and shared by every instance. Each constructor call rewrites it, and it keeps its
     * last value if the package lookup throws.
     */
    public static int versionCode;
    public final OkHttpClient client = new OkHttpClient();

    public NetworkHelper(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** "&versionCode=..&appname=..&lang=..&android", appended to a URL that already has a query. */
    public String buildQuery(Context context) {
        // The language comes from the preferences file named after the package, under the key
        // languageset, and is en when unset.
        String lang = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
        return "&versionCode=" + versionCode + "&appname=" + context.getPackageName() + "&lang=" + lang + "&android";
    }

    /** The same parameters starting a query. */
    public String buildAppParams(Context context) {
        // substring(1) drops the leading '&', so '&versionCode=7&appname=...' becomes
        // '?versionCode=7&appname=...'.
        return "?" + buildQuery(context).substring(1);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network (a null NetworkInfo) counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /** The system property transcribe.server (e.g. http://127.0.0.1:8765) replaces the scheme and host of a server URL. */
    public static String serverUrl(String url) {
        String server = System.getProperty("transcribe.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Only the scheme and host, up to the first /, ? or #, are swapped, so the path and query
        // are kept.
        return url.replaceFirst("^https?://[^/?#]+", server);
    }
}
