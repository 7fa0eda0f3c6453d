package com.linchaolong.android.imagepicker.cropper;

/** Stand-in for the image picker's CropImageView settings (com.linchaolong.android.imagepicker.cropper). */
public class CropImageView {

    /** Crop guidelines: the stand-in shows no crop window, so there are none. */
    public enum Guidelines { OFF }

    /** The stand-in crops rectangles. */
    public enum CropShape { RECTANGLE }
}
