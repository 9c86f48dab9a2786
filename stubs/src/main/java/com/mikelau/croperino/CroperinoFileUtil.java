// Stand-in for Croperino's CroperinoFileUtil (com.mikelau.croperino), which no registry here serves:
// copies the picked image into a temp file in the app's cache dir.
package com.mikelau.croperino;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CroperinoFileUtil {

    private static File mFileTemp;

    public static File getmFileTemp() {
        return mFileTemp;
    }

    public static void newGalleryFile(Intent data, Activity ctx) {
        mFileTemp = new File(ctx.getCacheDir(), "croperino_temp.jpg");
        try {
            InputStream in = ctx.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(mFileTemp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
