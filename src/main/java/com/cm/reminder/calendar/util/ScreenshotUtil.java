package com.cm.reminder.calendar.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures a view and saves it as a PNG into the pictures folder, where the gallery finds it.
 */
public class ScreenshotUtil {

    /**
     * Draws the view at its laid-out size. A view not laid out yet gives null.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes name.png and returns its absolute path, or "" when nothing was saved.
     */
    public static String saveImage(Activity activity, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name + ".png");
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return file.getAbsolutePath();
    }
}
