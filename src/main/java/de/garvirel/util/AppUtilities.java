/*
 * Collects static desktop helpers for Swing programs: platform checks, look and feel, file-size
 * text, window placement, and handing files, URLs or mail addresses to the operating system.
 * execNativeOpenFile tries java.awt.Desktop by reflection and falls back to execNativeSystemCall.
 * openURL and openMail also go through execNativeSystemCall, which picks its command from
 * isMacOSX.
 */
package de.garvirel.util;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppUtilities {
	private static DecimalFormat fileSizeFormat = new DecimalFormat("#0.#");
	private static Log log = LogFactory.getLog(AppUtilities.class);

	public static int getMenuShortcut() {
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	}

	/**
	 * Reads the private "scale" field of the default screen device by reflection. Only an Integer
	 * equal to 2 counts, and any exception, such as a device class without that field, leaves the
	 * result false.
	 */
	public static boolean isRetina() {
		boolean isRetina = false;

		GraphicsDevice graphicsDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		try {
			Field field = graphicsDevice.getClass().getDeclaredField("scale");

			if (field != null) {
				field.setAccessible(true);
				Object scale = field.get(graphicsDevice);

				if (scale instanceof Integer && ((Integer) scale).intValue() == 2) {
					isRetina = true;
				}
			}
		} catch (Exception ignore) {
		}

		return isRetina;
	}

	/**
	 * Thresholds are decimal but divisors are binary: 1500 gives 1500/1024 = 1.46, shown as "1.5
	 * KB"; 999 gives "999 B"; 1000 gives 0.98, shown as "1 KB". The decimal separator follows the
	 * default locale.
	 */
	public static String getFileSizeString(long size) {
		String out;

		if (size >= 1000000) out = fileSizeFormat.format(size / (1024.0 * 1024.0))
				+ " MB";
		else if (size >= 1000) out = fileSizeFormat.format(size / 1024.0) + " KB";
		else out = fileSizeFormat.format(size) + " B";

		return out;
	}

	/**
	 * Tries the platform's own look and feel, then the cross-platform one. If both fail, only a
	 * console message is printed and the current look and feel stays.
	 */
	public static void setLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception exc1) {
			try {
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			} catch (Exception exc2) {
				System.out.println("Could not set of my preferred L&Fs!");
			}
		}
	}

	/**
	 * True when the mrj.version property exists or os.name is exactly "Mac OS X".
	 */
	public static boolean isMacOSX() {
		if (System.getProperty("mrj.version") != null) return true;
		if ("Mac OS X".equals(System.getProperty("os.name"))) return true;

		return false;
	}

	/**
	 * A null file is ignored. Desktop is reached by reflection, so any failure, including a
	 * missing class or an error from open, is logged and the absolute path is handed to
	 * execNativeSystemCall.
	 */
	public static void execNativeOpenFile(File file) {
		if (file != null) {
			try {
				Class desktopClass = Class.forName("java.awt.Desktop");
				Method instanceGetter = desktopClass.getMethod("getDesktop");
				Object instance = instanceGetter.invoke(null, null);
				Method openMethod = desktopClass.getMethod("open", File.class);
				openMethod.invoke(instance, file);
			} catch (Exception exc) {
				log.error("failed to use 1.6 Desktop class", exc);

				String fileName = file.getAbsolutePath();
				execNativeSystemCall(fileName);
			}
		}
	}

	/**
	 * Any platform other than Mac is treated as Windows and opened with "rundll32 url.dll,FileProtocolHandler".
	 * Failures are logged, never thrown.
	 */
	public static void execNativeSystemCall(String s) {
		try {
			if (AppUtilities.isMacOSX()) {
				String[] cmd = new String[] { "open", s };
				Runtime.getRuntime().exec(cmd);
			} else {
				String[] cmd = new String[] { "rundll32", "url.dll,FileProtocolHandler", s };
				Runtime.getRuntime().exec(cmd);
			}
		} catch (Exception exc) {
			log.fatal("unable to open", exc);
			exc.printStackTrace();
		}
	}

	public static void openMail(String mailAddress) {
		String call = "mailto:" + mailAddress;
		AppUtilities.execNativeSystemCall(call);
	}

	public static void openURL(String url) {
		AppUtilities.execNativeSystemCall(url);
	}

	/**
	 * Positioning runs later on the event thread, so the window size is read then, not at call
	 * time. A 1920x1080 screen and an 800x600 window give (560, 240); a window larger than the
	 * screen gets negative coordinates.
	 */
	public static void centerWindowOnScreen(final Window frame) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
				Double screenwidth = screensize.getWidth();
				Double screenheight = screensize.getHeight();

				int xpos = (screenwidth.intValue() - frame.getWidth()) / 2;
				int ypos = (screenheight.intValue() - frame.getHeight()) / 2;

				frame.setLocation(xpos, ypos);
			}
		});
	}

	/**
	 * Returns the first active frame in Frame.getFrames order, or null when none is active.
	 */
	public static Frame getFrontFrame() {
		Frame[] frames = Frame.getFrames();

		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isActive()) return frames[i];
		}
		return null;
	}
}
