// Stand-in for the one-time-offer library's offer screen (com.aravind.onetimepurchase is not served
// here). A plain screen without a purchase: closing it counts as declining the offer.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PremiumOneTime extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView offer = new TextView(this);
        offer.setGravity(Gravity.CENTER);
        offer.setText("One-time offer");
        offer.setOnClickListener(v -> finish());
        setContentView(offer);
    }

    @Override
    public void finish() {
        if (OneTimeOfferCallbacks.cancelListener != null) OneTimeOfferCallbacks.cancelListener.scheduleDailyNotification();
        super.finish();
    }
}
