// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Scales the distance from mid grey: c' = (c - 0.5) * contrast + 0.5. */
public class GPUImageContrastFilter extends ColorMapFilter {
    private final float mContrast;

    public GPUImageContrastFilter(float contrast) {
        mContrast = contrast;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgba[i] = (rgba[i] - 0.5f) * mContrast + 0.5f;
        }
    }
}
