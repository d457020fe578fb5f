/*
 * Asks the user to grant an access setting: the disable button just closes the page, while the
 * enable button opens the settings screen chosen by the "source" extra of the launching intent and
 * then closes. initViews must run before the listeners are attached, since it looks up both
 * buttons.
 */
package com.ne.messenger.pro.out;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ne.messenger.pro.R;
import com.ne.messenger.pro.common.BaseActivity;

public class MissActivity extends BaseActivity {
    private TextView enableButton;
    private TextView disableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel_page);
        initViews();
        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "usage" opens usage-access settings, "notification" the notification-listener
                // settings. Any other or missing value opens nothing.
                if ("usage".equals(getIntent().getStringExtra("source"))) {
                    Intent usageIntent = new Intent();
                    usageIntent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(usageIntent);
                } else if ("notification".equals(getIntent().getStringExtra("source"))) {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                }
                // Finishing in every case means the page closes even when no settings screen
                // matched.
                finish();
            }
        });
    }


    private void initViews() {
        disableButton = findViewById(R.id.btn_disable);
        enableButton = findViewById(R.id.btn_enable);
    }

}
