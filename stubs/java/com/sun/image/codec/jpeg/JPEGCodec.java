/*
 * Stand-in for the JDK-internal com.sun.image.codec.jpeg codec, removed from the JDK long ago and
 * served by no registry. Written from its one caller, util/ImageTools; decoding is handed on to
 * javax.imageio.ImageIO.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {
	private JPEGCodec() {
	}

	public static JPEGImageDecoder createJPEGDecoder(InputStream in) {
		return () -> {
			// Decodes any ImageIO format, whereas the JDK codec took only JPEG.
			BufferedImage image = ImageIO.read(in);
			if (image == null) {
				throw new IOException("no readable image in the stream");
			}
			return image;
		};
	}
}
