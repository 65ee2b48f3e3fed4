package ultimate.lovebirds.photo.frame.editor.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;

/**
 * A photo or a sticker on the editor's canvas.
 */
public class StickerImageView extends StickerView {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
        ImageView imageView = (ImageView) getMainView();
        // Scales a picture larger than the canvas down to fit, keeping its proportions.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setImageBitmapN(Bitmap bitmap) {
        ((ImageView) getMainView()).setImageBitmap(bitmap);
    }

    @Override
    protected void highlight(PhotoEdit photoEdit) {
        photoEdit.setCurrentHighlight(this, null);
    }
}
