/*
 * Drives ImageDetailsActivity under Robolectric against a StubServer whose URL goes into
 * AppConfig.serverUrl before each test, so image loads and downloads show up as countable hits per
 * path. Activities are started through the activity's own companion launcher, and the started
 * intent is caught and built with Robolectric. Asynchronous work is awaited by pumping the main
 * looper. The tests check several behaviours: the sliding adapter's selected path decides whether
 * the original-image button shows, a download is written once and later reported as present,
 * intents missing an extra finish the activity, and replacing the selected path touches only that
 * page.
 */
package com.syderex.animal.plant.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syderex.animal.plant.App;
import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.adapter.PhotoSlidingAdapter;
import com.syderex.every.R;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {
    /**
     * A new server per test on a free port (start(0)), stopped in tearDown, so each test's hit
     * counts begin at zero.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // Must be set before any activity is built, since relative paths such as "img/cat.jpg" are
        // fetched from this server.
        AppConfig.serverUrl = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Goes through Companion.launch so the intent carries exactly the extras the activity's own
     * launcher writes; the shadow only records the start, and setup() then runs the activity
     * through create, start and resume with that intent.
     */
    private ImageDetailsActivity launch(int position, String... paths) {
        ImageDetailsActivity.Companion.launch(app, position, new ArrayList<>(Arrays.asList(paths)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times with 50 ms between tries, about five seconds, idling the main looper
     * first so posted callbacks can change the condition; the final assertTrue fails the test on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static PhotoSlidingAdapter adapter(ImageDetailsActivity activity) {
        return (PhotoSlidingAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerSliding)).getAdapter();
    }

    @Test
    public void selectedPageAndOriginalButtonFollowThePath() throws Exception {
        ImageDetailsActivity activity = launch(1, "img/cat.jpg", "thumb-img/dog.jpg");
        View original = activity.findViewById(R.id.qtvOriginal);
        // Position 1 selects the second path; because it starts with "thumb-", the original button
        // is shown.
        assertEquals("thumb-img/dog.jpg", adapter(activity).getSelectedPath());
        assertEquals(View.VISIBLE, original.getVisibility());
        // Glide fetches the relative path from the app's server
        await(() -> server.hits("thumb-img/dog.jpg") > 0);

        // The click fetches the full picture, the same path without the "thumb-" prefix
        // ("thumb-img/dog.jpg" becomes "img/dog.jpg"), and hides the button.
        original.performClick();
        assertEquals(View.GONE, original.getVisibility());
        await(() -> server.hits("img/dog.jpg") > 0);

        RecyclerView recycler = activity.findViewById(R.id.recyclerSliding);
        // The first page's path has no thumb prefix, so after scrolling back the button must stay
        // hidden.
        recycler.scrollToPosition(0);
        await(() -> "img/cat.jpg".equals(adapter(activity).getSelectedPath()));
        assertEquals(View.GONE, original.getVisibility());
    }

    @Test
    public void downloadWritesTheOriginalOnceThenSaysItIsThere() throws Exception {
        // Without this grant the download would not be written into App's download path.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File out = new File(App.getInstance().getDownloadPath(), "fish.jpg");
        // A leftover file from an earlier run would make out.exists true at once and send the
        // first click down the already-downloaded branch.
        out.delete();
        ImageDetailsActivity activity = launch(0, "thumb-img/fish.jpg");

        activity.findViewById(R.id.btnDownload).performClick();
        await(out::exists);
        await(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载成功~"));
        // The saved bytes must equal the server's data file for the original path, and the file
        // takes its name from the path's last segment.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/img/fish.jpg")), Files.readAllBytes(out.toPath()));

        // The file now exists, so a second click only shows the already-downloaded text; one idle
        // is enough, and the hit count staying at 1 proves nothing was fetched again.
        activity.findViewById(R.id.btnDownload).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已下载！"));
        assertEquals(1, server.hits("img/fish.jpg"));
    }

    @Test
    public void missingDataOrPositionFinishes() {
        // Each intent lacks one of the two extras, "data" or "position", and either gap must
        // finish the activity during setup.
        Intent noData = new Intent(app, ImageDetailsActivity.class).putExtra("position", 0);
        assertTrue(Robolectric.buildActivity(ImageDetailsActivity.class, noData).setup().get().isFinishing());
        Intent noPosition = new Intent(app, ImageDetailsActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("img/cat.jpg")));
        assertTrue(Robolectric.buildActivity(ImageDetailsActivity.class, noPosition).setup().get().isFinishing());
        // A null context must start nothing and throw nothing.
        ImageDetailsActivity.Companion.launch(null, 0, new ArrayList<>());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void replaceSelectedSwapsOnlyTheSelectedPath() {
        // The adapter is tested alone, with no activity or RecyclerView around it.
        PhotoSlidingAdapter adapter = new PhotoSlidingAdapter(app);
        adapter.setPaths(Arrays.asList("thumb-img/cat.jpg", "thumb-img/dog.jpg"));
        // No page has been selected yet, so this replacement must be dropped: "ignored" never
        // appears among the paths.
        adapter.replaceSelected("ignored");
        adapter.onPageSelected(1, null);
        adapter.replaceSelected("img/dog.jpg");
        adapter.onPageSelected(0, null);
        assertEquals("thumb-img/cat.jpg", adapter.getSelectedPath());
        adapter.onPageSelected(1, null);
        assertEquals("img/dog.jpg", adapter.getSelectedPath());
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the given string;
     * contentEquals compares characters, so styled text in getText still matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
