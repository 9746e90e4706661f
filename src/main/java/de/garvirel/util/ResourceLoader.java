/*
 * Loads images, icons and streams by resource path, through the class loader when one is set and
 * as plain file paths otherwise. Icons are cached per key for the life of the loader. Keys listed
 * in retinaSet are passed to WJIcon with the high-resolution flag on. WJResources holds the shared
 * instance.
 */
package de.garvirel.util;

import java.awt.Image;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLoader {
	private HashSet<String> retinaSet = new HashSet<String>();
	private ClassLoader classLoader = null;
	private HashMap<String, Icon> cache = new HashMap<String, Icon>();

	public ResourceLoader() {
		retinaSet.add("images/toolbar2/add.png");
		retinaSet.add("images/toolbar2/trash.png");
		retinaSet.add("images/toolbar2/reload.png");
		retinaSet.add("images/toolbar2/back.png");
		retinaSet.add("images/toolbar2/next.png");
		retinaSet.add("images/toolbar2/duplicate.png");
		retinaSet.add("images/toolbar2/print.png");
		retinaSet.add("images/toolbar2/flag.png");
		retinaSet.add("images/toolbar2/ok.png");
		retinaSet.add("images/toolbar2/pen-mini.png");
		retinaSet.add("images/toolbar2/lock-mini.png");
		retinaSet.add("images/toolbar2/lock.png");
		retinaSet.add("images/toolbar2/options.png");
		// A HashSet keeps a single entry, so this repeated path adds nothing.
		retinaSet.add("images/toolbar2/options.png");
		retinaSet.add("images/toolbar2/search.png");
		retinaSet.add("images/toolbar2/list-condensed.png");
		retinaSet.add("images/toolbar2/list-details.png");
		retinaSet.add("images/toolbar2/lock-open.png");
		retinaSet.add("images/toolbar2/money.png");
		retinaSet.add("images/toolbar2/blocked.png");
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Changing the class loader does not clear the cache, so keys loaded before keep their earlier
	 * icons.
	 */
	public void setClassLoader(ClassLoader cl) {
		classLoader = cl;
	}

	/**
	 * Has no file fallback: a class loader must be set first, or this throws NullPointerException.
	 */
	public InputStream getStream(String name) {
		return classLoader.getResourceAsStream(name);
	}

	public Image getImage(String key) {
		ImageIcon icn;
		// Without a class loader, the key is read as a file path relative to the working
		// directory.
		if (classLoader == null) {
			icn = new ImageIcon(key);
		} else {
			icn = new ImageIcon(classLoader.getResource(key));
		}
		return icn.getImage();
	}

	public Icon getIcon(String key) {
		return getIcon(key, retinaSet.contains(key));
	}

	public Icon getIcon(String key, boolean retinafy) {
		// Allways Cache, quick access.
		Icon cached = cache.get(key);

		// The cache key ignores retinafy, so the first request for a key decides its variant. For
		// example, getIcon("x", true) followed by getIcon("x", false) returns the first icon.
		if (cached == null) {
			Icon icn;
			if (classLoader == null) {
				icn = WJIcon.getIcon(key, retinafy);
			} else {
				icn = WJIcon.getIcon(classLoader.getResource(key), retinafy);
			}

			cache.put(key, icn);

			return icn;
		} else {
			return cached;
		}
	}
}
