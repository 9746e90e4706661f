/*
 * Encodes BufferedImages as JPEG at a set compression quality, either into a byte array or into a
 * file. write leaves the encoding to toByteArray and only copies its bytes to disk, so both paths
 * share the same encoder settings.
 */
package de.garvirel.util.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JPEGWriter {

    private Log log = LogFactory.getLog(getClass());
    /**
     * Quality in ImageIO's 0 to 1 range, 0.95 unless the float constructor sets it; higher values
     * keep more detail and give larger files.
     */
    private float compressionQuality = 0.95f;

    public JPEGWriter() {
    }

    public JPEGWriter(float f) {
        this.compressionQuality = f;
    }

    public byte[] toByteArray(BufferedImage image) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Iterator<ImageWriter> iterator = ImageIO.getImageWritersBySuffix("jpeg");
            // Takes the first writer registered for the jpeg suffix; next() throws
            // NoSuchElementException when there is none.
            ImageWriter imageWriter = iterator.next();
            JPEGImageWriteParam imageWriteParam = new JPEGImageWriteParam(Locale.getDefault());
            // setCompressionQuality accepts a value only in explicit mode, so this call has to
            // come first.
            imageWriteParam.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
            imageWriteParam.setCompressionQuality(compressionQuality);
            IIOImage iioImage = new IIOImage(image, null, null);
            ImageOutputStream imgOutSt = ImageIO.createImageOutputStream(bos);
            imageWriter.setOutput(imgOutSt);
            imageWriter.write(null, iioImage, imageWriteParam);
            imageWriter.dispose();
            imgOutSt.close();
        } catch (IOException exc) {
            // An I/O failure is only printed, and the method then returns whatever bytes were
            // written so far, possibly none.
            exc.printStackTrace();
        }
        return bos.toByteArray();
    }

    public void write(BufferedImage image, File destination) {
        log.info("writing file to " + destination.getAbsolutePath());
        try {
            // Errors from opening or writing are logged rather than thrown, and when encoding
            // produced no bytes the file is still created, empty.
            FileOutputStream fos = new FileOutputStream(destination);
            fos.write(toByteArray(image));
            fos.close();
        } catch (FileNotFoundException exc) {
            log.error("unable to create FileOutputStream", exc);
        } catch (IOException exc) {
            log.error("unable to write to FileOutputStream", exc);
        }
    }
}
