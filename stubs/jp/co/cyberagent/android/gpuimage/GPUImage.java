// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/** Holds an image and a filter, and renders the filtered image into a new bitmap. */
public class GPUImage {
    private Bitmap mImage;
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /** Returns a new ARGB_8888 bitmap of the image's size with the filter applied; the image is left as it was. */
    public Bitmap getBitmapWithFilterApplied() {
        if (mImage == null) {
            throw new IllegalStateException("setImage() has not been called");
        }
        int width = mImage.getWidth();
        int height = mImage.getHeight();
        int[] pixels = new int[width * height];
        mImage.getPixels(pixels, 0, width, 0, 0, width, height);
        if (mFilter != null) {
            mFilter.filterPixels(pixels, width, height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
