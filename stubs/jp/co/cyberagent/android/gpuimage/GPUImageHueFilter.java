// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Rotates the hue by the given number of degrees, done as a rotation of the RGB vector around
 * the grey axis (1, 1, 1), which keeps greys unchanged. Positive angles go red toward green.
 */
public class GPUImageHueFilter extends ColorMapFilter {
    private final float mSame;
    private final float mNext;
    private final float mPrev;

    public GPUImageHueFilter(float hueDegrees) {
        double angle = Math.toRadians(hueDegrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) (Math.sin(angle) / Math.sqrt(3.0));
        float third = (1f - cos) / 3f;
        mSame = cos + third;
        mNext = third - sin;
        mPrev = third + sin;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float r = rgba[0];
        float g = rgba[1];
        float b = rgba[2];
        rgba[0] = mSame * r + mNext * g + mPrev * b;
        rgba[1] = mPrev * r + mSame * g + mNext * b;
        rgba[2] = mNext * r + mPrev * g + mSame * b;
    }
}
