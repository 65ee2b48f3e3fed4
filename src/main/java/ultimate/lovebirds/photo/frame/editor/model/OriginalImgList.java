/*
 * Keeps an original Bitmap next to a filtered Bitmap, with two String tags. Each setter replaces
 * only its own field, so a new original leaves the old filtered bitmap in place until
 * setFilterBitmap is also called.
 */
package ultimate.lovebirds.photo.frame.editor.model;

import android.graphics.Bitmap;

public class OriginalImgList {
    private Bitmap originalBitmap;
    private Bitmap filterBitmap;
    private String bitmapTag;
    private String shapTag;

    /**
     * The order is original, filtered, bitmap tag, shapTag. Two Bitmaps and two Strings share
     * types, so swapped arguments still compile.
     */
    public OriginalImgList(Bitmap originalBitmap, Bitmap filterBitmap, String bitmapTag, String shapTag) {
        this.originalBitmap = originalBitmap;
        this.filterBitmap = filterBitmap;
        this.bitmapTag = bitmapTag;
        this.shapTag = shapTag;
    }

    public String getShapTag() {
        return shapTag;
    }

    public void setShapTag(String shapTag) {
        this.shapTag = shapTag;
    }

    public Bitmap getFilterBitmap() {
        return filterBitmap;
    }

    public void setFilterBitmap(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public String getBitmapTag() {
        return bitmapTag;
    }

    public void setBitmapTag(String bitmapTag) {
        this.bitmapTag = bitmapTag;
    }
}
