// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Removes a white haze. The haze level is h = distance + slope * (1 - y), y being 0 at the top
 * and 1 at the bottom, and each channel becomes c' = (c - h) / (1 - h). Defaults: distance 0.2,
 * slope 0.
 */
public class GPUImageHazeFilter extends ColorMapFilter {
    private final float mDistance = 0.2f;
    private final float mSlope = 0f;

    public GPUImageHazeFilter() {
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float haze = Math.min(0.99f, mDistance + mSlope * (1f - y));
        for (int i = 0; i < 3; i++) {
            rgba[i] = (rgba[i] - haze) / (1f - haze);
        }
    }
}
