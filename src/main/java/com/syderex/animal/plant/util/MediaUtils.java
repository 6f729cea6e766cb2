/*
 * Lists the device's videos, images and audio through MediaStore and hands each result to a
 * listener on the UI thread. Each loader queries on a new thread, newest modified first, and skips
 * rows whose file no longer exists or is 1024 bytes or smaller; videos and audio shorter than one
 * second are also dropped. Surviving rows become MediaModel objects with flag 0 for images, 1 for
 * audio and 2 for video. If the query returns no cursor, the listener is not called. scanFile asks
 * the system scanner to index a newly written file.
 */
package com.syderex.animal.plant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syderex.animal.plant.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {

    /**
     * Receives the filtered list on the UI thread; the list can be empty.
     */
    public interface OnMediaLoadedListener {
        void onLoaded(ArrayList<MediaModel> list);
    }

    /**
     * These values are bound one to one to the placeholders from buildMimeSelection, so adding a
     * type here also adds a placeholder.
     */
    private final static String[] MIME_TYPES = {
            "image/jpeg",
            "image/png",
            "image/jpg",
            "image/bmp",
            "image/webp"
    };

    /**
     * Builds an OR chain with one placeholder per type. For the five types it yields "mime_type=?
     * or mime_type=? or mime_type=? or mime_type=? or mime_type=?". The array must be non-empty,
     * because one "=?" is always appended.
     */
    private static String buildMimeSelection(String[] types) {
        StringBuilder sb = new StringBuilder(MediaStore.Images.Media.MIME_TYPE);
        for (int i = 0; i < types.length - 1; i++) {
            sb.append("=? or ").append(MediaStore.Images.Media.MIME_TYPE);
        }
        return sb.append("=?").toString();
    }

    /**
     * 加载系统视频
     *
     * @param activity 当前Activity
     */
    public static void loadVideos(Activity activity, OnMediaLoadedListener callBack) {
        // A null activity or listener returns at once, with no thread started and no callback.
        if (activity == null || callBack == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> media = new ArrayList<>();

            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            // An empty selection with no arguments matches every video.
            String selection = "";
            String[] selectionArgs = new String[]{};
            String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";
            Cursor c = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
            if (c != null) {
                while (c.moveToNext()) {
                    // 获取视频文件路径，并加载至ArrayList中
                    String path = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
                    // DATA holds a file path, and index entries whose file was removed are
                    // skipped.
                    File tmp_file = new File(path);
                    if (!tmp_file.exists()) {
                        continue;
                    }

                    long fileSize = FileUtils.getFileLength(tmp_file);
                    if (fileSize <= 1024) {
                        continue;
                    }

                    // 获取视频时长，并转换播放时间格式
                    long duration = c.getLong(c.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // Both this check and the "00:00" check are needed. For example, 500 ms passes
                    // duration > 0 but formats to "00:00" and is dropped, so only items of at
                    // least 1000 ms remain.
                    if (duration <= 0) {
                        continue;
                    }

                    String _duration = formatDuration(duration);
                    if (_duration.equals("00:00")) {
                        continue;
                    }

                    MediaModel muM = new MediaModel();
                    muM.setPath(path);
                    muM.setName(tmp_file.getName());
                    muM.setSizeV(fileSize);
                    muM.setSize(FileUtils.formatFileSize(fileSize));
                    // Keeps both the raw milliseconds and the mm:ss text.
                    muM.setDuration(duration, _duration);
                    muM.setMimeType(c.getString(c.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                    muM.setWidth(c.getInt(c.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                    muM.setHeight(c.getInt(c.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                    // 2 marks video here, next to 0 for images and 1 for audio in the other
                    // loaders.
                    muM.setFlag(2);
                    media.add(muM);
                }

                c.close();
                // The list is built off the UI thread and delivered on it, so the listener may
                // touch views.
                activity.runOnUiThread(() -> callBack.onLoaded(media));
            }
        }).start();
    }

    /**
     * 加载系统图片
     *
     * @param activity 当前Activity
     */
    public static void loadImages(Activity activity, OnMediaLoadedListener callBack) {
        if (activity == null || callBack == null) return;
        new Thread(() -> {
            ArrayList<MediaModel> media = new ArrayList<>();

            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            String selection = buildMimeSelection(MIME_TYPES);
            // The same array supplies the selection values, so its length always matches the
            // placeholder count.
            String[] selectionArgs = MIME_TYPES;
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            Cursor c = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
            if (c != null) {
                while (c.moveToNext()) {
                    // 获取图片文件的路径，并加载至ArrayList中
                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    File tmp_file = new File(path);
                    if (!tmp_file.exists()) {
                        continue;
                    }
                    long fileSize = FileUtils.getFileLength(tmp_file);
                    if (fileSize <= 1024) {
                        continue;
                    }
                    MediaModel muM = new MediaModel();
                    muM.setPath(path);
                    muM.setName(tmp_file.getName());
                    muM.setSizeV(fileSize);
                    muM.setSize(FileUtils.formatFileSize(fileSize));
                    muM.setMimeType(c.getString(c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                    int width = c.getInt(c.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = c.getInt(c.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    // When MediaStore has no dimensions, the file header is read instead, with
                    // width and height swapped for 90° or 270° EXIF rotation.
                    if ((width == 0) || (height == 0)) {
                        int[] imageSize = ImageUtils.getImageSize(tmp_file.getPath());
                        width = imageSize[0];
                        height = imageSize[1];
                    }
                    muM.setWidth(width);
                    muM.setHeight(height);
                    muM.setFlag(0);
                    media.add(muM);
                }

                c.close();
                activity.runOnUiThread(() -> callBack.onLoaded(media));
            }

        }).start();
    }

    /**
     * 加载系统音乐文件
     *
     * @param activity 当前Activity
     */
    public static void loadAudios(Activity activity, OnMediaLoadedListener callBack) {
        if (activity == null || callBack == null) return;
        // 从系统ContentProvider获取音频数据
        new Thread(() -> {
            ArrayList<MediaModel> media = new ArrayList<>();

            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE};
            String selection = "";
            String[] selectionArgs = new String[]{};
            String sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " desc";
            Cursor c = activity.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
            if (c != null) {
                while (c.moveToNext()) {
                    // 获取音频文件路径，并加载至ArrayList中
                    String path = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
                    File tmp_file = new File(path);
                    if (!tmp_file.exists()) {
                        continue;
                    }

                    long fileSize = FileUtils.getFileLength(tmp_file);
                    if (fileSize <= 1024) {
                        continue;
                    }

                    // 获取音频时长，并转换播放时间格式
                    long duration = c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    if (duration <= 0) {
                        continue;
                    }

                    String _duration = formatDuration(duration);
                    if (_duration.equals("00:00")) {
                        continue;
                    }

                    MediaModel muM = new MediaModel();
                    muM.setPath(path);
                    muM.setName(tmp_file.getName());
                    muM.setSizeV(fileSize);
                    muM.setSize(FileUtils.formatFileSize(fileSize));
                    muM.setDuration(duration, _duration);
                    muM.setMimeType(c.getString(c.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE)));
                    // Audio rows carry no width or height.
                    muM.setFlag(1);
                    media.add(muM);
                }

                c.close();
                activity.runOnUiThread(() -> callBack.onLoaded(media));
            }
        }).start();
    }

    /**
     * 格式化使视频的时长
     * ex.  xxxxxx ms --> 05:07
     */
    public static String formatDuration(long ms) {
        // Integer division drops the remainders. For example, 307400 ms gives 307 s, then 5 min
        // and 7 s, so "05:07". Hours are not split out, so 6000000 ms gives "100:00".
        long second = ms / 1000;
        long minute = second / 60;
        second %= 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    public static void scanFile(final Context context, final String filePath) {
        // A null or empty path is ignored.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // When the scan completes, the resulting uri is also broadcast with
        // ACTION_MEDIA_SCANNER_SCAN_FILE.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, (path, uri) -> {
            Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaIntent.setData(uri);
            context.sendBroadcast(mediaIntent);
        });
    }
}
