/*
 * Static file helpers: human-readable sizes, directory creation, file lengths, whole-file reads
 * and timestamped names with a random suffix. Each method stands alone. Failures are logged and
 * turned into a default return value rather than thrown.
 */
package com.syderex.animal.plant.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    /**
     * 文件大小换算
     *
     * @param length 字节大小
     */
    public static String formatFileSize(long length) {
        String size;
        // The "#.00" pattern always prints two decimals, so 1536 bytes becomes "1.50KB" and 500
        // bytes becomes "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (length == 0) {
            return "0B";
        }
        // The thresholds are 1024, 1024² and 1024³, and each unit is used until the value reaches
        // the next one. For example, 1048575 bytes still reports in KB.
        if (length < 1024) {
            size = df.format((double) length) + "B";
        } else if (length < 1048576) {
            size = df.format((double) length / 1024) + "KB";
        } else if (length < 1073741824) {
            size = df.format((double) length / 1048576) + "MB";
        } else {
            size = df.format((double) length / 1073741824) + "GB";
        }
        return size;
    }

    /**
     * 创建指定目录
     *
     * @param outputDirPath 要创建的目录路径
     * @return 创建是否成功
     */
    public static boolean createDirectory(String outputDirPath) {
        // Returns true only when mkdirs creates the path during this call; an empty path or an
        // already existing directory gives false.
        if (TextUtils.isEmpty(outputDirPath)) {
            return false;
        }
        File file = new File(outputDirPath);
        if (!file.exists()) {
            return file.mkdirs();
        } else if (file.isFile()) {
            return file.mkdirs();
        }
        return false;
    }

    /**
     * 根据文件获取文件长度
     */
    public static long getFileLength(File file) {
        // 0 is returned for an empty file and also for a missing or unreadable one.
        long length = 0L;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                length = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    public static String generateDefaultName() {
        return generateName("yyyyMMdd_HHmmss");
    }

    public static String generateName(String pattern) {
        // A null or empty pattern falls back to the day-only "yyyyMMdd".
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyyMMdd";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String name = format.format(calendar.getTime());
        name += "_";
        // nextDouble lies in [0,1), so the product truncates to 0..89999 and adding 10000 gives a
        // five-digit suffix from 10000 to 99999. For example, 0.5 gives 45000 + 10000 = 55000.
        name += (int) (new Random().nextDouble() * 90000) + 10000;
        return name;
    }

    /**
     * 读取文件中的内容为buffer
     *
     * @param filePath 待读取的文件路径
     */
    public static byte[] readFileBytes(String filePath) {
        try {
            File mFile = new File(filePath);
            // Presizes the output buffer to the file length to avoid regrowth. A missing file
            // reports 0 here and then fails when opened below.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) mFile.length());
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(mFile));
            int buffSize = 1024;
            byte[] buffer = new byte[buffSize];

            int len;
            while (-1 != (len = in.read(buffer, 0, buffSize))) {
                bos.write(buffer, 0, len);
            }
            in.close();

            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing file, returns null, so callers must check the
            // result before use.
            return null;
        }
    }
}
