/*
 * Pairs a Bitmap thumbnail with an int tag. Both are set in the constructor and can be replaced
 * through the setters, and the object holds the same Bitmap reference it was given.
 */
package ultimate.lovebirds.photo.frame.editor.model;

import android.graphics.Bitmap;

public class BackgroundImage {

    private Bitmap backgroundThumbnail;
    private int tag;

    public Bitmap getBackgroundThumbnail() {
        return backgroundThumbnail;
    }

    public void setBackgroundThumbnail(Bitmap backgroundThumbnail) {
        this.backgroundThumbnail = backgroundThumbnail;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public BackgroundImage(Bitmap backgroundThumbnail, int tag) {
        this.backgroundThumbnail = backgroundThumbnail;
        this.tag = tag;
    }
}
