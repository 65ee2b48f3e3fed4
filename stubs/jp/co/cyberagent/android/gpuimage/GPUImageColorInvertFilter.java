// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Inverts the colours: c' = 1 - c. */
public class GPUImageColorInvertFilter extends ColorMapFilter {

    public GPUImageColorInvertFilter() {
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        for (int i = 0; i < 3; i++) {
            rgba[i] = 1f - rgba[i];
        }
    }
}
