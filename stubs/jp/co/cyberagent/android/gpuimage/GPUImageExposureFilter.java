// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Brightens or darkens by exposure stops: c' = c * 2^exposure. */
public class GPUImageExposureFilter extends ColorMapFilter {
    private final float mFactor;

    public GPUImageExposureFilter(float exposure) {
        mFactor = (float) Math.pow(2.0, exposure);
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        rgba[0] *= mFactor;
        rgba[1] *= mFactor;
        rgba[2] *= mFactor;
    }
}
