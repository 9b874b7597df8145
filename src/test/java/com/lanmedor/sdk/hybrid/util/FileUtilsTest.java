package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // MODE_WORLD_READABLE throws SecurityException from targetSdk 24 on; the manifest says 34
    @Test
    public void manifestTargetSdkMakesAndroidRefuseTheCopy() throws Exception {
        assertEquals(34, context.getApplicationInfo().targetSdkVersion);
        String asset = "fonts/IRAN_Sans.ttf";
        try (InputStream in = context.getAssets().open(asset)) {
            in.read();
        }
        assertFalse(FileUtils.copyApkFromAssetsToData(context, asset));
        assertFalse(new File(context.getFilesDir(), "IRAN_Sans.ttf").exists());
    }

    @Test
    public void missingAssetGivesFalse() {
        assertFalse(FileUtils.copyApkFromAssetsToData(context, "none.apk"));
    }
}
