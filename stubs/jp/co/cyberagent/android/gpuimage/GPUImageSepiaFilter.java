// Stand-in for GPUImage 1.x that applies its filters on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Gives the image a brownish, old-photo tone with a fixed sepia colour matrix. */
public class GPUImageSepiaFilter extends ColorMapFilter {

    public GPUImageSepiaFilter() {
    }

    @Override
    void mapColor(float[] rgba, float x, float y) {
        float r = rgba[0];
        float g = rgba[1];
        float b = rgba[2];
        rgba[0] = 0.393f * r + 0.769f * g + 0.189f * b;
        rgba[1] = 0.349f * r + 0.686f * g + 0.168f * b;
        rgba[2] = 0.272f * r + 0.534f * g + 0.131f * b;
    }
}
