/*
 * Exercises DroidUtils, SmsUtil and StepCounterUtil inside a Robolectric application. The package
 * manager, notification manager, an SMS content provider and the sensor manager are prepared and
 * inspected through Robolectric shadows. Static state held by the utilities or by the provider,
 * such as a cached category list and the message text, is reset or set by the tests before use.
 */
package cn.calnevan.ybbutilslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.calnevan.ybbutilslibrary.commTools.DroidUtils;
import cn.calnevan.ybbutilslibrary.commTools.SmsUtil;
import cn.calnevan.ybbutilslibrary.commTools.StepCounterUtil;

@RunWith(RobolectricTestRunner.class)
public class UtilsLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes size zero bytes to that name in the cache directory, replacing any earlier file, and
     * returns the file; fileOf("source.bin", 5000) gives a 5000-byte file.
     */
    private File fileOf(String name, int size) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void aCopyThatCannotBeWrittenWhollyFails() throws Exception {
        File source = fileOf("source.bin", 5000);
        File copy = new File(app.getCacheDir(), "copy.bin");
        assertTrue(DroidUtils.copyFile(source, copy));
        assertEquals(5000, copy.length());
        // On Linux, opening /dev/full succeeds but every write to it fails for lack of space, so
        // copyFile must return false when the data cannot all be written.
        assertFalse(DroidUtils.copyFile(source, new File("/dev/full")));
    }

    /**
     * Makes the shadow package manager answer exactly this intent with one activity of
     * packageName.
     */
    private static void resolves(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void aHomeOrContactsAppIsInTheCategories() throws Exception {
        // The utility caches the looked-up activities in this static field; clearing it forces a
        // fresh query that sees the entries registered below, not a list left by an earlier test.
        java.lang.reflect.Field cache = DroidUtils.class.getDeclaredField("categoryActivities");
        cache.setAccessible(true);
        cache.set(null, null);
        resolves(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), "com.example.launcher");
        resolves(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CONTACTS), "com.example.contacts");
        assertTrue(DroidUtils.checkPackageIsDisableGategory(app, "com.example.launcher"));
        assertTrue(DroidUtils.checkPackageIsDisableGategory(app, "com.example.contacts"));
        assertFalse(DroidUtils.checkPackageIsDisableGategory(app, "com.example.game"));
    }

    @Test
    public void aDownloadedApkIsOfferedByANoticeWithItsMessageThatInstalls() throws Exception {
        cn.calnevan.asean.support.AppTest.forgetFileProviderRoots();
        File apk = fileOf("update.apk", 10);
        assertTrue(new DroidUtils().showApkNotification(app, apk.getPath(), "新版本已下载"));
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("新版本已下载", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notice.contentIntent);
        Intent install = shadowOf(notice.contentIntent).getSavedIntent();
        // The apk must travel as a content URI, since Android refuses file URIs handed to another
        // app from API 24 on.
        assertEquals("content", install.getData().getScheme());
    }

    /** The phone's messages, as the SMS provider gives them: the newest one, and whether it was closed. */
    public static class Messages extends ContentProvider {
        static String body;
        /**
         * Every cursor handed out, in order, so a test can check afterwards that the caller closed
         * it.
         */
        static final List<Cursor> GIVEN = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor rejects a row whose length differs from the column count, so only a
            // three-column projection works, and the caller's column order decides where the body,
            // the sender number and the null land.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{body, "10690000", null});
            GIVEN.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aNewSmsFillsInItsCodeAndItsCursorIsClosed() {
        Robolectric.setupContentProvider(Messages.class, "sms");
        EditText code = new EditText(app);
        // The instance is not kept; the constructor alone must start watching for messages and
        // must write into the given field.
        new SmsUtil(app, code);
        // Set before the change is announced, since the body is read only by the query made in
        // response.
        Messages.body = "Your code is 4821, valid for 5 minutes";
        app.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        // Runs the work that the change notification posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4821", code.getText().toString());
        assertTrue(Messages.GIVEN.get(0).isClosed());
    }

    @Test
    public void twoStepReadingsOnOneCounterEachEndTheirOwnListener() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        List<Long> steps = new ArrayList<>();
        StepCounterUtil util = StepCounterUtil.shareStepCounter();
        util.getPointStep(app, steps::add);
        util.checkPointStep(app);
        // Each call registered its own listener, including checkPointStep's, though it was given
        // no callback.
        assertEquals(2, shadowOf(sensors).getListeners().size());
        // One event of 120 steps reaches both listeners; the callback gets it as the long 120, and
        // both listeners unregister after this single reading.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{120}).build());
        assertEquals("[120]", steps.toString());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
