// Stand-in for Croperino (com.mikelau.croperino), which no registry here serves:
// opens the image picker (request code 2) and the crop screen CropImage (request code 3).
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class Croperino {

    public static void prepareGallery(Activity ctx) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ctx.startActivityForResult(intent, 2);
    }

    /** Crops the file in place to aspectX:aspectY; the other arguments are not used here. */
    public static void runCropImage(File file, Activity ctx, boolean isScalable, int aspectX, int aspectY, int color, int bgColor) {
        Intent intent = new Intent(ctx, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, file.getPath());
        intent.putExtra(CropImage.ASPECT_X, aspectX);
        intent.putExtra(CropImage.ASPECT_Y, aspectY);
        ctx.startActivityForResult(intent, 3);
    }
}
