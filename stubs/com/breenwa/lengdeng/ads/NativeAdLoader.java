// Stand-in for the ad SDK's native ad loader, which can't be had here: it shows no ad, only a
// placeholder, and records the load time as the SDK does for the fragments' reload rule.
package com.breenwa.lengdeng.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NativeAdLoader {
    private static final NativeAdLoader INSTANCE = new NativeAdLoader();

    public static NativeAdLoader getInstance() {
        return INSTANCE;
    }

    /** Fills the slot with a placeholder and stores the load time. */
    public void loadAd(Activity activity, RelativeLayout slot, int index) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        slot.removeAllViews();
        slot.addView(placeholder);
        activity.getSharedPreferences("twice_big_changed_native", Context.MODE_PRIVATE).edit()
                .putLong("changed_native_times", System.currentTimeMillis()).apply();
    }
}
