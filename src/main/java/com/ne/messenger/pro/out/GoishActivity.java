/*
 * Shows an end page with the total click count of the apps that NewMessengerProAppService reports,
 * and offers two ways out. onCreate binds to the service; when the connection arrives, the counts
 * of every bean in its list are summed into total and written to timesText. The cancel button only
 * closes the page, while the back button and the system back key close it and bring up the home
 * screen; onDestroy unbinds the service.
 */
package com.ne.messenger.pro.out;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ne.messenger.pro.R;
import com.ne.messenger.pro.common.BaseActivity;
import com.ne.messenger.pro.bean.NewMessengerProAppBean;
import com.ne.messenger.pro.service.NewMessengerProAppService;

import java.util.ArrayList;
import java.util.List;

public class GoishActivity extends BaseActivity{
    private ImageView cancelButton;
    private ImageView backButton;
    private RelativeLayout adLayout10;
    private RelativeLayout adLayout11;
    private TextView timesText;

    private NewMessengerProAppService service;
    private ServiceConnection connection;

    private List<NewMessengerProAppBean> beans = new ArrayList<>();

    /**
     * Running sum of click counts, filled only in onServiceConnected; it starts at 0, so e.g.
     * beans with counts 3 and 5 show "8".
     */
    private long total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_page);
        initViews();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((NewMessengerProAppService.LocalBinder) binder).getService();
                beans = service.getAppList();
                for (NewMessengerProAppBean bean : beans) {
                    total = total + bean.getClickCount();
                }
                timesText.setText(total + "");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE starts the service if needed; the count appears only after this
        // asynchronous connection completes, and timesText keeps its layout text until then.
        this.bindService(new Intent(this, NewMessengerProAppService.class), connection, Context.BIND_AUTO_CREATE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent= new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // ACTION_MAIN with CATEGORY_HOME resolves to the home screen; NEW_TASK starts it
                // in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


    }


    private void initViews() {
        cancelButton = findViewById(R.id.img_cancel);
        timesText = findViewById(R.id.text_times);
        adLayout10 = findViewById(R.id.relative_ad_10);
        adLayout11 = findViewById(R.id.relative_ad_11);
        backButton = findViewById(R.id.img_back);
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back button: the page is finished and the home screen shown instead of
        // returning to the previous activity.
        super.onBackPressed();
        finish();
        Intent intent= new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connection is set in onCreate before bindService, so this unbind pairs with that bind.
        if (connection != null) {
            this.unbindService(connection);
        }
    }

}
