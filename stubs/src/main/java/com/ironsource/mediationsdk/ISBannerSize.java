// Stand-in for ironSource: banner sizes.
package com.ironsource.mediationsdk;

/**
 * Only BANNER exists here; ironSource offers more sizes.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int width;
    final int height;

    private ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
