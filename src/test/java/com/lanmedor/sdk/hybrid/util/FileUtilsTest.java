/*
 * Robolectric tests of copying an asset into the app's files directory. The copy must match the
 * asset byte for byte, including an asset over a megabyte served from a zip built at run time. A
 * missing asset must give false rather than throw.
 */
package com.lanmedor.sdk.hybrid.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
    public void assetLargerThanOneMegabyteIsCopiedWhole() throws Exception {
        // 1,200,000 bytes is more than 1,048,576, so the copy has to go on past the first megabyte
        // to match.
        byte[] asset = new byte[1200000];
        for (int i = 0; i < asset.length; i++) {
            // The pattern repeats every 251 bytes, and 251 divides no power-of-two block size, so
            // a block written twice or out of order would not match. For example, byte 1024 holds
            // 20, not 0.
            asset[i] = (byte) (i % 251);
        }
        File apk = new File(context.getCacheDir(), "large.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry is stored under assets/, so an AssetManager given this zip as an asset
            // path serves it by the name large.apk.
            zip.putNextEntry(new ZipEntry("assets/large.apk"));
            zip.write(asset);
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden. The files directory therefore still comes from the
        // application context, which is why the result is read back from context.getFilesDir().
        Context withLargeAsset = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        assertTrue(FileUtils.copyApkFromAssetsToData(withLargeAsset, "large.apk"));
        assertArrayEquals(asset, Files.readAllBytes(new File(context.getFilesDir(), "large.apk").toPath()));
    }

    @Test
    public void missingAssetGivesFalse() {
        // The test assets hold no none.apk, so opening it fails inside the copy, and the copy must
        // report that as false.
        assertFalse(FileUtils.copyApkFromAssetsToData(context, "none.apk"));
    }
}
