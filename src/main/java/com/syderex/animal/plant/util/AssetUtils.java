/*
 * Reads a text file bundled in the app's assets and returns its lines in order, with line
 * terminators removed.
 */
package com.syderex.animal.plant.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetUtils {
    public static ArrayList<String> readAssetLines(Context context, String fileName){
        ArrayList<String> lines = new ArrayList<>();
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
            br.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The result is never null. A missing asset is only logged and yields an empty list, and a
        // failure partway through yields the lines read so far.
        return lines;
    }
}
