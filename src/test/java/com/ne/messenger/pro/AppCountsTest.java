/*
 * Robolectric tests for usage counting. Setup installs three packages with foreground events,
 * starts the service and registers its binder for bindService. The tests check the service's list
 * first. They then check the statistics page, JoinActivity: its total, rows and pie, and its move
 * to the main screen after 10 seconds. They also check that back and up each leave that page once.
 * Last comes the end page, GoishActivity, with its total, its two buttons and the back key.
 */
package com.ne.messenger.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ne.messenger.pro.activity.NewMessengerProMain;
import com.ne.messenger.pro.bean.NewMessengerProAppBean;
import com.ne.messenger.pro.out.GoishActivity;
import com.ne.messenger.pro.out.JoinActivity;
import com.ne.messenger.pro.service.NewMessengerProAppService;
import com.ne.messenger.pro.util.ExclusivePieView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppCountsTest {
    /**
     * The shared Robolectric application. Its package manager and usage stats shadows hold
     * everything open() sets up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens pkg count times; only a launchable app has a launcher activity. */
    private void open(String pkg, String label, boolean launchable, int count) throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // Installing the package lets the service's getApplicationInfo and label lookup succeed.
        // The label comes from nonLocalizedLabel.
        packages.installPackage(info);
        // Only this branch adds a MAIN/LAUNCHER activity, which getLaunchIntentForPackage looks
        // for. Without it, the service skips the package.
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        for (int i = 0; i < count; i++) {
            // Each event is about a minute old, well inside the service's 24-hour window. Adding i
            // gives the events of one package distinct, rising timestamps.
            usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                    .setTimeStamp(System.currentTimeMillis() - 60000 + i)
                    .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        }
    }

    private NewMessengerProAppService service;

    /**
     * Chat (3 opens) and Maps (2) are launchable and Helper (4) is not. The expected list is
     * therefore Chat then Maps, with a total of 5.
     */
    @Before
    public void openApps() throws Exception {
        open("com.example.chat", "Chat", true, 3);
        open("com.example.helper", "Helper", false, 4);
        open("com.example.maps", "Maps", true, 2);
        // setupService creates the service and runs its onCreate, giving a live instance whose
        // binder the next step registers.
        service = Robolectric.setupService(NewMessengerProAppService.class);
        // Robolectric hands bindService callers the binder registered for the component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NewMessengerProAppService.class), service.onBind(null));
    }

    @Test
    public void serviceCountsOpensOfLaunchableAppsOnly() {
        // Helper is left out despite having the most opens, and the order follows each package's
        // first event.
        List<NewMessengerProAppBean> apps = service.getAppList();
        assertEquals(2, apps.size());
        assertEquals("Chat", apps.get(0).getName());
        assertEquals(3, apps.get(0).getClickCount());
        assertEquals("Maps", apps.get(1).getName());
        assertEquals(2, apps.get(1).getClickCount());
    }

    @Test
    public void statisticsPageShowsCountsAndMovesOnAfterTenSeconds() {
        JoinActivity page = Robolectric.buildActivity(JoinActivity.class).setup().get();
        // Runs work posted to the main looper so the page has filled its views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // 5 is 3 + 2, the opens of the two launchable apps. Helper's 4 are not included.
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_click_count)).getText().toString());

        RecyclerView list = page.findViewById(R.id.rv_click_apps);
        // Only the two launchable apps get rows. The first row shows Chat's count as "3 x".
        assertEquals(2, list.getChildCount());
        assertEquals("3 x", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("Maps", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        ExclusivePieView pie = page.findViewById(R.id.pv_content);
        // A real bitmap-backed canvas: draw() runs onDraw on it, and ShadowCanvas records each arc
        // drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(2, drawn.getArcPaintHistoryCount());
        // 3 of 5 opens gives 216 degrees and 2 of 5 gives 144.
        assertEquals(216f, drawn.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(144f, drawn.getDrawnArc(1).sweepAngle, 0.01f);

        // Moving the looper clock on by 10 seconds must run the page's delayed step, which
        // finishes the page and starts the main screen.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
        assertEquals(NewMessengerProMain.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAndUpLeaveStatisticsPageOnce() {
        ActivityController<JoinActivity> upController = Robolectric.buildActivity(JoinActivity.class).setup();
        JoinActivity upPage = upController.get();
        // The action bar must show the up arrow. Tapping home then finishes the page and starts
        // NewMessengerProMain.
        assertTrue((upPage.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(upPage).clickMenuItem(android.R.id.home);
        assertTrue(upPage.isFinishing());
        assertEquals(NewMessengerProMain.class.getName(),
                shadowOf(upPage).getNextStartedActivity().getComponent().getClassName());

        ActivityController<JoinActivity> controller = Robolectric.buildActivity(JoinActivity.class).setup();
        JoinActivity page = controller.get();
        // A back key down alone must finish the page and start the main screen.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(NewMessengerProMain.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Destroys both pages, then lets 10 seconds pass. getNextStartedActivity already consumed
        // the earlier starts, so null proves the delayed move did not fire a second time.
        upController.pause().stop().destroy();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void endPageShowsTotalAndItsImagesAndBackClose() {
        GoishActivity page = Robolectric.buildActivity(GoishActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // text_times shows the same total as the statistics page, 5.
        assertEquals("5", ((TextView) page.findViewById(R.id.text_times)).getText().toString());

        // img_back finishes the page and sends the user to the home screen (ACTION_MAIN with
        // CATEGORY_HOME).
        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        GoishActivity other = Robolectric.buildActivity(GoishActivity.class).setup().get();
        // img_cancel only finishes the page, and nothing is started.
        other.findViewById(R.id.img_cancel).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());

        GoishActivity third = Robolectric.buildActivity(GoishActivity.class).setup().get();
        // Back, sent as a down-up pair, also finishes the page and goes home.
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(third.isFinishing());
        assertTrue(shadowOf(third).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
