package com.linchaolong.android.imagepicker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image picker's cropper (com.linchaolong.android.imagepicker.cropper). There is no crop
 * screen: the builder takes the settings and crops at once, the centre of the picture at the aspect ratio,
 * scaled down to fit the requested size, into a JPEG in the cache folder.
 */
public class CropImage {

    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    public static class ActivityBuilder {

        private final Uri source;
        private int aspectX, aspectY, reqWidth, reqHeight;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Touch gestures belong to a crop screen, which the stand-in has not. */
        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height) {
            reqWidth = width;
            reqHeight = height;
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /** The cropped picture's file Uri, or null when the source can't be read as a picture. */
        public Uri crop(Context context) {
            Bitmap src;
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                src = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
            if (src == null) return null;
            int w = src.getWidth(), h = src.getHeight();
            if (aspectX > 0 && aspectY > 0) {
                if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
                else h = w * aspectY / aspectX;
            }
            Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
            if (reqWidth > 0 && reqHeight > 0 && (w > reqWidth || h > reqHeight)) {
                float scale = Math.min((float) reqWidth / w, (float) reqHeight / h);
                out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            }
            File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }
}
