/*
 * Tests RecognitionActivity, which reads a picture from the PicturePath extra, sends it for
 * recognition and lists the results. Both AppConfig.serverUrl and BaiduImageRecognizer.url point
 * at one StubServer, and requests are counted on ROUTE. Pictures are generated as PNG files of
 * solid colour columns, so the share of each colour is known. The tests check the result rows and
 * the Baike screen opened from a described result, the tip shown for each kind of failure, and
 * that a fifth use is refused with a toast before any request goes out.
 */
package com.syderex.animal.plant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syderex.animal.plant.ad.AppConfig;
import com.syderex.animal.plant.recognition.BaiduImageRecognizer;
import com.syderex.every.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecognitionActivityTest {
    /**
     * Appended to the server URL for the recognizer and also used to count its hits.
     */
    private static final String ROUTE = "rest/2.0/image-classify/v2/advanced_general";
    /**
     * No test creates this file, so launching with it always takes the missing-file path.
     */
    private static final File MISSING = new File(System.getProperty("java.io.tmpdir"), "no-such-picture.jpg");
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        AppConfig.serverUrl = server.url();
        BaiduImageRecognizer.url = server.url() + ROUTE;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsResultsAndOpensBaikeForOneWithDescription() throws Exception {
        // 19 orange columns and 1 blue one: 猫 covers 95% (described), 鸟 5% (no description).
        int[] columns = new int[20];
        // 19 of 20 columns orange gives 95%, the single blue column 5%.
        java.util.Arrays.fill(columns, 0xE68228);
        columns[19] = 0x285ADC;
        RecognitionActivity activity = launch(picture(columns));
        RecyclerView list = activity.findViewById(R.id.recyclerRecognition);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out by hand makes the RecyclerView create its two rows so they can
        // be read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View cat = list.getChildAt(0), bird = list.getChildAt(1);
        assertEquals("猫", text(cat, R.id.tv_item1));
        assertEquals("动物-哺乳动物", text(cat, R.id.tv_item2));
        assertEquals(View.VISIBLE, cat.findViewById(R.id.tv_item3).getVisibility());
        assertEquals("鸟", text(bird, R.id.tv_item1));
        assertTrue(bird.findViewById(R.id.tv_item3).getVisibility() != View.VISIBLE);

        // A result without a description must start nothing when clicked.
        bird.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        cat.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaikeActivity.class.getName(), started.getComponent().getClassName());
        // The content passed on carries the description text, including the share found in the
        // picture.
        assertTrue(started.getStringExtra("Content").contains("95%为橙色"));
    }

    @Test
    public void tellsWhatWentWrong() throws Exception {
        // A missing file: no request, and the loading dialog makes way for the tip.
        launch(MISSING);
        // This await does not fail on timeout, so the assertion after it does.
        await(() -> "文件错误".equals(tip()));
        assertEquals("文件错误", tip());
        // The loading dialog must no longer be showing once the tip appears.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && "正在识别...".equals(words(d.getWindow().getDecorView()))));
        // A missing file must not reach the service at all.
        assertEquals(0, server.hits(ROUTE));

        // An all-white picture: the service finds nothing.
        launch(picture(0xFFFFFF, 0xFFFFFF));
        await(() -> "未识别到相关结果".equals(tip()));
        assertEquals("未识别到相关结果", tip());

        // A file the service cannot decode: its error message.
        File junk = File.createTempFile("junk", ".jpg");
        Files.writeString(junk.toPath(), "not a picture");
        // The service's own error message must reach the tip unchanged.
        launch(junk);
        await(() -> "image format error".equals(tip()));
        assertEquals("image format error", tip());
    }

    @Test
    public void fifthUseShowsBusyToastAndSendsNothing() throws Exception {
        // These four launches send no request, yet the fifth is refused, so the test requires
        // every launch to count toward the limit whether or not a request is made.
        for (int i = 0; i < 4; i++) {
            launch(MISSING);
        }
        assertNull(ShadowToast.getLatestToast());
        launch(picture(0xE68228));
        // Gives background work time to post the toast before the main looper is idled once.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.hits(ROUTE));
    }

    private static RecognitionActivity launch(File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecognitionActivity.class)
                .putExtra("PicturePath", picture.getAbsolutePath());
        return Robolectric.buildActivity(RecognitionActivity.class, intent).setup().get();
    }

    /** A picture 10 pixels high with one column per given colour. */
    private static File picture(int... columns) throws Exception {
        // Each column is 10 pixels high, so picture(0xFFFFFF, 0xFFFFFF) gives a 2x10 white image;
        // TYPE_INT_RGB has no alpha, so the colours are stored as given.
        BufferedImage img = new BufferedImage(columns.length, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < columns.length; x++) {
            for (int y = 0; y < 10; y++) {
                img.setRGB(x, y, columns[x]);
            }
        }
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(img, "png", file);
        return file;
    }

    /**
     * Unlike the helper in ImageDetailsActivityTest this one does not assert on timeout; callers
     * check the condition again afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The words of the latest tip dialog. */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet, so callers comparing with equals never throw.
        return dialog == null ? null : words(dialog.getWindow().getDecorView());
    }

    /**
     * Joins the text of every TextView depth-first with no separator; a view that is neither a
     * TextView nor a ViewGroup adds nothing.
     */
    private static String words(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder words = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words.append(words(((ViewGroup) view).getChildAt(i)));
        }
        return words.toString();
    }
}
