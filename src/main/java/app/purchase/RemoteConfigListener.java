package app.purchase;

import A8.f_2;
import A8.h_2;
import A8.p_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.regex.Pattern;

import org.json.JSONException;

import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity;

/**
 * Callbacks owned by {@link OnBoardingMainActivity}: {@link StringCallback} stores price values
 * for the plan selected by the mode, the permission callback records that notification
 * permission was asked, and {@link OnCompleteListener} checks the "introductoryIAP" remote
 * config value once a fetch completes.
 */
public final class RemoteConfigListener implements OnCompleteListener, h.b_2, StringCallback {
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
        OnBoardingMainActivity activity = this.activity;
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
    public void i(Object granted) {
        try {
            // Writes to the preferences file named after the package, the same file PremiumDialog
            // and DialogClickListener read.
            activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("NotifyPermissionAsked", true).apply();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Logs the fetch result and reads `introductoryIAP` as a boolean from the primary, then the fallback container. */
    @Override
    public void onComplete(Task task) {
        // A failed fetch is dropped silently: nothing is logged and no value is checked.
        if (task.isSuccessful()) {
            String message = "Config params updated: " + ((Boolean) task.getResult()).booleanValue();
            Object[] args = new Object[0];
            Ec.c_2.a.a(message, args);
            p_2 configHandler = z8.b_2.b().f;
            f_2 primaryCache = configHandler.c;
            h_2 primaryContainer = primaryCache.c();
            String fallbackValue = null;
            String primaryValue;
            if (primaryContainer != null) {
                try {
                    // A missing key throws JSONException and is treated the same as an absent
                    // container.
                    primaryValue = primaryContainer.b.getString("introductoryIAP");
                } catch (JSONException e) {
                    primaryValue = null;
                }
            } else {
                primaryValue = null;
            }
            Pattern falsePattern = p_2.f;
            Pattern truePattern = p_2.e;
            // If the primary value matches either pattern, configHandler.a is called and the
            // method returns. The fallback container is read only otherwise.
            if (primaryValue != null) {
                if (truePattern.matcher(primaryValue).matches()) {
                    configHandler.a("introductoryIAP", primaryCache.c());
                    return;
                }
                if (falsePattern.matcher(primaryValue).matches()) {
                    configHandler.a("introductoryIAP", primaryCache.c());
                    return;
                }
            }
            h_2 fallbackContainer = configHandler.d.c();
            if (fallbackContainer != null) {
                try {
                    fallbackValue = fallbackContainer.b.getString("introductoryIAP");
                } catch (JSONException ignored) {}
            }
            // p_2.b runs only when neither container holds a value matching the true or false
            // pattern.
            if (fallbackValue == null || !truePattern.matcher(fallbackValue).matches() && !falsePattern.matcher(fallbackValue).matches()) {
                p_2.b("introductoryIAP", "Boolean");
            }
        }
    }
}
