/*
 * Keeps one static ResourceLoader, with its icon cache, shared by the whole program, and forwards
 * class-loader access to it.
 */
package de.garvirel.util;

public class WJResources {
	private static ResourceLoader loader = new ResourceLoader();

	public static ResourceLoader getLoader() {
		return loader;
	}

	public static void setClassLoader(ClassLoader cl) {
		loader.setClassLoader(cl);
	}

	public static ClassLoader getClassLoader() {
		return loader.getClassLoader();
	}
}
