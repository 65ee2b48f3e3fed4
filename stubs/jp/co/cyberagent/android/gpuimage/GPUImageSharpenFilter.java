// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/**
 * Sharpens with a 3x3 kernel: c' = c * (1 + 4s) - s * (up + down + left + right), where s is
 * the sharpness (default 0, no change). Pixels past the edges repeat the edge pixel.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float mSharpness;

    public GPUImageSharpenFilter() {
    }

    public void setSharpness(float sharpness) {
        mSharpness = sharpness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (mSharpness == 0f) {
            return;
        }
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            int up = Math.max(0, y - 1) * width;
            int down = Math.min(height - 1, y + 1) * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - 1);
                int right = Math.min(width - 1, x + 1);
                int c = src[y * width + x];
                int[] around = {src[up + x], src[down + x], src[y * width + left], src[y * width + right]};
                pixels[y * width + x] = Color.argb(Color.alpha(c),
                        sharpen(c, around, 16), sharpen(c, around, 8), sharpen(c, around, 0));
            }
        }
    }

    private int sharpen(int center, int[] around, int shift) {
        float sum = 0f;
        for (int p : around) {
            sum += (p >> shift) & 0xFF;
        }
        float value = ((center >> shift) & 0xFF) * (1f + 4f * mSharpness) - mSharpness * sum;
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
