/*
 * Bitmap helpers: decoding resources at reduced colour depth, grabbing a frame from a video, and
 * writing a JPEG into ROOT_PATH/image before announcing it to the media scanner. Frame-grab
 * runtime errors and file-write IOExceptions give null.
 */
package com.cy.yaoyue.yuan.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.cy.yaoyue.yuan.business.common.BaseParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** 以省内存的 RGB_565 读取资源图片 */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 取本地视频的第一帧 */
    public static Bitmap getLocalVideoBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time argument, the retriever picks the frame; a bad path throws a
            // RuntimeException, which is caught so the method returns null.
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Released in finally so the native retriever is freed on every path.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 把图片存为 ROOT_PATH/image 下的 jpg 并通知图库，返回文件路径；失败返回 null */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        File dir = new File(BaseParams.ROOT_PATH, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the current time in milliseconds, so two saves in the same millisecond share
        // one file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Sent only after the file is written, so the scanner indexes complete data.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
