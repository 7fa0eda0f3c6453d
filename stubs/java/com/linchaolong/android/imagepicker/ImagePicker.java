/*
 * Runs one pick at a time: each start method stores the callback, and the host activity must
 * forward onRequestPermissionsResult and onActivityResult, which check the request codes before
 * calling it. A granted camera permission starts the camera again, and a denied one goes to
 * onPermissionDenied.
 */
package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for linchaolong's ImagePicker (com.linchaolong.android.imagepicker), in front of the device's gallery
 * and camera: it starts the system picker (ACTION_GET_CONTENT, in a chooser with the title) or the camera
 * (ACTION_IMAGE_CAPTURE, after asking for the CAMERA permission) for a result and hands back what it returns:
 * onPickImage with the picture's Uri (the camera's thumbnail is saved to the cache folder when it returns no
 * Uri), then, with cropping on, cropConfig and onCropImage with the cropped picture (see CropImage).
 */
public class ImagePicker {

    private static final int REQUEST_GALLERY = 0x3A01;
    private static final int REQUEST_CAMERA = 0x3A02;
    private static final int REQUEST_CAMERA_PERMISSION = 0x3A03;

    public abstract static class Callback {

        public abstract void onPickImage(Uri imageUri);

        public void onCropImage(Uri imageUri) {
        }

        public void cropConfig(CropImage.ActivityBuilder builder) {
        }

        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    private String title;
    private boolean cropImage;
    private Callback callback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    public void startGallery(Activity activity, Callback callback) {
        this.callback = callback;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(pick, title), REQUEST_GALLERY);
    }

    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION || callback == null) return;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) startCamera(activity, callback);
        else callback.onPermissionDenied(requestCode, permissions, grantResults);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) || resultCode != Activity.RESULT_OK
                || data == null || callback == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null && requestCode == REQUEST_CAMERA) uri = saveThumbnail(activity, data);
        if (uri == null) return;
        callback.onPickImage(uri);
        if (cropImage) {
            CropImage.ActivityBuilder builder = CropImage.activity(uri);
            callback.cropConfig(builder);
            // Cropping runs here at once, inside onActivityResult, with no crop screen, whereas
            // the library opens a crop activity and reports its result on a later
            // onActivityResult.
            Uri cropped = builder.crop(activity);
            if (cropped != null) callback.onCropImage(cropped);
        }
    }

    private static Uri saveThumbnail(Activity activity, Intent data) {
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(thumbnail instanceof Bitmap)) return null;
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(file)) {
            ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, os);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
