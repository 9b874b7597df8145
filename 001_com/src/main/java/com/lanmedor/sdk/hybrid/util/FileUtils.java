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
    public static boolean copyApkFromAssetsToData(Context context, String _name) {
        try {
            InputStream ins = context.getAssets().open(_name);
            String path1 = context.getFilesDir().getAbsolutePath();
            String newFileName = path1 + "/" + _name;
            // Create a new file here
            OutputStream fos = context.openFileOutput(_name, Context.MODE_WORLD_READABLE);
            // Change the buffer value below if required. It is currently set to 1
            // MB
            byte[] buffer = new byte[1048576];
            int len;
            // Only what this single read returns is written, at most 1 MB. An empty asset makes
            // len -1, so write throws and the method returns false.
            len = ins.read(buffer);
            fos.write(buffer, 0, len);
            ins.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("APP", "copy failed");
            return false;
        }
        return true;
    }
}
