/*
 * Measures and clears the app's internal and external cache directories. getTotalCacheSize adds
 * the recursive byte counts of both directories and formats the total as K, M or G. clearAllCache
 * deletes the contents of both directories while keeping the directories themselves. Both public
 * methods accept a null external cache directory, because the helpers treat null as empty.
 */
package com.cy.yaoyue.yuan.business.utils;

import android.content.Context;

import com.cy.yaoyue.yuan.tools.utils.FileUtil;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除（内部缓存和外部缓存目录）
 */
public class DataCleanManager {

    /**
     * Nothing inside throws a checked exception, but the signature declares Exception, so every
     * caller must catch it.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null, for example when no external storage is available;
        // getFolderSize then adds 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        cleanDir(context.getCacheDir());
        cleanDir(context.getExternalCacheDir());
    }

    /** 只删目录里的内容，目录本身保留 */
    private static void cleanDir(File dir) {
        // Null or a plain file means there is nothing to clear, so the method returns without
        // deleting anything.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is passed to FileUtil.deleteFile, whether it is a file or a
                // subdirectory.
                FileUtil.deleteFile(child);
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a regular file, so its own length is counted. An empty
        // directory returns an empty array and adds 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            // Recurses into each child, so nested directories are summed to any depth.
            size += getFolderSize(child);
        }
        return size;
    }

    /** 不足 1K 显示 0K，其余保留两位小数 */
    private static String getFormatSize(double size) {
        // Uses 1024 steps with HALF_UP rounding. For example, 1536 bytes gives 1.5 and shows as
        // "1.50K". 1024 bytes shows as "1.00K", and 5,242,880 bytes shows as "5.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
