/*
 * Robolectric tests for the start screen. launch() resolves the launcher intent from the manifest
 * and builds NewMessengerProMain from it; SmsListTest reuses it. The tests check the grid, the SMS
 * list and the READ_SMS request. They check that a grid cell opens its site in
 * NewMessengerProWebView. They also check that the two ad slots are filled and reload on resume
 * only when the stored load time is more than 30 seconds old.
 */
package com.ne.messenger.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ne.messenger.pro.activity.NewMessengerProMain;
import com.ne.messenger.pro.activity.NewMessengerProWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewMessengerProMainTest {

    /** Starts the activity the manifest gives the launcher, as the launcher does. */
    static ActivityController<NewMessengerProMain> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Finds the MAIN/LAUNCHER activity declared in the manifest. A null result or another
        // class means the manifest no longer makes this the launcher screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        assertEquals(NewMessengerProMain.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, resume and makes the view visible, the same path a launch
        // takes.
        return Robolectric.buildActivity(NewMessengerProMain.class, launcher).setup();
    }

    @Test
    public void startShowsGridAndSmsListAndAsksForReadSms() {
        NewMessengerProMain main = launch().get();
        GridView grid = main.findViewById(R.id.gv);
        assertEquals(48, grid.getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.sms_listview));
        // Robolectric records the last requestPermissions call. The test app starts without
        // READ_SMS, so the screen must have asked for it.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_SMS));
    }

    @Test
    public void gridCellOpensItsSiteInTheWebView() {
        NewMessengerProMain main = launch().get();
        GridView grid = main.findViewById(R.id.gv);
        // Each grid item is a map. Cell 5's "text" is checked before the click.
        Map<?, ?> cell = (Map<?, ?>) grid.getAdapter().getItem(5);
        assertEquals("VK", cell.get("text"));
        // The click passes a null row view, so only position 5 and id 5 reach the listener.
        grid.performItemClick(null, 5, 5);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewMessengerProWebView.class.getName(), started.getComponent().getClassName());
        // The cell's site address travels under the "name" extra, the same key
        // NewMessengerProWebView reads.
        assertEquals("https://vk.com/", started.getStringExtra("name"));

        // Builds the web view from the started intent, checking the hand-off end to end. The
        // page's WebView is the first child of android.R.id.content.
        NewMessengerProWebView page = Robolectric.buildActivity(NewMessengerProWebView.class, started).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://vk.com/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void adSlotsFillAndReloadOnResumeOnlyWhenStale() {
        ActivityController<NewMessengerProMain> controller = launch();
        NewMessengerProMain main = controller.get();
        for (int slot : new int[] { R.id.list_two, R.id.list_three }) {
            // Each slot's first child must be the "Ad" text the ad loader put there.
            TextView ad = (TextView) ((RelativeLayout) main.findViewById(slot)).getChildAt(0);
            assertEquals("Ad", ad.getText().toString());
        }
        // The ad loader writes its load time under changed_native_times in this preferences file.
        // The test edits that value to steer the reload rule.
        SharedPreferences prefs = main.getSharedPreferences("twice_big_changed_native", 0);

        // A load time 1 s old is inside the 30-second refresh interval. A resume must not reload,
        // so the value stays as written.
        long fresh = System.currentTimeMillis() - 1000;
        prefs.edit().putLong("changed_native_times", fresh).commit();
        controller.pause().resume();
        assertEquals(fresh, prefs.getLong("changed_native_times", 0));

        // 31 s old is past 30, so resume reloads and writes the current time over the value.
        long stale = System.currentTimeMillis() - 31000;
        prefs.edit().putLong("changed_native_times", stale).commit();
        controller.pause().resume();
        assertNotEquals(stale, prefs.getLong("changed_native_times", 0));
    }
}
