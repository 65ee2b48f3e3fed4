// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Replaces each colour with its luminance, 0.2125 r + 0.7154 g + 0.0721 b. */
public class GPUImageGrayscaleFilter extends ColorMapFilter {

    public GPUImageGrayscaleFilter() {
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float lum = luminance(rgba);
        rgba[0] = lum;
        rgba[1] = lum;
        rgba[2] = lum;
    }
}
