/*
 * Runs PickerMediaActivity against a ContentProvider registered under MediaStore's "media"
 * authority and backed by an in-memory SQLite table, so the activity's own image query runs on
 * rows set up by each test. setUp writes five real files, three of which the picker must list and
 * two of which it must leave out. The picker is opened with PickerMediaContract.createIntent and
 * its result is read back with parseResult, as a calling screen would. The tests cover the minimum
 * and maximum counts, swapping a single choice, and the route through the settings screen when
 * storage permission is missing.
 */
package com.syderex.animal.plant.activity;

import static com.syderex.animal.plant.TestUi.clickShowsTip;
import static com.syderex.animal.plant.TestUi.find;
import static com.syderex.animal.plant.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.animal.plant.entity.MediaModel;
import com.syderex.animal.plant.entity.PickerMediaParameter;
import com.syderex.animal.plant.entity.PickerMediaResult;
import com.syderex.animal.plant.view.PickerMediaContract;
import com.syderex.every.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaActivityTest {
    /**
     * Static because Robolectric creates the provider itself, and the provider reaches the table
     * only through this field; it is recreated in every setUp and closed in tearDown.
     */
    private static SQLiteDatabase images;
    private Application app;

    /** MediaStore's images table: answers the loader's own selection and order. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection, arguments and sort order go straight to SQLite, so filtering and
         * order are the activity's own; the uri is ignored.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return images.query("images", projection, selection, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A null path gives an in-memory database that disappears on close, so no rows carry over
        // between tests.
        images = SQLiteDatabase.create(null);
        // Columns are named as in MediaStore so that the activity's selection and projection
        // resolve against this table.
        images.execSQL("create table images (_data text, mime_type text, width int, height int, date_modified int)");
        // Listed newest first: a, b, c; the tiny file and the gif are left out.
        addImage("a.jpg", 3000, "image/jpeg", 3);
        addImage("b.png", 3000, "image/png", 2);
        addImage("c.jpg", 3000, "image/jpeg", 1);
        addImage("tiny.jpg", 500, "image/jpeg", 5);
        addImage("anim.gif", 3000, "image/gif", 4);
        // "media" is the MediaStore authority, so the activity's MediaStore image queries reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    @After
    public void tearDown() {
        images.close();
    }

    /**
     * The file holds size zero bytes, so its length on disk is exactly size; width and height are
     * always 100, so only size and mime type can exclude a row.
     */
    private void addImage(String name, int size, String mime, int date) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), new byte[size]);
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("mime_type", mime);
        values.put("width", 100);
        values.put("height", 100);
        values.put("date_modified", date);
        images.insert("images", null, values);
    }

    private String path(String name) {
        return new File(app.getFilesDir(), name).getPath();
    }

    /**
     * Waits for three adapter items and three laid-out children so that item() can click rows by
     * index; letting the tiny file or the gif through would give 4 or 5 and the wait would fail.
     */
    private PickerMediaActivity openPicker(PickerMediaParameter parameter) {
        Intent intent = new PickerMediaContract().createIntent(app, parameter);
        PickerMediaActivity activity = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerPickerMedia);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return activity;
    }

    private static View item(Activity activity, int position) {
        // getChildAt indexes the attached rows, which match adapter positions only while all three
        // are on screen, as openPicker ensures.
        return ((RecyclerView) activity.findViewById(R.id.recyclerPickerMedia)).getChildAt(position);
    }

    /** Confirms and reads the picker's result the way the contract hands it to the caller. */
    private static ArrayList<String> confirm(PickerMediaActivity activity) {
        activity.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(activity.isFinishing());
        PickerMediaResult result = new PickerMediaContract()
                .parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertTrue(result.isPicker());
        ArrayList<String> paths = new ArrayList<>();
        for (MediaModel model : result.getResultData()) {
            paths.add(model.getPath());
        }
        return paths;
    }

    @Test
    public void keepsMaxAndMin() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PickerMediaParameter parameter = new PickerMediaParameter().picture();
        parameter.setMin(2);
        parameter.setMax(2);
        PickerMediaActivity activity = openPicker(parameter);
        item(activity, 0).performClick();
        clickShowsTip(activity.findViewById(R.id.top_bar_right_text), "最少2张图片");
        item(activity, 1).performClick();
        clickShowsTip(item(activity, 2), "最多2张图片");
        assertEquals(Arrays.asList(path("a.jpg"), path("b.png")), confirm(activity));
    }

    @Test
    public void swapsTheOnlyChoice() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PickerMediaActivity activity = openPicker(new PickerMediaParameter().picture());
        clickShowsTip(activity.findViewById(R.id.top_bar_right_text), "请选择图片");
        item(activity, 0).performClick();
        // With the default parameter a second click replaces the first choice rather than adding
        // to it.
        item(activity, 1).performClick();
        assertEquals(Arrays.asList(path("b.png")), confirm(activity));
    }

    @Test
    public void withoutStoragePermissionOffersToGrantIt() {
        // No grant is given, so the list stays empty and the empty view offers the grant.
        PickerMediaActivity activity = Robolectric.buildActivity(PickerMediaActivity.class,
                new PickerMediaContract().createIntent(app, new PickerMediaParameter().picture())).setup().get();
        View emptyView = activity.findViewById(R.id.emptyView);
        assertNotNull(find(emptyView, "未授予储存权限，无法获取本地图片"));
        find(emptyView, "去授权").performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from the settings with the grant loads the images.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        RecyclerView list = activity.findViewById(R.id.recyclerPickerMedia);
        // Only the item count is awaited; this test clicks no rows, so layout is not needed.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }
}
