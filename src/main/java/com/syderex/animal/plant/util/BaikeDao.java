/*
 * Serves read-only queries against a bundled SQLite file named data.db. On first use, openDatabase
 * copies the asset into the app's databases directory and then opens that copy; later calls find
 * the file and open it directly. Each static query opens its own connection, maps every cursor row
 * to a BaikeModel, and closes the cursor and database before returning, so calls share no
 * connection. If the copy fails, the queries return an empty list instead of throwing.
 */
package com.syderex.animal.plant.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syderex.animal.plant.App;
import com.syderex.animal.plant.entity.BaikeModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class BaikeDao {

    /**
     * Returns rows of table baikemodel whose category equals the argument exactly, filling pinyin,
     * title, type, description, base info and image. The category is bound as a parameter, not
     * concatenated into the SQL.
     */
    public static List<BaikeModel> queryBaikeByCategory(String category) {
        BaikeDao d = new BaikeDao();
        SQLiteDatabase dB = d.openDatabase(App.getInstance());
        if (dB == null) {
            return new ArrayList<>();
        }
        Cursor cur = dB.rawQuery("select * from baikemodel where category=?", new String[]{category});
        List<BaikeModel> list = new ArrayList<>();
        // moveToFirst is false on an empty result, so no model is built and an empty list is
        // returned.
        if (cur.moveToFirst()) {
            do {
                BaikeModel model = new BaikeModel();
                model.setPinyin(cur.getString(cur.getColumnIndex("pinyin")));
                model.setTitle(cur.getString(cur.getColumnIndex("title")));
                model.setType(cur.getString(cur.getColumnIndex("type")));
                model.setDes(cur.getString(cur.getColumnIndex("des")));
                model.setBaseInfo(cur.getString(cur.getColumnIndex("baseinfo")));
                model.setImage(cur.getString(cur.getColumnIndex("image")));
                list.add(model);
            } while (cur.moveToNext());
        }
        cur.close();
        dB.close();
        return list;
    }

    /**
     * Pages through table dongwu, with start as the row offset and count as the row limit, both
     * passed as strings. For example, start "20" and count "10" return rows 21 to 30. Columns
     * content and img map to the model's description and image, while pinyin and base info stay
     * unset.
     */
    public static List<BaikeModel> queryDongwuByRange(String start, String count) {
        BaikeDao d = new BaikeDao();
        SQLiteDatabase dB = d.openDatabase(App.getInstance());
        if (dB == null) {
            return new ArrayList<>();
        }
        String sql = "select * from dongwu  limit ?,?";
        Cursor cur = dB.rawQuery(sql, new String[]{start, count});
        List<BaikeModel> list = new ArrayList<>();
        if (cur.moveToFirst()) {
            do {
                BaikeModel model = new BaikeModel();
                model.setTitle(cur.getString(cur.getColumnIndex("title")));
                model.setType(cur.getString(cur.getColumnIndex("type")));
                model.setDes(cur.getString(cur.getColumnIndex("content")));
                model.setImage(cur.getString(cur.getColumnIndex("img")));
                list.add(model);
            } while (cur.moveToNext());
        }
        cur.close();
        dB.close();
        return list;
    }

    /**
     * 打开本地sqlite数据文件
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase openDatabase(Context context) {
        // App-private path, matching where the copied file is looked for on later calls.
        String pathStr = context.getDataDir() + "/databases";
        String sqlPath = pathStr + "/" + "data.db";
        File sqlFile = new File(sqlPath);
        if (sqlFile.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(sqlFile, null);

        } else {
            File pathfile = new File(pathStr);
            Log.i("test", "pathStr=" + pathfile);
            // The result is only logged and the copy runs either way. mkdir also returns false
            // when the directory already exists.
            boolean mkdir = pathfile.mkdir();
            Log.i("test", mkdir ? "创建成功" : "创建失败");

            try {
                InputStream is = context.getAssets().open("data.db");
                Log.i("test", is + "");
                FileOutputStream fos = new FileOutputStream(sqlFile);
                // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written file is removed, so the next call copies it again.
                sqlFile.delete();
                return null;
            }
            // The file now exists, so this second call takes the open branch and returns a
            // connection to the fresh copy.
            return openDatabase(context);
        }
    }
}
