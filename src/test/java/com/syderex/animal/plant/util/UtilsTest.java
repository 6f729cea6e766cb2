/*
 * Unit tests, run under Robolectric, for the utility classes: BaikeDao's category query and
 * paging, FileUtils' size formatting, directory creation, file reading and name patterns,
 * MediaUtils' duration format, and ImageUtils' size reading with EXIF rotation and its blurring.
 */
package com.syderex.animal.plant.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import com.syderex.animal.plant.entity.BaikeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void baikeDaoFiltersByCategoryAndPagesArticles() {
        // The category holds four rows, the first being 猫 with pinyin "mao"; an unknown category
        // gives an empty list rather than null.
        List<BaikeModel> animals = BaikeDao.queryBaikeByCategory("动物");
        assertEquals(4, animals.size());
        assertEquals("猫", animals.get(0).getTitle());
        assertEquals("mao", animals.get(0).getPinyin());
        assertTrue(BaikeDao.queryBaikeByCategory("none").isEmpty());

        // Offset and count are passed as strings: offset 0 and count 10 give a full page of 10,
        // and offset 10 gives the remaining 2, so 12 rows are reachable.
        List<BaikeModel> first = BaikeDao.queryDongwuByRange("0", "10");
        List<BaikeModel> second = BaikeDao.queryDongwuByRange("10", "10");
        assertEquals(10, first.size());
        assertEquals(2, second.size());
        assertFalse(first.get(0).getTitle().equals(second.get(0).getTitle()));
        assertTrue(second.get(0).getDes().contains("<img"));
    }

    @Test
    public void fileUtilsRules() throws Exception {
        assertEquals("0B", FileUtils.formatFileSize(0));
        // 1536 / 1024 = 1.5, printed with two decimals as "1.50KB"; zero prints "0B" with no
        // decimals.
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("1.00MB", FileUtils.formatFileSize(1048576));
        // 2147483648 is 2 x 1024^3; the long literal is needed because it exceeds int range.
        assertEquals("2.00GB", FileUtils.formatFileSize(2147483648L));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
        assertTrue(FileUtils.createDirectory(dir.getPath()));
        // A second call returns false because the directory already exists, and an empty path is
        // refused.
        assertFalse(FileUtils.createDirectory(dir.getPath()));
        assertFalse(FileUtils.createDirectory(""));

        File file = new File(dir, "f");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[3000]);
        }
        assertEquals(3000, FileUtils.getFileLength(file));
        // getFileLength must close whatever it opened; the check reads /proc/self/fd, so it works
        // only on Linux.
        assertFalse(isOpen(file));
        // A missing file gives 0 for its length and null for its bytes, with no exception.
        assertEquals(0, FileUtils.getFileLength(new File(dir, "missing")));
        assertEquals(3000, FileUtils.readFileBytes(file.getPath()).length);
        assertNull(FileUtils.readFileBytes(new File(dir, "missing").getPath()));
        // A null argument still yields a name of 8 digits, an underscore and 5 digits.
        assertTrue(FileUtils.generateName(null).matches("\\d{8}_\\d{5}"));
        assertTrue(ImageUtils.generateImageName().matches("IMG_\\d{8}_\\d{6}_\\d{5}\\.jpg"));
    }

    @Test
    public void formatDurationKeepsMinutesPastAnHour() {
        // 307000 ms is 307 s, or 5 min 7 s, giving "05:07"; 3723000 ms is 62 min 3 s and stays in
        // minutes rather than rolling into hours; 999 ms truncates to "00:00".
        assertEquals("05:07", MediaUtils.formatDuration(307000));
        assertEquals("62:03", MediaUtils.formatDuration(3723000));
        assertEquals("00:00", MediaUtils.formatDuration(999));
    }

    @Test
    public void imageSizeSwapsForRotatedPhotos() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertArrayEquals(new int[]{40, 30}, ImageUtils.getImageSize(photo.getPath()));
        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF orientation 6 means the picture is rotated 90 degrees, so the reported size swaps
        // from 40x30 to 30x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertArrayEquals(new int[]{30, 40}, ImageUtils.getImageSize(photo.getPath()));
    }

    @Test
    public void blurLeavesTheDecodedBitmapAlone() {
        Bitmap decoded = Bitmap.createBitmap(new int[16], 4, 4, Bitmap.Config.ARGB_8888);
        // Only object identity is checked: blurring must return a new bitmap instead of writing
        // into the one passed in.
        assertNotSame(decoded, ImageUtils.blurBitmap(RuntimeEnvironment.getApplication(), decoded));
    }

    /** Whether this process holds a descriptor open on the file. */
    private static boolean isOpen(File file) throws IOException {
        // toRealPath resolves symbolic links so the comparison matches the targets the fd links
        // point to; a descriptor that closes while it is being read counts as no match.
        Path path = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return path.equals(Files.readSymbolicLink(fd));
                } catch (IOException gone) {
                    return false;
                }
            });
        }
    }
}
