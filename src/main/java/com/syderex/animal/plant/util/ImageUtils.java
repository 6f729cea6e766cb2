/*
 * Bitmap helpers that apply a RenderScript blur, read an image file's displayed size without
 * decoding its pixels, and build names for new photos.
 */
package com.syderex.animal.plant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {
    /**
     * 实现模糊效果
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap){
        if (bitmap == null) {
            return null;
        }
        // The blur writes into a mutable copy, so the caller's bitmap stays unchanged.
        Bitmap outBitmap = bitmap.copy(bitmap.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, outBitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blur.setRadius(25);
        blur.setInput(overlayAlloc);
        blur.forEach(outAlloc);
        outAlloc.copyTo(outBitmap);
        overlayAlloc.destroy();
        outAlloc.destroy();
        blur.destroy();
        // Each call creates its own RenderScript context, and every object made from it is
        // destroyed here before returning.
        rs.destroy();
        return outBitmap;
    }

    public static int[] getImageSize(String path) {
        int[] imageSize = new int[]{200, 200};
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        imageSize[0] = options.outWidth;
        imageSize[1] = options.outHeight;

        int angle = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(path);
            // If the EXIF data cannot be read, the orientation stays normal and the decoded size
            // is returned unchanged.
            angle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 6 和 8 表示旋转 90° / 270°，宽高互换
        if (angle == ExifInterface.ORIENTATION_ROTATE_90 || angle == ExifInterface.ORIENTATION_ROTATE_270) {
            // For example, a 4000x3000 file tagged rotate-90 is reported as 3000x4000.
            imageSize[0] = options.outHeight;
            imageSize[1] = options.outWidth;
        }
        return imageSize;
    }

    /**
     * 生成新照片名称
     */
    public static String generateImageName() {
        // Produces names shaped like IMG_yyyyMMdd_HHmmss_NNNNN.jpg, where NNNNN is the five-digit
        // random suffix.
        return "IMG_" + FileUtils.generateDefaultName() + ".jpg";
    }
}
