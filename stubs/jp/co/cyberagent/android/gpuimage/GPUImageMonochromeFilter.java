// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Tints the luminance with a colour using an overlay blend (grey darker than 0.5 multiplies
 * the colour, lighter screens it), then mixes that with the original by intensity (0..1).
 */
public class GPUImageMonochromeFilter extends ColorMapFilter {
    private final float mIntensity;
    private final float[] mColor;

    public GPUImageMonochromeFilter(float intensity, float[] color) {
        mIntensity = intensity;
        mColor = color.clone();
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float lum = luminance(rgba);
        for (int i = 0; i < 3; i++) {
            float tint = lum < 0.5f
                    ? 2f * lum * mColor[i]
                    : 1f - 2f * (1f - lum) * (1f - mColor[i]);
            rgba[i] += (tint - rgba[i]) * mIntensity;
        }
    }
}
