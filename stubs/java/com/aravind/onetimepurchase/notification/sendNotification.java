// Stand-in for the one-time-offer library's reminder receiver (com.aravind.onetimepurchase is not
// served here): each alarm posts a notification that opens the app from the offer notification.
package com.aravind.onetimepurchase.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;

public class sendNotification extends BroadcastReceiver {
    private static final String CHANNEL = "one_time_offer";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) return;
        open.putExtra("fromOneTimeNotifiacation", true);
        PendingIntent pending = PendingIntent.getActivity(context, 106, open, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Offers", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(106, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("One-time offer")
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }
}
