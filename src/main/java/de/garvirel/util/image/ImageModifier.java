/*
 * Static helpers that rescale, crop, frame, recolour, sharpen and convert AWT images into new
 * BufferedImages. Many paths end in scaleAffine or toBuffered, which draw onto a fresh
 * TYPE_INT_RGB canvas using the hints from setRenderingHints, so those results lose any alpha
 * channel. scaleAndCrop either crops the source to the target aspect ratio before scaling it, or
 * centres the unscaled source on a canvas of the target size. createJPEG4 separately converts a
 * four-band raster into an sRGB image byte by byte.
 */
package de.garvirel.util.image;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ConvolveOp;
import java.awt.image.DataBufferByte;
import java.awt.image.Kernel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class ImageModifier {

    /**
     * Both flags start true and nothing in this class writes them, so setRenderingHints applies
     * every hint.
     */
    private static boolean useAntiAliasing = true;
    private static boolean useMaxQuality = true;

    private static void setRenderingHints(Graphics2D g2d) {
        if (useAntiAliasing) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            // Interpolation is tied to the anti-aliasing flag and set to nearest neighbour; it
            // controls how the transformed drawImage in scaleAffine samples the source.
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                 RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        }
        if (useMaxQuality) {
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                                 RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint (RenderingHints.KEY_COLOR_RENDERING,
                                  RenderingHints.VALUE_COLOR_RENDER_QUALITY );
            g2d.setRenderingHint(RenderingHints.KEY_DITHERING,
                                 RenderingHints.VALUE_DITHER_DISABLE);
        }
    }

    /**
     * performs according to "zoom" and "cut" (suggesting a bit more offsets)
     * 
     * @param img
     * @param desiredWidth
     * @param desiredHeight
     * @return
     */
    public static BufferedImage scaleAndCrop(BufferedImage img, int desiredWidth,
                                             int desiredHeight) {
        double w = img.getWidth();
        double h = img.getHeight();
        double dw = desiredWidth;
        double dh = desiredHeight;
        // The larger of the two ratios becomes s, so the scaled source covers the target in both
        // directions and the excess on the other axis is cropped. Example: 800x600 to 200x200
        // gives sx 0.25 and sy 0.333, so s is 0.333.
        double sx = dw / w;
        double sy = dh / h;
        double s = 0.0;
        if (sx < sy) {
            s = sy;
            // Cropping is chosen while the target pixel count stays below the source area times
            // the smaller ratio. Continuing the example, 40000 is below 120000, so a 600x600
            // window starting at x 100 is cut out and scaled by 0.333 to 200x200.
            if (dw * dh < area(sx, w, h)) {
                img = img.getSubimage(centerPos(dw / s, w), 0,
                                      (int) Math.floor(dw / s), (int) Math.floor(dh / s));
                img = scaleAffine(img, (float) s);
            } else {
                // In this branch the source is not scaled at all but centred on a black canvas of
                // the target size. Example: 100x100 into 200x300 gives 60000, which is not below
                // 20000, so the image lands at offset 50,100.
                img = putOnPassepartout(img, (int) Math.floor(dw), (int) Math.floor(dh));
            }
        } else {
            s = sx;
            if (dw * dh < area(sy, w, h)) {
                // Mirror of the branch above for sources that are relatively taller, so the crop
                // window is centred vertically.
                img = img.getSubimage(0, centerPos(dh / s, h),
                                      (int) Math.floor(dw / s), (int) Math.floor(dh / s));
                img = scaleAffine(img, (float) s);
            } else {
                img = putOnPassepartout(img, (int) Math.floor(dw), (int) Math.floor(dh));
            }
        }
        return img;
    }

    /**
     * Floored offset that centres a span of length dw inside length w; 600 inside 800 gives 100.
     */
    private static int centerPos(double dw, double w) {
        return (int) Math.floor((w - dw) / 2);
    }

    private static double area(double scale, double x, double y) {
        return x * y * scale;
    }

    /**
     * Only shrinks: an image narrower than destinationWidth comes back as an unscaled RGB copy,
     * while an equal width still goes through scaleAffine at scale 1.
     */
    public static BufferedImage scaleImageWidth(Image image, int destinationWidth) {
        float scale = (float) destinationWidth / image.getWidth(null);
        if (image.getWidth(null) < destinationWidth) {
            return toBuffered(image);
        }
        return scaleAffine(image, scale);
    }

    /**
     * Applies the same rule as scaleImageWidth to the height.
     */
    public static BufferedImage scaleImageHeight(Image image, int destinationHeight) {
        float scale = (float) destinationHeight / image.getHeight(null);
        if (image.getHeight(null) < destinationHeight) {
            return toBuffered(image);
        }
        return scaleAffine(image, scale);
    }

    /**
     * scales "image" by "scale"; small results use getScaledInstance,
     * larger ones an affine transform.
     * 
     * @param image
     * @param scale
     * @return
     */
    private static BufferedImage scaleAffine(Image image, float scale) {
        // The target size is floored, so 1000 pixels at 0.333 give 333. Both sides must be at most
        // 500 for the area-averaged path, so a 600x400 result still goes through the transform.
        int w = (int) Math.floor(image.getWidth(null) * scale);
        int h = (int) Math.floor(image.getHeight(null) * scale);
        BufferedImage toStore =
            new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = toStore.createGraphics();
        setRenderingHints(g2d);
        if (w <= 500 && h <= 500) {
            toStore = toBuffered(image.getScaledInstance(w, h, Image.SCALE_AREA_AVERAGING));
        } else {
            AffineTransform xform = AffineTransform.getScaleInstance(scale, scale);
            g2d.drawImage(image, xform, null);
            g2d.dispose();
        }
        return toStore;
    }

    /**
     * Flushes the image's resources and returns null in every case, so assigning the result back
     * clears the caller's variable.
     */
    public static BufferedImage toNirvana(BufferedImage b) {
        if (b != null) {
            b.getGraphics().dispose();
            b.flush();
            b = null;
        }
        return b;
    }

    /**
     * scales image according to landscape or portrait. Ensures proportions.
     * 
     * @param image
     * @param width
     * @param height
     * @return
     */
    public static BufferedImage scaleBestFit(BufferedImage image, int width, int height) {
        // Landscape images are fitted by width, and all others, squares included, by height; the
        // other side follows the aspect ratio without being checked against its limit, and nothing
        // is ever enlarged.
        if (image.getWidth() > image.getHeight()) {
            return scaleImageWidth(image, width);
        } else {
            return scaleImageHeight(image, height);
        }
    }

    /**
     * centers img on a new canvas of the desired size ("passepartout")
     *    
     * @param img
     * @param dwidth
     * @param dheight
     * @return
     */
    private static BufferedImage putOnPassepartout(BufferedImage img, int dwidth, int dheight) {
        BufferedImage imgRet = new BufferedImage(dwidth, dheight, BufferedImage.TYPE_INT_RGB);
        Graphics g = imgRet.getGraphics();
        // A source larger than the canvas gets a negative offset and is clipped equally on both
        // sides; for example, 300 wide on a 200-wide canvas starts at -50.
        int centerX = (int) Math.floor(imgRet.getWidth() / 2d - img.getWidth() / 2d);
        int centerY = (int) Math.floor(imgRet.getHeight() / 2d - img.getHeight() / 2d);
        g.drawImage(img, centerX, centerY, null);
        return imgRet;
    }

    public static BufferedImage toGrayscale(BufferedImage image) {
        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
        ColorConvertOp op = new ColorConvertOp(cs, null);
        // With a null destination, the filter allocates a new gray image, so the source stays
        // untouched.
        return op.filter(image, null);
    }

    /**
     * Redraws any Image onto an opaque TYPE_INT_RGB canvas of the same size; alpha is dropped and
     * transparent parts come out black.
     */
    public static BufferedImage toBuffered(Image image) {
        BufferedImage toStore =
            new BufferedImage(image.getWidth(null), image.getHeight(null),
                              BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = toStore.createGraphics();
        setRenderingHints(g2d);
        g2d.drawImage(image, 0, 0, image.getWidth(null), image.getHeight(null), null);
        g2d.dispose();

        return toStore;
    }

    /**
     * Same conversion for a BufferedImage, giving an RGB copy whatever the source type is.
     */
    public static BufferedImage toBuffered(BufferedImage image) {
        BufferedImage toStore =
            new BufferedImage(image.getWidth(null), image.getHeight(null),
                              BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = toStore.createGraphics();
        setRenderingHints(g2d);
        g2d.drawImage(image, 0, 0, image.getWidth(null), image.getHeight(null), null);
        g2d.dispose();
        return toStore;
    }

    /**
     * Draws with SRC_OVER at the given alpha onto a transparent ARGB canvas, so each pixel's
     * opacity is multiplied by alpha; AlphaComposite rejects values outside 0 to 1.
     */
    public static BufferedImage toOpacity(BufferedImage image, float alpha) {
        BufferedImage toStore =
            new BufferedImage(image.getWidth(null), image.getHeight(null),
                              BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = toStore.createGraphics();
        Composite comp =
            AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g2d.setComposite(comp);
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        return toStore;
    }

    /**
     * Sharpen the Image. Returns the sharpened version of image.
     *
     * @param inImage the image to be sharpened
     * @return a BufferedImage with the sharpened result.
     */
    public BufferedImage sharpen(BufferedImage inImage) {
        // The weights sum to 1 (9 minus 8), so flat regions keep their values while differences
        // from the eight neighbours are amplified.
        float[] data = {
            -1, -1, -1,
            -1,  9, -1,
            -1, -1, -1
        };
        Kernel kernel = new Kernel(3, 3, data);
        // EDGE_NO_OP copies the one-pixel border unchanged, because the 3x3 kernel cannot be
        // centred there.
        ConvolveOp convolve = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP,
                                             null);
        // The destination is an RGB copy of the input, so the result is TYPE_INT_RGB; unlike the
        // other helpers, this method needs an ImageModifier instance.
        return convolve.filter(inImage, toBuffered(inImage));
    }

    /**
     * Creates an RGB image from the specified CMYK raster
     */
    public static BufferedImage createJPEG4(Raster raster) {
        int w = raster.getWidth();
        int h = raster.getHeight();
        byte[] rgb = new byte[w * h * 3];

        // Bands 0 to 3 are read as C, M, Y and K, and the arithmetic below assumes samples in
        // 0..255.
        int[] C = raster.getSamples(0, 0, w, h, 0, (int[]) null);
        int[] M = raster.getSamples(0, 0, w, h, 1, (int[]) null);
        int[] Y = raster.getSamples(0, 0, w, h, 2, (int[]) null);
        int[] K = raster.getSamples(0, 0, w, h, 3, (int[]) null);

        for (int i = 0, imax = C.length, base = 0; i < imax; i++, base += 3) {
            // Each sample is inverted, and each output channel becomes 255 minus min(255, channel
            // * k/255 + k). All samples at 255 give 255, while all samples at 0 give 510, capped
            // to 255, so 0.
            int c = 255 - C[i];
            int m = 255 - M[i];
            int y = 255 - Y[i];
            int k = 255 - K[i];

            float kk = (k / 255f);

            // Values from 0 to 255 are stored as signed bytes and read back as unsigned by the
            // byte-based colour model below.
            rgb[base] = (byte) (255 - Math.min(255, (c * kk + k)));
            rgb[base + 1] = (byte) (255 - Math.min(255, (m * kk + k)));
            rgb[base + 2] = (byte) (255 - Math.min(255, (y * kk + k)));
        }

        // The bytes are wrapped as a three-band interleaved raster with a row stride of w*3, a
        // pixel stride of 3 and bands at offsets 0, 1 and 2 for red, green and blue.
        raster =
            Raster.createInterleavedRaster(new DataBufferByte(rgb,
                                                              rgb.length), w,
                                           h, w * 3, 3, new int[] { 0, 1, 2 },
                                           null);

        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);

        ColorModel cm =
            new ComponentColorModel(cs, false, true, Transparency.OPAQUE,
                                    java.awt.image.DataBuffer.TYPE_BYTE);

        // The cast holds because createInterleavedRaster returns a WritableRaster, which this
        // constructor requires.
        return new BufferedImage(cm, (WritableRaster) raster, true, null);
    }
}
