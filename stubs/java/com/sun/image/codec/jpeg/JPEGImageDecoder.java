/*
 * Stand-in for the JDK-internal com.sun.image.codec.jpeg codec, removed from the JDK long ago and
 * served by no registry. Written from its one caller, util/ImageTools.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {
	BufferedImage decodeAsBufferedImage() throws IOException;
}
