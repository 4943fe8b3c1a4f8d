/*
 * Scales images with bicubic interpolation into ARGB images that keep transparency. It also
 * flattens an image onto a solid color into an opaque RGB image. resizeAndSave reads a file,
 * scales it through resize and writes the result in the given ImageIO format.
 */
package org.cyvora.core.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageUtils {

    public static BufferedImage resize(BufferedImage src, int w, int h) {
        // ARGB keeps any transparency of the source.
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Stretches the whole source to w by h, so aspect ratio is not kept; 200x100 drawn to
        // 64x64 is squashed horizontally.
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    public static void resizeAndSave(File in, File out, String format, int w, int h) throws IOException {
        // format is an ImageIO format name such as "png".
        ImageIO.write(resize(ImageIO.read(in), w, h), format, out);
    }

    /**
     * Lays the image over a solid background, giving an opaque image.
     */
    public static BufferedImage renderOpacity(BufferedImage src, Color background) {
        // An RGB image has no alpha channel, so the result is opaque.
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(background);
        // The fill comes first, so semi-transparent source pixels blend over it: half-transparent
        // black over white gives mid grey.
        g.fillRect(0, 0, src.getWidth(), src.getHeight());
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return out;
    }
}
