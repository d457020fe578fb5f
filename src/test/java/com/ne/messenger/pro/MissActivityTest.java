/*
 * Robolectric tests for MissActivity's prompt, which is started with a "source" extra. Its enable
 * button opens the settings screen that source names: usage access for "usage", notification
 * listener access for "notification", and nothing for any other value. Its disable button only
 * closes the page. Every tap must finish the page.
 */
package com.ne.messenger.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.ne.messenger.pro.out.MissActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissActivityTest {

    /** Taps the given button on a prompt started with that source; returns what it started. */
    private static Intent tap(String source, int button) {
        Intent intent = new Intent().putExtra("source", source);
        MissActivity page = Robolectric.buildActivity(MissActivity.class, intent).setup().get();
        page.findViewById(button).performClick();
        assertTrue(page.isFinishing());
        // getNextStartedActivity gives null when nothing was started, so null means the tap only
        // closed the page.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void enableOpensTheSettingsThatTheSourceNames() {
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, tap("usage", R.id.btn_enable).getAction());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                tap("notification", R.id.btn_enable).getAction());
        // An unknown source starts nothing, though tap() has already checked that the page
        // finished.
        assertNull(tap("other", R.id.btn_enable));
    }

    @Test
    public void notNowOnlyCloses() {
        assertNull(tap("usage", R.id.btn_disable));
    }
}
