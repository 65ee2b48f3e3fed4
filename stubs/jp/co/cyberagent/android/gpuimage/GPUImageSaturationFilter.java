// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Mixes between the luminance grey (0) and the colour (1); values above 1 boost colour. */
public class GPUImageSaturationFilter extends ColorMapFilter {
    private final float mSaturation;

    public GPUImageSaturationFilter(float saturation) {
        mSaturation = saturation;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float lum = luminance(rgba);
        for (int i = 0; i < 3; i++) {
            rgba[i] = lum + (rgba[i] - lum) * mSaturation;
        }
    }
}
