package soltaria.com.irrc.myapplication.bgabanner;

/**
 * The size, in pixels, that a banner's pages are decoded to: the screen's size held between the
 * minimum and the maximum.
 */
public class BannerScaleConfig {
    final int maxWidth;
    final int maxHeight;
    final int minWidth;
    final int minHeight;

    public BannerScaleConfig(int maxWidth, int maxHeight, int minWidth, int minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
