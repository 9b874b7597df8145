package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetIsCopiedByteForByteIntoTheFilesDir() throws Exception {
        assertTrue(FileUtils.copyApkFromAssetsToData(context, "update.apk"));
        byte[] asset;
        try (InputStream in = context.getAssets().open("update.apk")) {
            asset = in.readAllBytes();
        }
        assertArrayEquals(asset, Files.readAllBytes(new File(context.getFilesDir(), "update.apk").toPath()));
    }

    @Test
    public void missingAssetGivesFalse() {
        assertFalse(FileUtils.copyApkFromAssetsToData(context, "none.apk"));
    }
}
