/*
 * Immutable holder for one opened app's label, icon and open count.
 * NewMessengerProAppService.getAppList builds these from usage events.
 */
package com.ne.messenger.pro.bean;

import android.graphics.drawable.Drawable;

/**
 * An app the user opened: its name, icon and how many times it was opened.
 */
public class NewMessengerProAppBean {
    private final String name;
    private final Drawable icon;
    /**
     * Number of foreground moves in the last 24 hours. Beans made by the service always hold at
     * least 1.
     */
    private final long clickCount;

    public NewMessengerProAppBean(String name, Drawable icon, long clickCount) {
        this.name = name;
        this.icon = icon;
        this.clickCount = clickCount;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getClickCount() {
        return clickCount;
    }
}
