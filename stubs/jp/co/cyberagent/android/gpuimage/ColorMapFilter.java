// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/** Base for filters that change each pixel on its own, working on 0..1 channel values. */
abstract class ColorMapFilter extends GPUImageFilter {

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float[] rgba = new float[4];
        for (int y = 0; y < height; y++) {
            float v = (y + 0.5f) / height;
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int p = pixels[i];
                rgba[0] = Color.red(p) / 255f;
                rgba[1] = Color.green(p) / 255f;
                rgba[2] = Color.blue(p) / 255f;
                rgba[3] = Color.alpha(p) / 255f;
                mapColor(rgba, (x + 0.5f) / width, v);
                pixels[i] = Color.argb(toByte(rgba[3]), toByte(rgba[0]), toByte(rgba[1]), toByte(rgba[2]));
            }
        }
    }

    /**
     * Changes in place the r, g, b, a values (0..1) of the pixel at normalised position
     * (x, y), where (0, 0) is the top left corner and (1, 1) the bottom right one.
     */
    abstract void mapColor(float[] rgba, float x, float y);

    static float luminance(float[] rgba) {
        return 0.2125f * rgba[0] + 0.7154f * rgba[1] + 0.0721f * rgba[2];
    }

    static int toByte(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }
}
