/*
 * Resolves one flag at construction. The preferences file is named with persistenceKey and opened
 * through the context h_2 returns; the code falls back to application meta-data and then to true.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import w1.h_2;

/** Reads the default data collection setting from preferences or, failing that, from the manifest. */
public final class DataCollectionConfig {
  public final boolean isDataCollectionEnabled;

  public DataCollectionConfig(Context appContext, String persistenceKey) {
    Context context = h_2.createDeviceProtectedStorageContext(appContext);
    SharedPreferences prefs =
        context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
    // The default of true here is never used because contains was checked first, so a stored false
    // wins over any manifest value.
    isDataCollectionEnabled = prefs.contains("firebase_data_collection_default_enabled")
        ? prefs.getBoolean("firebase_data_collection_default_enabled", true)
        : readManifestValue(context);
  }

  private static boolean readManifestValue(Context appContext) {
    try {
      PackageManager packageManager = appContext.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          BaseBundle metaData = applicationInfo.metaData;
          if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
            // Only reached when the key exists, so the manifest value is returned as given.
            return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    // A missing package manager, info, meta-data or key, or a NameNotFoundException, all end here
    // with true.
    return true;
  }

}
