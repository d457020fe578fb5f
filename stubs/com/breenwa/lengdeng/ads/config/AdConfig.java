// Stand-in for the ad SDK's configuration, which can't be had here.
package com.breenwa.lengdeng.ads.config;

public class AdConfig {
    /** Seconds between two loads of an ad slot. */
    public static String getRefreshInterval() {
        return "30";
    }
}
