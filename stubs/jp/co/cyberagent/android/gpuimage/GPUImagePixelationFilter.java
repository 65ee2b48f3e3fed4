// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/** Pixelates the image: square blocks of max(1, min(w, h) / 20) pixels take their average colour. */
public class GPUImagePixelationFilter extends GPUImageFilter {

    public GPUImagePixelationFilter() {
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int block = Math.max(1, Math.min(width, height) / 20);
        for (int top = 0; top < height; top += block) {
            int bottom = Math.min(height, top + block);
            for (int left = 0; left < width; left += block) {
                int right = Math.min(width, left + block);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int p = pixels[y * width + x];
                        a += Color.alpha(p);
                        r += Color.red(p);
                        g += Color.green(p);
                        b += Color.blue(p);
                    }
                }
                int count = (bottom - top) * (right - left);
                // Averages each block, unlike GPUImage, whose shader takes one sample at the
                // block's corner.
                int average = Color.argb((int) (a / count), (int) (r / count),
                        (int) (g / count), (int) (b / count));
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = average;
                    }
                }
            }
        }
    }
}
