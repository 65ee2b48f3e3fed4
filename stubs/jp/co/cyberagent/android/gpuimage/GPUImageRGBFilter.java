// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Multiplies the red, green and blue channels by the given factors. */
public class GPUImageRGBFilter extends ColorMapFilter {
    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public GPUImageRGBFilter() {
        this(1f, 1f, 1f);
    }

    public GPUImageRGBFilter(float red, float green, float blue) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        rgba[0] *= mRed;
        rgba[1] *= mGreen;
        rgba[2] *= mBlue;
    }
}
