/*
 * Builds the six-month offer dialog shown over an activity. onCreate styles the window, sizes the
 * content from the given width, fills the skip, price, title and buy texts from the activity's
 * package-named preferences, and attaches two DialogClickListener instances. Every dismiss first
 * records cancelPressedPremium as true, and this flag is later read by the skip text and the skip
 * listener. Missing or failing preference reads fall back to the layout's texts or to a fixed
 * price line.
 */
package app.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import text.transcription.audio.transcribe.R;

/**
 * Modal "retain users" dialog. Inflates the `retain_users_threemonth` layout, sets the content
 * minimum width from the given width, changes the skip text per `cancelPressedPremium` state,
 * shows the stored 6-month price and trial, and wires the buy and skip buttons.
 */


public final class PremiumDialog  extends Dialog {
    /**
     * Source of preferences and resources here, and the activity from which the skip listener
     * starts MainActivity and which it then finishes.
     */
    public final Activity activity;
    public final int width;

    /**
     * Creates the dialog; the content's minimum width is {@code width - 120}.
     */
    public PremiumDialog(Context context, Activity activity, int width) {
        super(context);
        this.activity = activity;
        this.width = width;

    }

    /** Marks `cancelPressedPremium` to true before the dialog actually closes. */
    @Override
    public void dismiss() {
        // The write has its own guard, so super.dismiss still runs if it fails. apply queues the
        // disk write, so the flag may be saved after the dialog has closed.
        try {
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("cancelPressedPremium", true).apply();
        } catch (Exception e) { e.printStackTrace(); }
        super.dismiss();
    }

    /** Inflates the layout, sets up sizing, texts (based on stored price/trial and {@code cancelPressedPremium}), and click listeners. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are read through the activity rather than the dialog's context, which
        // matches the file the listeners use.
        final Context mContext = activity;
        super.onCreate(savedInstanceState);
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) { e.printStackTrace(); }
        // The window spans the screen width, and its height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        try {
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } catch (Exception e) { e.printStackTrace(); }
        // Views can only be found after this call; findViewById returns null before it.
        setContentView(R.layout.retain_users_threemonth);
        try {
            final CardView cardView = (CardView) findViewById(R.id.proCardViewID);
            final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.proLinearLayoutID);
            // For example, a width of 1080 gives a content minimum of 960.
            linearLayout.setMinimumWidth(width - 120);
        } catch (Exception e) { e.printStackTrace(); }
        TextView skipNowTV = (TextView) findViewById(R.id.proCancelText);
        try {
            // Without the flag the skip text stays as the layout defines it; it changes only after
            // a dismiss has set the flag.
            if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getBoolean("cancelPressedPremium", false)) {
                skipNowTV.setText(mContext.getResources().getString(R.string.skip_now));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        TextView subtitleTV = (TextView) findViewById(R.id.retainDescription);
        TextView priceTV = (TextView) findViewById(R.id.retainPrice);
        String sixMonthPrice;
        try {
            if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("6month", "").equals("")) {
                sixMonthPrice = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("6month", "");
                String sixMonthTrial = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "");
                // Only the part before the first "b;b" is shown. For example, "P" and "Pb;bQ" both
                // give "P", while a value of exactly "b;b" splits into an empty array and takes
                // the fixed fallback.
                String[] priceParts = sixMonthPrice.split("b;b");
                if (priceParts.length > 0 && priceParts[0] != null) {
                    sixMonthPrice = mContext.getResources().getString(R.string.seven_day_trial) + ", then " + priceParts[0] + " / 6 " + mContext.getResources().getString(R.string.months) + ".";
                    // With no stored trial the trial prefix is dropped, so "P" becomes "P / 6
                    // <months text>."
                    if (sixMonthTrial.equals("")) {
                        sixMonthPrice = priceParts[0] + " / 6 " + mContext.getResources().getString(R.string.months) + ".";
                    }
                    Log.d("premiumcalling", "textVal : " + sixMonthPrice);
                    priceTV.setText(sixMonthPrice);
                } else {
                    sixMonthPrice = mContext.getResources().getString(R.string.seven_day_trial) + ", then ₹1999 / 6 " + mContext.getResources().getString(R.string.months) + ".";
                    priceTV.setText(sixMonthPrice);
                }
            } else {
                sixMonthPrice = mContext.getResources().getString(R.string.seven_day_trial) + ", then ₹1999 / 6 " + mContext.getResources().getString(R.string.months) + ".";
                priceTV.setText(sixMonthPrice);
            }
        } catch (Exception e) {
            // A failure while reading or formatting also ends in the same fixed line.
            sixMonthPrice = mContext.getResources().getString(R.string.seven_day_trial) + ", then ₹1999 / 6 " + mContext.getResources().getString(R.string.months) + ".";
            priceTV.setText(sixMonthPrice);
            Log.d("freesixer", e.getMessage());
            e.printStackTrace();
        }
        Button buyBtn = (Button) findViewById(R.id.retainBuyBtn);
        TextView titleTV = (TextView) findViewById(R.id.retainTitle);
        try {
            // With no stored trial, both the button and the title switch to their no-trial
            // strings; otherwise the layout's texts stay.
            if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "").equals("")) {
                buyBtn.setText(mContext.getResources().getString(R.string.buy_now));
                titleTV.setText(mContext.getResources().getString(R.string.big_discount_desc));
            }
        } catch (Exception e) { e.printStackTrace(); }
        // Mode 0 makes the button start the purchase, and mode 1 makes the skip text run the skip
        // handling.
        buyBtn.setOnClickListener(new DialogClickListener(this, 0));
        skipNowTV.setOnClickListener(new DialogClickListener(this, 1));
    }

}
