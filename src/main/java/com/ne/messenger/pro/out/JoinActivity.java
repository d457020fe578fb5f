/*
 * Shows how often each app from NewMessengerProAppService was clicked, as a pie chart, a total
 * count and a list, then moves on to NewMessengerProMain after a delay. onCreate binds to the
 * service; on connection the service's app list replaces beans, and updateList computes the total,
 * feeds the per-app counts to the pie view and builds the RecyclerView adapter the first time or
 * refreshes it later. The toolbar's up button, the back key and the timed runnable all finish this
 * page and start NewMessengerProMain; onDestroy cancels the runnable and unbinds.
 */
package com.ne.messenger.pro.out;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ne.messenger.pro.R;
import com.ne.messenger.pro.common.AppClickAdapter;
import com.ne.messenger.pro.common.BaseActivity;
import com.ne.messenger.pro.activity.NewMessengerProMain;
import com.ne.messenger.pro.bean.NewMessengerProAppBean;
import com.ne.messenger.pro.service.NewMessengerProAppService;
import com.ne.messenger.pro.util.ExclusivePieView;

import java.util.ArrayList;
import java.util.List;

public class JoinActivity extends BaseActivity {
    private ExclusivePieView pieView;
    //上部总打开次数
    private TextView countText;
    private RecyclerView appList;
    private AppClickAdapter appAdapter;
    private RelativeLayout navLayout;
    private Toolbar toolbar;

    private NewMessengerProAppService service;
    private ServiceConnection connection;
    /**
     * Sum of all click counts, recomputed from beans by computeTotal before each display.
     */
    private long totalCount;
    /**
     * Replaced by the service's list on connection; a null list from the service becomes an empty
     * one, so updateList and the adapter always have a list.
     */
    private List<NewMessengerProAppBean> beans = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * there and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_page);
        initViews();

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((NewMessengerProAppService.LocalBinder) binder).getService();
                beans = service.getAppList();

                if (beans == null) {
                    beans = new ArrayList<>();
                }
                updateList();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        this.bindService(new Intent(this, NewMessengerProAppService.class), connection, Context.BIND_AUTO_CREATE);

        // The toolbar found in initViews becomes the action bar; the up arrow it shows is handled
        // in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // 10000 ms is 10 s. The page then closes itself and opens NewMessengerProMain, unless it
        // was closed before: onDestroy removes the pending runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                Intent intent = new Intent(JoinActivity.this, NewMessengerProMain.class);
                startActivity(intent);
            }
        }, 10000);
    }


    private void initViews() {
        pieView = findViewById(R.id.pv_content);
        countText = findViewById(R.id.tv_click_count);
        appList = findViewById(R.id.rv_click_apps);
        toolbar = findViewById(R.id.toolbar);
    }

    private void updateList() {
        // The total is recomputed first so both branches show an up-to-date count.
        computeTotal();
        // An existing adapter means the list was shown before, so only a refresh is needed; the
        // pie and total are set in both branches.
        if (appAdapter != null) {
            appAdapter.notifyDataSetChanged();
            pieView.setParts(getPartCounts());
            countText.setText(String.valueOf(totalCount));
        } else {
            pieView.setParts(getPartCounts());

            appList.setLayoutManager(new LinearLayoutManager(this));
            appList.setItemAnimator(new DefaultItemAnimator());
            // The adapter is built once; each row reads the bean at its position, e.g. a bean with
            // 4 clicks shows "4 x".
            appAdapter = new AppClickAdapter(beans, R.layout.item_app_click) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    bindItem((AppViewHolder) holder, position);
                }

                public void bindItem(AppViewHolder holder, int position) {
                    ImageView iconImage = (ImageView) holder.getView(R.id.iv_app);
                    TextView nameText = (TextView) holder.getView(R.id.tv_name);
                    TextView appCountText = (TextView) holder.getView(R.id.tv_count);

                    NewMessengerProAppBean bean = beans.get(position);
                    iconImage.setImageDrawable(bean.getIcon());
                    nameText.setText(bean.getName());
                    appCountText.setText(bean.getClickCount() + " x");
                }
            };
            appList.setAdapter(appAdapter);

            countText.setText(String.valueOf(totalCount));

            navLayout = findViewById(R.id.new_nav);
        }
    }

    private void computeTotal() {
        totalCount = 0;
        if (beans != null) {
            for (NewMessengerProAppBean bean : beans) {
                totalCount += bean.getClickCount();
            }
        }
    }

    /**
     * One slice value per bean in list order, e.g. counts 2, 5 and 3 give {2, 5, 3}; a null list
     * gives an empty array.
     */
    private long[] getPartCounts() {
        long[] parts;
        if (beans != null) {
            parts = new long[beans.size()];
            for (int index = 0; index < parts.length; index++) {
                parts[index] = beans.get(index).getClickCount();
            }
        } else {
            parts = new long[0];
        }
        return parts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                startActivity(new Intent(JoinActivity.this, NewMessengerProMain.class));
                break;
            default: break;
        }
        // Returns true for every item, so no menu selection is passed on to default handling.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: this page closes and NewMessengerProMain opens instead of the previous
        // screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, NewMessengerProMain.class);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message on this handler, which covers the
        // delayed close.
        handler.removeCallbacksAndMessages(null);
        if (connection != null) {
            this.unbindService(connection);
        }
    }
}
