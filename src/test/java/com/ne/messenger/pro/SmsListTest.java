/*
 * Robolectric test for the SMS list. It registers an in-memory SQLite provider under the authority
 * "sms" and inserts three messages out of date order. It launches the start screen without
 * READ_SMS and checks the list is empty. It then grants the permission and delivers the result, so
 * the screen recreates. Finally it checks that rows come newest first, the cursor was closed, and
 * tapping a row composes an SMS to that row's sender.
 */
package com.ne.messenger.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ne.messenger.pro.activity.NewMessengerProMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmsListTest {

    /** The phone's SMS store, as an in-memory table. */
    public static class SmsProvider extends ContentProvider {
        private SQLiteDatabase db;
        /**
         * Kept so the test can check that the app closed the cursor it was handed.
         */
        private Cursor lastCursor;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, fresh for each provider instance.
            db = SQLiteDatabase.create(null);
            // Column names as in the platform's SMS content provider. The test fills only address,
            // body and date.
            db.execSQL("create table sms (_id integer primary key, address text, person text, body text, date integer, type integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order go straight to SQLite and the uri is ignored.
            // The app's sort order alone decides the row order.
            lastCursor = db.query("sms", projection, selection, args, null, null, sortOrder);
            return lastCursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("sms", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void addSms(SmsProvider provider, String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        provider.insert(Uri.parse("content://sms/"), values);
    }

    private static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a fresh row with no recycled view, so no layout pass is needed
        // before reading it.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsMessagesNewestFirstOnceGrantedAndTapComposesToSender() {
        SmsProvider provider = Robolectric.setupContentProvider(SmsProvider.class, "sms");
        // Inserted with dates 1000, 3000, 2000. The expected order 333, 222, 111 can only come
        // from sorting on date descending, not from insertion order.
        addSms(provider, "111", "oldest", 1000);
        addSms(provider, "333", "newest", 3000);
        addSms(provider, "222", "middle", 2000);

        ActivityController<NewMessengerProMain> controller = NewMessengerProMainTest.launch();
        NewMessengerProMain main = controller.get();
        // Without READ_SMS the list starts empty.
        assertEquals(0, ((ListView) main.findViewById(R.id.sms_listview)).getCount());

        // Grants first so the recreated screen passes its permission check. It then delivers the
        // result with code 1, the screen's REQUEST_READ_SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        main.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_SMS },
                new int[] { PackageManager.PERMISSION_GRANTED });
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is fetched again from the controller after recreate(), rather than read from
        // the old reference.
        main = controller.get();
        ListView list = main.findViewById(R.id.sms_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("333", rowText(list, 0, R.id.sms_address));
        assertEquals("newest", rowText(list, 0, R.id.sms_body));
        assertEquals("222", rowText(list, 1, R.id.sms_address));
        assertEquals("oldest", rowText(list, 2, R.id.sms_body));
        // The app must close the cursor once it has read the rows.
        assertTrue(provider.lastCursor.isClosed());

        // Position 1 holds 222, so the tap must start ACTION_SENDTO with smsto:222.
        list.performItemClick(null, 1, 1);
        Intent compose = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals(Uri.parse("smsto:222"), compose.getData());
    }
}
