/*
 * Stand-in for the com.filters.filter image filter library, which can't be had here: a small
 * working replacement with the three members the app calls, written from its callers. Each works
 * on ARGB pixels and returns a new array, each pixel computed from the input pixel with its alpha
 * kept; the argument is left as it is (Color_view keeps the grey pixels it tints).
 */
package com.filters.filter;

public class ApplyFilters {

    /** The level that the darkest pixel is lifted to by adjustLight. */
    private static final int DARKEST = 80;

    /**
     * Stretches the grey levels the pixels use onto DARKEST..255, so that even the darkest hair
     * keeps room for a colour. Pixels of a single level are returned unchanged.
     */
    public static int[] adjustLight(int[] pixels) {
        int min = 255, max = 0;
        for (int pixel : pixels) {
            int grey = grey(pixel);
            min = Math.min(min, grey);
            max = Math.max(max, grey);
        }
        if (max <= min) {
            return pixels.clone();
        }
        int[] result = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            result[i] = argb(pixel >>> 24, stretch((pixel >> 16) & 0xff, min, max),
                    stretch((pixel >> 8) & 0xff, min, max), stretch(pixel & 0xff, min, max));
        }
        return result;
    }

    /**
     * Soft-light blend of the colour (r,g,b) over each pixel: per channel, with the pixel a and
     * the colour c in 0..1, (1 - 2c)a² + 2ca.
     */
    public static int[] applySoftLight(int[] pixels, int r, int g, int b) {
        int[] result = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            result[i] = argb(pixel >>> 24, softLight((pixel >> 16) & 0xff, r),
                    softLight((pixel >> 8) & 0xff, g), softLight(pixel & 0xff, b));
        }
        return result;
    }

    /**
     * Colours each pixel with (r,g,b) by its grey level: black stays black, mid grey becomes the
     * colour and white stays white, with straight lines in between.
     */
    public static int[] applyColors(int[] pixels, int r, int g, int b) {
        int[] result = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int grey = grey(pixel);
            result[i] = argb(pixel >>> 24, tone(grey, r), tone(grey, g), tone(grey, b));
        }
        return result;
    }

    private static int grey(int pixel) {
        return (((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 3;
    }

    private static int stretch(int channel, int min, int max) {
        return Math.max(0, Math.min(255, DARKEST + (channel - min) * (255 - DARKEST) / (max - min)));
    }

    private static int softLight(int channel, int colour) {
        float a = channel / 255f;
        float c = colour / 255f;
        return Math.round(((1 - 2 * c) * a * a + 2 * c * a) * 255);
    }

    private static int tone(int grey, int colour) {
        if (grey < 128) {
            return colour * grey / 128;
        }
        return colour + (255 - colour) * (grey - 128) / 127;
    }

    private static int argb(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
