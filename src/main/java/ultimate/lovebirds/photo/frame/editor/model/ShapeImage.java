/*
 * Pairs an int thumbnail value with a String tag. Unlike BackgroundImage, the thumbnail is an int
 * rather than a Bitmap, and the tag is a String rather than an int.
 */
package ultimate.lovebirds.photo.frame.editor.model;

public class ShapeImage {
    private int backgroundThumbnail;
    private String tag;

    public ShapeImage(int backgroundThumbnail, String tag) {
        this.backgroundThumbnail = backgroundThumbnail;
        this.tag = tag;
    }

    public int getBackgroundThumbnail() {
        return backgroundThumbnail;
    }

    public void setBackgroundThumbnail(int backgroundThumbnail) {
        this.backgroundThumbnail = backgroundThumbnail;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
