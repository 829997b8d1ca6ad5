/*
 * Recursive file helpers built on java.io. They delete a tree, copy a directory tree, and copy an
 * asset folder to storage, all through one shared stream copy.
 */
package com.draveto.summer.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与目录的删除、复制
 */
public class FileUtils {

    /** 删除文件或目录(含其内容) */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        // Children go first because File.delete fails on a non-empty directory. Their results are
        // ignored, so the return value tells only whether the top entry was removed.
        if (f.isDirectory()) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    delete(c);
                }
            }
        }
        return f.delete();
    }

    /** 把目录 sourceDir 的内容复制到 targetDir */
    public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
        File target = new File(targetDir);
        target.mkdirs();
        File[] files = new File(sourceDir).listFiles();
        // listFiles gives null when the source is missing or not a directory. The target folder
        // has still been created.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                copyDirectiory(f.getPath(), new File(target, f.getName()).getPath());
            } else {
                copy(new FileInputStream(f), new File(target, f.getName()));
            }
        }
    }

    /**
     * Copies in 8 KB chunks and closes both streams, including the caller's input, even when
     * reading or writing fails.
     */
    private static void copy(InputStream in, File to) throws IOException {
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** 把 assets 中的目录 assetDir 复制到 destDir/assetDir */
    public static void CopyAssetsDir(Context context, String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetDir);
            File dest = new File(destDir, assetDir);
            // An asset path with no listed entries is treated as a file and copied to
            // destDir/assetDir, after its parent folder is made.
            if (names == null || names.length == 0) {
                dest.getParentFile().mkdirs();
                copy(assets.open(assetDir), dest);
                return;
            }
            dest.mkdirs();
            for (String name : names) {
                // Recursion keeps the same destDir and lengthens assetDir, so www/js/a.js lands at
                // destDir/www/js/a.js. IO errors are printed, not thrown.
                CopyAssetsDir(context, assetDir + "/" + name, destDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
