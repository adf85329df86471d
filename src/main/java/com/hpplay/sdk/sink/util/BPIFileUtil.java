package com.hpplay.sdk.sink.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * State of the SDK's file downloads, and the file work of its plug-ins: MD5, unzip, delete.
 */
public class BPIFileUtil {
    private static final String TAG = "BPIFileUtil";

    /**
     * true while the prompt sound file is being downloaded.
     */
    public static volatile boolean isDownLoadingSoundFile;

    /**
     * Lower-case hex MD5 of the file, or null when it cannot be read.
     */
    public static String getMd5ByFile(String path) {
        String md5 = APIFileUtil.fileMd5(path);
        return md5.isEmpty() ? null : md5;
    }

    public static void unzipFileToPath(String zipPath, String outDir) throws IOException {
        try (InputStream in = new FileInputStream(zipPath)) {
            unzip(in, outDir);
        }
    }

    /**
     * Unzips a zip kept in the app's assets.
     */
    public static void unZipAssetsFolder(Context context, String assetPath, String outDir) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            unzip(in, outDir);
        }
    }

    /**
     * Deletes the folder with everything in it; false if something stays.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }

    /**
     * Entries that would land outside outDir are refused.
     */
    private static void unzip(InputStream in, String outDir) throws IOException {
        File root = new File(outDir).getCanonicalFile();
        root.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
