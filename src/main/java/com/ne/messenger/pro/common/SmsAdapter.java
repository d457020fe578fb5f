/*
 * ListView adapter that turns a list of SmsBean into rows of item_sms. Each row shows the
 * message's address in sms_address and its body in sms_body. Item ids are simply positions.
 */
package com.ne.messenger.pro.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ne.messenger.pro.R;
import com.ne.messenger.pro.model.SmsBean;

import java.util.List;

/**
 * One row per message, showing its address and body.
 */
public class SmsAdapter extends BaseAdapter {
    /**
     * Kept by reference and read on each getView call. Changing the list therefore needs
     * notifyDataSetChanged before the ListView shows it.
     */
    private final List<SmsBean> messages;
    private final LayoutInflater inflater;

    public SmsAdapter(List<SmsBean> messages, Context context) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when ListView offers one and inflates a new one otherwise. Both
        // setText calls below run every time, overwriting what a recycled row showed.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_sms, parent, false);
        SmsBean message = messages.get(position);
        ((TextView) row.findViewById(R.id.sms_address)).setText(message.getAddress());
        ((TextView) row.findViewById(R.id.sms_body)).setText(message.getBody());
        return row;
    }
}
