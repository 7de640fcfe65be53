/*
 * Collects the main activity's callbacks in one object: bottom-bar navigation, app restart, a
 * daily notification alarm, purchase results and remote config completion. Every handler reaches
 * its state through the activity and writes results into the view model's shared preferences.
 * Those preferences hold REMOVE_ADS_PURCHASE, FREE_TRANSCRIPT, FREE_CAPABILITY and FAVOURITE_LIMIT
 * for other code to read. The handlers need no call order among themselves, and reselection reuses
 * the selection path.
 */
package app.transcript.jobs

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.navigation.ui.NavigationUI
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.aravind.onetimepurchase.OneTimeOfferCallbacks
import com.aravind.onetimepurchase.notification.sendNotification
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Calendar
import timber.log.Timber
import text.transcription.audio.transcribe.ui.main.MainActivity

 class MainActivityCallbacks(
    val activity: MainActivity
) : PurchasesResponseListener,
    OnCompleteListener<Boolean>,
    NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener,
    OneTimeOfferCallbacks.ClickListener, OneTimeOfferCallbacks.CancelListener {

    /**
     * Navigates to the item's destination, then pops the back stack down to it, keeping that
     * destination on top without saving the popped state. Returning true marks the item selected.
     * If either step throws, the error is logged and false leaves the bar's selection unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean = activity.run {
        try {
            NavigationUI.onNavDestinationSelected(item, navController)
            // popBackStack notifies the destination listeners when it pops
            navController.popBackStack(item.itemId, false, false)
            true
        } catch (ex: Exception) {
            Timber.e(ex)
            false
        }
    }

    /**
     * Reselecting a tab runs the same navigation and pop, so tapping the current tab returns it to
     * its destination.
     */
    override fun onNavigationItemReselected(item: MenuItem) {
        onNavigationItemSelected(item)
    }

    /**
     * Relaunches MainActivity as the only activity of a new task. finish runs in finally, so the
     * current instance closes even when the launch throws.
     */
    override fun restartApp(context: Context) {
        try {

            val intent = Intent(context, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)

        } catch (e: Exception) {
            Timber.e("$e")
            e.printStackTrace()

        } finally {
            activity.finish()
        }
    }

     override fun scheduleDailyNotification() {

        try {
            Timber.i("sendOneTimeNotification is inside listener ")
            // Scheduled when notifications may be posted: always below API 33, which has no such permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                val tenAMCalendar = Calendar.getInstance()
                Timber.i("morning " + tenAMCalendar.getTimeInMillis() + " , " + tenAMCalendar.getTime())
                val myIntent = Intent(activity, sendNotification::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Each call reuses request code 106 with FLAG_UPDATE_CURRENT and so gets the same
                // PendingIntent, which makes AlarmManager replace the previous alarm instead of
                // adding another. An explicit mutability flag is required when targeting API 31.
                val pendingIntent = PendingIntent.getBroadcast(
                    activity,
                    106,
                    myIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Schedule the alarm to repeat daily from the current time
                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Repeats every 86400000 ms, which is 24 h, starting at the first trigger time;
                // RTC_WAKEUP wakes the device when it fires.
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    tenAMCalendar.getTimeInMillis(),
                    86400000L,
                    pendingIntent
                )
            }

        } catch (ex: Exception) {
            Timber.e("here 4 $ex")
            ex.printStackTrace()
        }

    }

    /**
     * Sets REMOVE_ADS_PURCHASE to true when any returned purchase includes the product ID stored
     * under AD_REMOVAL_IAP_SKU. It only ever writes true, so an empty list leaves an earlier flag
     * in place.
     */
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        try {
            for (purchase in purchases) {
                if (purchase.products.contains(
                        activity.viewModel.prefs.prefs.getString(
                            "AD_REMOVAL_IAP_SKU",
                            null
                        )
                    )
                ) {
                    val editor: SharedPreferences.Editor =
                        activity.viewModel.prefs.prefs.edit()
                    editor.putBoolean(
                        "REMOVE_ADS_PURCHASE",
                        true
                    )
                    editor.apply()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * On a successful task, copies three remote config longs into preferences as Ints, where toInt
     * keeps the low 32 bits. A failed task writes nothing, so the earlier values stay.
     */
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.getResult()
            Timber.i("Config params updated: $updated")
            run {
                val freeTranscript = FirebaseRemoteConfig.getInstance().getLong("transcript_free").toInt()
                val editor: SharedPreferences.Editor = activity.viewModel.prefs.prefs.edit()
                editor.putInt("FREE_TRANSCRIPT", freeTranscript)
                editor.apply()
            }
            run {
                val freeCapability = FirebaseRemoteConfig.getInstance().getLong("capability_free").toInt()
                val editor: SharedPreferences.Editor = activity.viewModel.prefs.prefs.edit()
                editor.putInt("FREE_CAPABILITY", freeCapability)
                editor.apply()
            }
            run {
                val favouriteLimit = FirebaseRemoteConfig.getInstance().getLong("favourite_limit").toInt()
                val editor: SharedPreferences.Editor = activity.viewModel.prefs.prefs.edit()
                editor.putInt("FAVOURITE_LIMIT", favouriteLimit)
                editor.apply()
            }
        }
    }
}
