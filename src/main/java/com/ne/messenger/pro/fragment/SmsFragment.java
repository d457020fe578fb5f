/*
 * Lists the device's SMS messages newest first, showing sender address and body through
 * SmsAdapter, and opens a compose screen to that address when a row is tapped. onCreateView
 * inflates the layout, loads messages only if READ_SMS is held, and requests a native ad; onResume
 * reloads the ad once the configured refresh interval has passed since a timestamp kept in shared
 * preferences. The messages list is shared by the loader and the click handler, which indexes it
 * by row position.
 */
package com.ne.messenger.pro.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.breenwa.lengdeng.ads.NativeAdLoader;
import com.breenwa.lengdeng.ads.config.AdConfig;
import com.ne.messenger.pro.R;
import com.ne.messenger.pro.common.BaseFragment;
import com.ne.messenger.pro.common.SmsAdapter;
import com.ne.messenger.pro.model.SmsBean;

import java.util.ArrayList;
import java.util.List;

public class SmsFragment extends BaseFragment {

    private ListView smsList;
    private SmsAdapter smsAdapter;
    private List<SmsBean> messages = new ArrayList<>();
    private RelativeLayout adLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.messenger_main, container, false);
        adLayout = view.findViewById(R.id.list_three);
        smsList = view.findViewById(R.id.sms_listview);
        loadSmsIfPermitted();
        NativeAdLoader.getInstance().loadAd(getActivity(),adLayout,0);
        return view;
    }

    private void loadSmsIfPermitted() {
        // From Android 6.0 (API 23) READ_SMS is a runtime permission, so it is checked; when not
        // granted nothing is loaded and the list gets no adapter. Older versions grant it at
        // install, so messages load directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                loadSms();
            }
        } else {
            loadSms();
        }
    }

    private final void loadSms(){
        // Cleared first so a second load does not append duplicates to the rows shown.
        messages.clear();
        ContentResolver cr = getContext().getContentResolver();
        String[] projection = new String[] { "_id", "address", "person","body","date","type" };
        String selection = null;
        String[] selectionArgs = null;
        // With no selection, every message in the SMS provider is returned; "date desc" puts the
        // newest first.
        Cursor cursor = cr.query(Uri.parse("content://sms/"), projection, selection, selectionArgs, "date desc");

        while (cursor.moveToNext())  {
            int index_Address  = cursor.getColumnIndex("address");
            int index_Body  = cursor.getColumnIndex("body");

            // Only address and body are kept from each row; the other projected columns are not
            // read.
            SmsBean smsBean = new SmsBean();
            smsBean.setAddress(cursor.getString(index_Address));
            smsBean.setBody(cursor.getString(index_Body));
            messages.add(smsBean);
        }
        cursor.close();
        smsAdapter = new SmsAdapter(messages, getContext());
        smsList.setAdapter(smsAdapter);
        smsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position matches the index in messages, since the adapter was built from
                // that same list.
                Uri smsToUri = Uri.parse("smsto:" + messages.get(position).getAddress());
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri );
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences shared = getActivity().getSharedPreferences("twice_big_changed_native", Context.MODE_PRIVATE);
        // A stored value of 0 means no timestamp, and then no refresh happens.
        long times = shared.getLong("changed_native_times", 0);

        if(times != 0){
            // The interval is in seconds: "60" gives 60000 ms, so the ad reloads only after more
            // than a minute.
            if(System.currentTimeMillis() - times > Integer.parseInt(AdConfig.getRefreshInterval()) * 1000){
                NativeAdLoader.getInstance().loadAd(getActivity(),adLayout,0);
            }
        }
    }
}
