/*
 * Plain holder for an int thumbnail and a title, plus the filter, effect and adjustment enums and
 * FilterList, which collects display names next to the chosen types.
 */
package ultimate.lovebirds.photo.frame.editor.model;

import java.util.LinkedList;
import java.util.List;

public class GPUItems {
    private int gpuImageThumbnail;
    private String gpuImageTitle;

    public int getGpuImageThumbnail() {
        return gpuImageThumbnail;
    }

    public void setGpuImageThumbnail(int gpuImageThumbnail) {
        this.gpuImageThumbnail = gpuImageThumbnail;
    }

    public String getGpuImageTitle() {
        return gpuImageTitle;
    }

    public void setGpuImageTitle(String gpuImageTitle) {
        this.gpuImageTitle = gpuImageTitle;
    }

    public enum FilterType {
        NONE, GAMMA, VIGNETTE, INSTANT, SEPIA, TRANSFER, FADE, HAZE, GRAYSCALE, MONO, INVERT, CHROME, PROCESS, CONTRAST, PIXELATION, HUE, SHARPEN, MONOCHROME, OPACITY, RGB
    }

    public enum EffectType {
        NONE, HUE, HIGHLIGHT, BLOOM, GLOOM, POSTERIZE, PIXELATE
    }

    public enum AdjustType {
        CONTRAST, BRIGHTNESS, HUE
    }

    /**
     * Every add call appends to names but to only one of the three typed lists, so indexes match
     * only while a single kind is added. After addFilter then addEffect, names has two entries and
     * filters and effects have one each, so the effect's name is at names index 1 but effects
     * index 0.
     */
    public static class FilterList {
        public List<String> names = new LinkedList<>();
        public List<FilterType> filters = new LinkedList<>();
        public List<EffectType> effects = new LinkedList<>();
        public List<AdjustType> adjustTypes = new LinkedList<>();

        public void addFilter(final String name, final FilterType filter) {

            names.add(name);
            filters.add(filter);
        }

        public void addEffect(final String name, final EffectType filter) {

            names.add(name);
            effects.add(filter);
        }

        public void addAdjustType(final String name, final AdjustType filter) {

            names.add(name);
            adjustTypes.add(filter);
        }
    }
}
