// Stand-in for the one-time-offer library's callback holder (com.aravind.onetimepurchase is not
// served here). The app sets these before it opens PremiumOneTime.
package com.aravind.onetimepurchase;

import android.content.Context;

public final class OneTimeOfferCallbacks {
    public interface ClickListener {
        void restartApp(Context context);
    }

    public interface CancelListener {
        void scheduleDailyNotification();
    }

    public static ClickListener clickListener;
    public static String packageName;
    public static CancelListener cancelListener;
}
