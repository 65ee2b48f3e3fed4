// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** A filter that leaves the image unchanged; subclasses override {@link #filterPixels}. */
public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Filters, in place, the ARGB pixels of a width x height image stored row by row. */
    protected void filterPixels(int[] pixels, int width, int height) {
    }
}
