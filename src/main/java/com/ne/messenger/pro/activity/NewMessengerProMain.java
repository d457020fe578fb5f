/*
 * Inflates activity_main and, if READ_SMS is not yet granted, asks for it. A grant for that
 * request calls recreate(), so the screen is built again with the permission in place.
 */
package com.ne.messenger.pro.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.ne.messenger.pro.R;
import com.ne.messenger.pro.common.BaseActivity;

/**
 * Start screen: the site grid above the SMS list. Asks for READ_SMS when it is not granted.
 */
public class NewMessengerProMain extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches. SmsListTest passes 1 directly, so
     * changing this value breaks that test.
     */
    private static final int REQUEST_READ_SMS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The check runs on every create, including the one after recreate(). Once the permission
        // is granted, it no longer asks.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_SMS }, REQUEST_READ_SMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SmsFragment loads the messages when its view is made, so a new screen shows them.
        if (requestCode == REQUEST_READ_SMS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Runs only when the result is non-empty and its first entry is a grant. An empty
            // array, which Android gives for a cancelled request, or a denial leaves the screen
            // unchanged.
            recreate();
        }
    }
}
