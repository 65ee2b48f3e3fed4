// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

/** Only holds the save-callback interface; the app never creates this view. */
public class GPUImageView {

    private GPUImageView() {
    }

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }
}
