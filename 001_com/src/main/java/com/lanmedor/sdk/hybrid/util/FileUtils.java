package com.lanmedor.sdk.hybrid.util;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    /**
     * Copies an asset into the app files directory under the same name. Any exception is logged
     * and reported as false.
     */
    public static boolean copyApkFromAssetsToData(Context context, String name) {
        try (InputStream ins = context.getAssets().open(name);
             // Create a new file here
             OutputStream fos = context.openFileOutput(name, Context.MODE_WORLD_READABLE)) {
            // Change the buffer value below if required. It is currently set to 1
            // MB
            byte[] buffer = new byte[1048576];
            int len;
            // Reads until the end of the asset, 1 MB at most per read. An empty asset gives an
            // empty file.
            while ((len = ins.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("APP", "copy failed");
            return false;
        }
        return true;
    }
}
