package app.transcript.jobs

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.view.MenuItem
import billing.BillingResult
import billing.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.aravind.onetimepurchase.notification.sendNotification
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import compat.ContextCompat
import config.ServiceLocator
import java.util.Calendar
import logging.ErrorLogger
import menu.ItemSelectedListener
import menu.MenuCallback
import navigation.NavigationUI
import text.transcription.audio.transcribe.ui.main.MainActivity

 class MainActivityCallbacks(
    val activity: MainActivity
) : PurchasesUpdatedListener,
    OnCompleteListener<Boolean>,
    ItemSelectedListener, MenuCallback {

    override fun onMenuItemSelected(item: MenuItem): Boolean = activity.run {
        try {
            NavigationUI.navigateToItem(item, navController)
            val handled = navController.popBackStack(item.itemId, false, false)
            if (handled) navController.dispatchDestinationChanged()
            true
        } catch (ex: Exception) {
            ErrorLogger.exception(ex)
            false
        }
    }

    fun restartApp(context: Context) {
        try {

            val intent = Intent(context, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)

        } catch (e: Exception) {
            ErrorLogger.error("$e")
            e.printStackTrace()

        } finally {
            activity.finish()
        }
    }

     fun scheduleDailyNotification() {

        try {
            ErrorLogger.info("sendOneTimeNotification is inside listener ")
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                val tenAMCalendar = Calendar.getInstance()
                ErrorLogger.info("morning " + tenAMCalendar.getTimeInMillis() + " , " + tenAMCalendar.getTime())
                val myIntent = Intent(activity, sendNotification::class.java)
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getBroadcast(
                    activity,
                    106,
                    myIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Schedule the alarm to repeat daily from the current time
                val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    tenAMCalendar.getTimeInMillis(),
                    86400000L,
                    pendingIntent
                )
            }

        } catch (ex: Exception) {
            ErrorLogger.error("here 4 $ex")
            ex.printStackTrace()
        }

    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        try {
            for (purchase in purchases) {
                if (purchase.a().contains(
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

    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            val updated = task.getResult()
            ErrorLogger.info("Config params updated: $updated")
            run {
                val freeTranscript = ServiceLocator.getInstance().getLong("transcript_free").toInt()
                val editor: SharedPreferences.Editor = activity.viewModel.prefs.prefs.edit()
                editor.putInt("FREE_TRANSCRIPT", freeTranscript)
                editor.apply()
            }
            run {
                val freeCapability = ServiceLocator.getInstance().getLong("capability_free").toInt()
                val editor: SharedPreferences.Editor = activity.viewModel.prefs.prefs.edit()
                editor.putInt("FREE_CAPABILITY", freeCapability)
                editor.apply()
            }
            run {
                val favouriteLimit = ServiceLocator.getInstance().getLong("favourite_limit").toInt()
                val editor: SharedPreferences.Editor = activity.viewModel.prefs.prefs.edit()
                editor.putInt("FAVOURITE_LIMIT", favouriteLimit)
                editor.apply()
            }
        }
    }
}
