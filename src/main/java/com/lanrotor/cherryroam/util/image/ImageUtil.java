/*
 * Decodes image files down-sampled toward a requested size and saves bitmaps as PNG files; neither
 * method throws, as failures come back as null or a printed stack trace.
 */
package com.lanrotor.cherryroam.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * Decodes the file sampled down by a power of two to about the given size; null on failure.
     */
    public static Bitmap decodeFile(File f, AsyncImageLoader.ImageSize size) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), o);
            // Scale doubles while halving again still keeps both sides at or above the target:
            // 1000x800 aimed at 200x200 goes to 2 (500x400), then 4 (250x200), then stops because
            // 125 is below 200; a null size keeps 1.
            int scale = 1;
            while (size != null && o.outWidth / (scale * 2) >= size.width && o.outHeight / (scale * 2) >= size.height) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void writeBitmap2File(Bitmap bitmap, File f) {
        try {
            f.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
