/*
 * Handles the two buttons of PremiumDialog. Mode 0 closes the dialog and starts the 6-month
 * purchase through a new PremiumChecker. Any other mode acts as skip: the first skip only closes
 * the dialog, while a later skip, or a failed preference read, clears showDismissNotify, opens
 * MainActivity and finishes the dialog's activity. PremiumDialog.dismiss itself writes
 * cancelPressedPremium as true, so after a purchase tap the next skip tap also takes the
 * MainActivity path.
 */
package app.purchase;

import app.premium.PremiumChecker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import text.transcription.audio.transcribe.ui.main.MainActivity;

import timber.log.Timber;

/** Dialog-internal tap handler. {@code mode=0} dismisses the dialog and starts a 6-month purchase via PremiumChecker; {@code mode=1} opens MainActivity if `cancelPressedPremium` is already set, else dismisses the dialog and sets it. */
public final class DialogClickListener implements View.OnClickListener {
    /** 0 = purchase button, 1 = skip button. */
    public final int mode;
    /**
     * Supplies the context, the activity whose package-named preferences are read and written, and
     * the dismiss that sets the skip flag.
     */
    public final PremiumDialog dialog;

    public DialogClickListener(PremiumDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is matched; every other value, not just 1, runs the skip branch.
        switch (mode) {
            case 0: {
                PremiumDialog premiumDialog = dialog;
                try {
                    premiumDialog.dismiss();
                    // A new PremiumChecker is built for every tap from the dialog's context and
                    // activity.
                    PremiumChecker billingManager = new PremiumChecker(premiumDialog.getContext(), premiumDialog.activity);
                    Context context = premiumDialog.getContext();
                    // The product id comes from preferences, with a built-in fallback id when the
                    // key is absent; "6month" is the plan label passed along with it.
                    String type = premiumDialog.activity.getSharedPreferences(premiumDialog.activity.getPackageName(), 0).getString("six_month_premiumId", "6month_premium_ios4");
                    billingManager.connectBilling(context, type, "6month");
                } catch (Exception e) {
                    // A failure while dismissing, building the checker or starting billing ends
                    // here with a short toast on the activity.
                    Toast.makeText(premiumDialog.activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
            default: {
                PremiumDialog premiumDialog = dialog;
                try {
                    // The flag is read from the same preferences file that PremiumDialog.dismiss
                    // writes to, so it is already true after any earlier dismiss.
                    if (premiumDialog.activity.getSharedPreferences(premiumDialog.activity.getPackageName(), 0).getBoolean("cancelPressedPremium", false)) {
                        // Each step has its own try, so a failed preference write still lets
                        // MainActivity open.
                        try {
                            premiumDialog.activity.getSharedPreferences(premiumDialog.activity.getPackageName(), 0).edit().putBoolean("showDismissNotify", false).apply();
                        } catch (Exception e) { e.printStackTrace(); }
                        try {
                            premiumDialog.dismiss();
                            Timber.d("MainActivityOpen 8");
                            Intent intent = new Intent(premiumDialog.activity, MainActivity.class);
                            intent.addFlags(335544320);
                            intent.putExtra("target", "none");
                            premiumDialog.activity.startActivity(intent);
                            premiumDialog.activity.finish();
                        } catch (Exception e) { e.printStackTrace(); }
                    } else {
                        premiumDialog.dismiss();
                        // dismiss has already stored the flag as true; this write stores the same
                        // value again.
                        premiumDialog.activity.getSharedPreferences(premiumDialog.activity.getPackageName(), 0).edit().putBoolean("cancelPressedPremium", true).apply();
                    }
                } catch (Exception innerE) {
                    // Reached when the flag read, the dismiss or the flag write in the outer block
                    // throws; it then repeats the MainActivity path of the repeat-skip case.
                    try {
                        premiumDialog.activity.getSharedPreferences(premiumDialog.activity.getPackageName(), 0).edit().putBoolean("showDismissNotify", false).apply();
                    } catch (Exception e) { e.printStackTrace(); }
                    try {
                        premiumDialog.dismiss();
                        Timber.d("MainActivityOpen 9");
                        Intent intent = new Intent(premiumDialog.activity, MainActivity.class);
                        intent.addFlags(335544320);
                        intent.putExtra("target", "none");
                        premiumDialog.activity.startActivity(intent);
                        premiumDialog.activity.finish();
                    } catch (Exception e) { e.printStackTrace(); }
                    innerE.printStackTrace();
                }
            }
        }
    }
}
