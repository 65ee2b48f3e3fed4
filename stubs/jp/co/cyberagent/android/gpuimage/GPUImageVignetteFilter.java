// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/**
 * Darkens (or tints) the image toward a colour away from a centre point: each pixel is mixed
 * with the colour by smoothstep(start, end, distance), in normalised 0..1 coordinates.
 */
public class GPUImageVignetteFilter extends ColorMapFilter {
    private final PointF mCenter;
    private final float[] mColor;
    private final float mStart;
    private final float mEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        mCenter = new PointF(center.x, center.y);
        mColor = color.clone();
        mStart = start;
        mEnd = end;
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float dx = x - mCenter.x;
        float dy = y - mCenter.y;
        float amount = smoothstep((float) Math.sqrt(dx * dx + dy * dy));
        for (int i = 0; i < 3; i++) {
            rgba[i] += (mColor[i] - rgba[i]) * amount;
        }
    }

    private float smoothstep(float distance) {
        if (mEnd == mStart) {
            return distance < mStart ? 0f : 1f;
        }
        float t = Math.max(0f, Math.min(1f, (distance - mStart) / (mEnd - mStart)));
        return t * t * (3f - 2f * t);
    }
}
