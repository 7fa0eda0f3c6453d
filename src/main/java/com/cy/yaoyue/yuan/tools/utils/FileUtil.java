/*
 * Recursive deletion of files and whole directory trees.
 */
package com.cy.yaoyue.yuan.tools.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtil {

    /** 删除文件；目录连同其内容一起删除 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for plain files; children are deleted first because a non-empty
        // directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
