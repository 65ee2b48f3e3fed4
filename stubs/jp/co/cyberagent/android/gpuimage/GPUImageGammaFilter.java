// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Raises each colour channel to the power gamma: c' = c^gamma. */
public class GPUImageGammaFilter extends ColorMapFilter {
    private final float mGamma;

    public GPUImageGammaFilter(float gamma) {
        mGamma = gamma;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgba[i] = (float) Math.pow(rgba[i], mGamma);
        }
    }
}
