package ultimate.lovebirds.photo.frame.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class Common {

    /**
     * The icon stored under that name in the app's private files, or null when there is none.
     */
    public static Bitmap loadImageFromStorage(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
