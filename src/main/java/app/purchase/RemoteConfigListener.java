package app.purchase;

import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import timber.log.Timber;

import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;

/**
 * Callbacks owned by {@link OnBoardingMainActivity}: {@link StringCallback} stores price values
 * for the plan selected by the mode, the permission callback records that notification
 * permission was asked, and {@link OnCompleteListener} checks the "introductoryIAP" remote
 * config value once a fetch completes.
 */
public final class RemoteConfigListener implements OnCompleteListener<Boolean>, ActivityResultCallback<Boolean>, StringCallback {
    /** Plan whose values {@link #accept} stores: 2 = lifetime, 3 = monthly, others = 6-month. */
    public final int mode;
    public final OnBoardingMainActivity activity;

    public RemoteConfigListener(OnBoardingMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /** Stores the "c;c"-separated price/period/trial parts for the selected plan. */
    @Override
    public void accept(String value) {
        switch (mode) {
            case 2: {
                try {
                    // The lifetime value is stored whole, without splitting on "c;c".
                    activity.prefs.edit().putString("lifetime", value).apply();
                } catch (Exception e) { e.printStackTrace(); }
                return;
            }
            case 3: {
                try {
                    // E.g. "Ac;cB" stores monthly "A" and monthly_period "B". Parts beyond the
                    // second are ignored.
                    String[] parts = value.split("c;c");
                    try {
                        if (parts[0] != null) {
                            activity.prefs.edit().putString("monthly", parts[0]).apply();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                    try {
                        // A missing second part leaves the previously stored monthly_period
                        // untouched.
                        if (parts.length > 1 && parts[1] != null) {
                            activity.prefs.edit().putString("monthly_period", parts[1]).apply();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                } catch (Exception e) { e.printStackTrace(); }
                return;
            }
            default: {
                try {
                    String[] parts = value.split("c;c");
                    try {
                        if (parts[0] != null) {
                            activity.prefs.edit().putString("6month", parts[0]).apply();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                    try {
                        if (parts.length > 1 && parts[1] != null) {
                            activity.prefs.edit().putString("6month_period", parts[1]).apply();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                    try {
                        // Unlike the period, a missing trial part clears 6month_trial to empty,
                        // which PremiumDialog treats as no trial.
                        if (parts.length > 2 && parts[2] != null) {
                            activity.prefs.edit().putString("6month_trial", parts[2]).apply();
                        } else {
                            activity.prefs.edit().putString("6month_trial", "").apply();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                } catch (Exception e) { e.printStackTrace(); }
                return;
            }
        }
    }

    /** Records that the notification permission was asked, whatever the result. */
    @Override
    public void onActivityResult(Boolean granted) {
        try {
            // Writes to the preferences file named after the package, the same file PremiumDialog
            // and DialogClickListener read.
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("NotifyPermissionAsked", true).apply();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Logs the fetch result and reads `introductoryIAP` as a boolean. */
    @Override
    public void onComplete(Task<Boolean> task) {
        // A failed fetch is dropped silently: nothing is logged and no value is checked.
        if (task.isSuccessful()) {
            Timber.d("Config params updated: " + task.getResult());
            FirebaseRemoteConfig.getInstance().getBoolean("introductoryIAP");
        }
    }
}
