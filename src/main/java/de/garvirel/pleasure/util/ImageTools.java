/*
 * Static image helpers with no shared state: reading a file into bytes, decoding those bytes as
 * JPEG, sharpening with a 3x3 convolution, converting to gray, scaling to a target width, and
 * cropping a downscaled copy around its center. Each filter returns a new image and leaves its
 * input untouched.
 */
package de.garvirel.pleasure.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.imageio.stream.FileImageInputStream;

public class ImageTools {

	/**
	 * The weights sum to 1 (2 - 4·0.25), so flat areas keep their brightness; EDGE_NO_OP copies
	 * the one-pixel border unfiltered.
	 */
	public static BufferedImage sharpenLight(BufferedImage image) {
		float[] sharpKernel = { 
				0.0f, -0.25f, 0.0f,
				-0.25f, 2.0f, -0.25f, 
				0.0f, -0.25f, 0.0f };
		Kernel kernel = new Kernel(3,3,sharpKernel);
		BufferedImageOp sharpen = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
		return sharpen.filter(image, null);
	}

	/**
	 * Stronger neighbour weights than sharpenLight, but they still sum to 1 (3 - 4·0.5).
	 */
	public static BufferedImage sharpenMedium(BufferedImage image) {
		float[] sharpKernel = { 
				0.0f, -0.5f, 0.0f,
				-0.5f, 3.0f, -0.5f, 
				0.0f, -0.5f, 0.0f };
		Kernel kernel = new Kernel(3,3,sharpKernel);
		BufferedImageOp sharpen = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
		return sharpen.filter(image, null);
	}

	/**
	 * Scales the shorter side to 32 pixels, whatever crop size is requested, then centers the
	 * result on a croppedWidth x croppedHeight canvas.
	 */
	public static BufferedImage scaleAndCrop(Image image, int croppedWidth, int croppedHeight) {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		
		Image scaled;
		// -1 keeps the aspect ratio: a 200x100 image becomes 64x32.
		if (width > height)
			scaled = image.getScaledInstance(-1, 32, Image.SCALE_SMOOTH);
		else
			scaled = image.getScaledInstance(32, -1, Image.SCALE_SMOOTH);
		width = scaled.getWidth(null);
		height = scaled.getHeight(null);
		
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bufferedImage.createGraphics();
		g.drawImage(scaled, 0, 0, width, height, null);
		g.dispose();


		int startx = 0;
		int starty = 0;
		// A negative offset pushes the overflow off both edges: 64 wide into 32 gives startx
		// (32-64)/2 = -16, which shows the middle 32 columns.
		if (width > height)
			startx = (croppedWidth - width) / 2;
		else
			starty = (croppedHeight - height) / 2;

		BufferedImage outputImage = new BufferedImage(croppedWidth, croppedHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics2D = outputImage.createGraphics();
		graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		graphics2D.drawImage(bufferedImage, startx, starty, width, height, null);
		return outputImage;
	}

	/**
	 * Copies the file in 1 KB chunks; any IOException is printed and yields null.
	 */
	public static byte[] readImageFromFile(File fileName) {
		byte[] imageData = null;
		try {
			System.out.println("image to byte[]");
			FileImageInputStream input = new FileImageInputStream(fileName);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numBytesRead = 0;
			while ((numBytesRead = input.read(buf)) != -1) {
				output.write(buf, 0, numBytesRead);
			}
			imageData = output.toByteArray();
			output.close();
			input.close();
		} catch (IOException exc) {
			exc.printStackTrace();
			return null;
		}
		return imageData;
	}

	/**
	 * Accepts only JPEG data; a decode failure prints the stack trace and returns null.
	 */
	public static Image getImage(byte[] imageData) {
		ByteArrayInputStream bis = new ByteArrayInputStream(imageData, 0, imageData.length);
		JPEGImageDecoder dec = JPEGCodec.createJPEGDecoder(bis);
		try {
			return dec.decodeAsBufferedImage();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The result uses a gray color space; with a null destination the op creates the output image
	 * itself.
	 */
	public static BufferedImage toGrayscale(BufferedImage image) {
		ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
		ColorConvertOp op = new ColorConvertOp(cs, null);
		return op.filter(image, null);
	}

	// Creates a scaled Image
	public static BufferedImage scaleImage(Image image, int destinationWidth) {
		Date start = new Date();
		// Height uses the same factor to keep the aspect ratio: 800x600 at width 200 gives scale
		// 0.25 and 200x150, with sizes truncated to int.
		float scale = (float) destinationWidth / image.getWidth(null);
		float width = image.getWidth(null) * scale;
		float height = image.getHeight(null) * scale;

		// ARGB keeps the source's transparency; the elapsed time is printed to standard out.
		BufferedImage toStore = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = toStore.createGraphics();
		// we use the AffineTransform for rescaling
		AffineTransform xform = AffineTransform.getScaleInstance(scale, scale);
		g2d.drawImage(image, xform, null);
		g2d.dispose();
		Date end = new Date();
		long diff = end.getTime() - start.getTime();
		System.out.println(diff + "ms");
		return toStore;
	}

	// Creates a scaled Image
	public static BufferedImage scaleImage2(Image image, int destinationWidth) {
		Date start = new Date();
		float scale = (float) destinationWidth / image.getWidth(null);
		float width = image.getWidth(null) * scale;
		float height = image.getHeight(null) * scale;

		BufferedImage toStore = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = toStore.createGraphics();
		// Gives the same size as scaleImage, but draws to an explicit size with bilinear
		// interpolation instead of through a transform.
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(image, 0, 0, (int) width, (int) height, null);
		g2d.dispose();
		Date end = new Date();
		long diff = end.getTime() - start.getTime();
		System.out.println(diff + "ms");
		return toStore;
	}

	

}
