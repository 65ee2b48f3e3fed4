// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Multiplies the alpha channel by opacity (0..1). */
public class GPUImageOpacityFilter extends ColorMapFilter {
    private final float mOpacity;

    public GPUImageOpacityFilter(float opacity) {
        mOpacity = opacity;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        rgba[3] *= mOpacity;
    }
}
