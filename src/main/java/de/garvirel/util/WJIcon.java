/*
 * Creates Swing icons from file names or URLs. When retinafy is requested and
 * AppUtilities.isRetina reports a scale of 2, "@2x" is inserted before the extension and the image
 * is wrapped in RetinaIcon. Otherwise a plain ImageIcon is returned.
 */
package de.garvirel.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class WJIcon {
	private static URL add2xAtTheEndOfURL(URL url) {
		String path = url.toExternalForm();

		path = add2xAtTheEndOfPath(path);

		// If the changed text is not a valid URL, the stack trace is printed and the original URL
		// is returned.
		try {
			url = new URL(path);
		} catch (MalformedURLException exc) {
			exc.printStackTrace();
		}

		return url;
	}

	private static String add2xAtTheEndOfPath(String path) {
		String filename = path.substring(0, path.lastIndexOf('.'));
		String suffix = path.substring(path.lastIndexOf('.'), path.length());

		return filename + "@2x" + suffix;
	}

	public static Icon getIcon(String fileName) {
		return getIcon(fileName, false);
	}

	public static Icon getIcon(String fileName, boolean retinafy) {
		if (retinafy && AppUtilities.isRetina()) {
			String hiresFileName = add2xAtTheEndOfPath(fileName);
			Image img = Toolkit.getDefaultToolkit().createImage(hiresFileName);
			return new RetinaIcon(img);

		} else {
			return new ImageIcon(fileName);
		}
	}

	public static Icon getIcon(URL url) {
		return getIcon(url, false);
	}

	public static Icon getIcon(URL url, boolean retinafy) {
		if (retinafy && AppUtilities.isRetina()) {
			URL hiresURL = add2xAtTheEndOfURL(url);
			Image img = Toolkit.getDefaultToolkit().createImage(hiresURL);
			return new RetinaIcon(img);

		} else {
			return new ImageIcon(Toolkit.getDefaultToolkit().createImage(url));
		}
	}
}
