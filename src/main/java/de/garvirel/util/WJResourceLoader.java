package de.garvirel.util;

import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Resolves resource names relative to the package of the given class; a class without a package
 * throws.
 */
public class WJResourceLoader {
	private Package pkg;
	private String packagePath;
	private ClassLoader classLoader;

	public WJResourceLoader(Object parent) {
		this(parent.getClass());
	}

	public WJResourceLoader(Class parent) {
		pkg = parent.getPackage();
		packagePath = pkg.getName().replaceAll("\\.", "/");
		classLoader = parent.getClassLoader();
	}

	public Icon getIcon(String name) {
		return new ImageIcon(classLoader.getResource(getPath(name)));
	}

	public InputStream getStream(String name) {
		return classLoader.getResourceAsStream(getPath(name));
	}

	/**
	 * A leading "/" marks a path from the root and is removed; otherwise "x.png" in package a.b becomes "a/b/x.png".
	 */
	private String getPath(String name) {
		if (name.startsWith("/")) {
			return name.substring(1);
		} else {
			return packagePath + "/" + name;
		}
	}

}
