/*
 * Base RecyclerView adapter for a list of NewMessengerProAppBean. It inflates one row of the given
 * layout per bean and reports the list size. Subclasses must implement onBindViewHolder to fill
 * each row, and can use AppViewHolder.getView to find that row's child views.
 */
package com.ne.messenger.pro.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ne.messenger.pro.bean.NewMessengerProAppBean;

import java.util.List;

/**
 * One row of layoutId per app. Binding the row is left to the user of the adapter.
 */
public abstract class AppClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied. Changes to it show only after a notify
     * call on the adapter.
     */
    private final List<NewMessengerProAppBean> apps;
    private final int layoutId;

    public AppClickAdapter(List<NewMessengerProAppBean> apps, int layoutId) {
        this.apps = apps;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // that the root layout params of layoutId apply.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public AppViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Searches the row on every call, with no caching. It returns null when the row has no
         * view with that id.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
