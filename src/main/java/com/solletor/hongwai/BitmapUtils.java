/*
 * Writes a bitmap as a PNG into the shared Pictures folder and shows a toast only when the write
 * ends without an IOException; a null bitmap is ignored without any message.
 */
package com.solletor.hongwai;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture of the camera as a new PNG file in the shared Pictures folder.
 */
public class BitmapUtils {
    public void saveBitmapToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name carries the current time in milliseconds, so saves made in different
        // milliseconds get different files.
        File file = new File(dir, "hongwai_" + System.currentTimeMillis() + ".png");
        // The folder must exist before the stream opens; its result is ignored, so an existing
        // folder is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("hubo_java", "saving the picture failed: " + e.getMessage());
            // Returning here skips the toast, so a failed save leaves only the log line.
            return;
        }
        Toast.makeText(context, R.string.picture_saved_successfully, Toast.LENGTH_SHORT).show();
    }
}
