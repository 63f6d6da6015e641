/*
 * Bitmap helpers: one scales an image to a target size given in dp, adjusted for screen density
 * and aspect ratio, and one decodes an image file.
 */
package com.cyvotia.app146231.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app146231.ServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    /**
     * Both target sides are multiplied by density, then the side across the image's shorter
     * dimension is shrunk by the aspect ratio. Example: density 2, target 100x100 and a 200x100
     * image give ratio 2, width 200 and height 100. A square image keeps both sides. Without
     * display metrics, density stays 1 and the raw bitmap size is used.
     */
    public static final Bitmap scaleBitmap(Bitmap originalBmp, int inWidth, int inHeight) {
        {
            // need to scale for density
            float density = 1;
            int dWidth = originalBmp.getWidth();
            int dHeight = originalBmp.getHeight();
            if (ServiceManager.getInstance().getPlatformComponent().getDisplayMetrics() != null) {
                density = ServiceManager.getInstance().getPlatformComponent().getDisplayMetrics().density;
                dWidth = originalBmp.getScaledWidth(ServiceManager.getInstance().getPlatformComponent()
                        .getDisplayMetrics());
                dHeight = originalBmp.getScaledHeight(ServiceManager.getInstance().getPlatformComponent()
                        .getDisplayMetrics());
            }

            int width = (int) Math.ceil(inWidth * density);
            int height = (int) Math.ceil(density * inHeight);

            float imageRatio = (float) dWidth / (float) (dHeight);

            if (dWidth > dHeight) {
                // Constrain on width
                height = (int) (height / imageRatio);
            }
            else if (dHeight > dWidth) {
                // Constrain on height
                width = (int) (width * imageRatio);
            }
            return Bitmap.createScaledBitmap(originalBmp, width, height, true);
        }
    }
    
    /**
     * Returns null when the file does not exist or BitmapFactory cannot decode it; the stream is
     * closed either way.
     */
    public static final Bitmap loadBitmap(File file) 
    throws IOException  {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            if (file.exists()) {
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in);
            }
        } finally {
            if (in!=null) {
                in.close();
            }
        }
        return bitmap;
    }
}
