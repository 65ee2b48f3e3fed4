/*
 * Thin wrapper around com.soundcloud.android.crop.Crop that re-exports its request and result
 * codes and its builder steps, and adds a helper that launches the camera. Callers build a request
 * with of, may call asSquare, then start it. They read the returned Intent with getOutput or
 * getError.
 */
package ultimate.lovebirds.photo.frame.editor.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The app's entry to the android-crop cropper and to the camera.
 */
public class Crop {
    public static final int REQUEST_CROP = com.soundcloud.android.crop.Crop.REQUEST_CROP;
    public static final int REQUEST_PICK = com.soundcloud.android.crop.Crop.REQUEST_PICK;
    public static final int RESULT_ERROR = com.soundcloud.android.crop.Crop.RESULT_ERROR;
    /**
     * The library's builder, created by of; asSquare and start forward to it and return or act on
     * the same instance.
     */
    private final com.soundcloud.android.crop.Crop crop;

    private Crop(Uri source, Uri destination) {
        crop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        crop.asSquare();
        return this;
    }

    public void start(Activity activity) {
        crop.start(activity);
    }

    public static Uri getOutput(Intent result) {
        return com.soundcloud.android.crop.Crop.getOutput(result);
    }

    public static Throwable getError(Intent result) {
        return com.soundcloud.android.crop.Crop.getError(result);
    }

    /**
     * Starts the camera for requestCode; its result carries the photo in the "data" extra.
     */
    public static void pickImage(Activity activity, int requestCode, String unused) {
        // The requestCode is passed through unchanged, and the third argument isn't read.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }
}
