/*
 * Stand-in for Apple's macOS-only com.apple.eawt.Application (no artifact on Maven Central serves it).
 * Written from its one caller, OSXApplicationHandler, which finds these methods by reflection.
 * The macOS host is not rebuilt: the handlers are kept and handed on to java.awt.Desktop where
 * the platform supports the action, and otherwise stay unused.
 */
package com.apple.eawt;

import java.awt.Desktop;

public class Application {
	private static Application application;

	private AboutHandler aboutHandler;
	private QuitHandler quitHandler;
	private PreferencesHandler preferencesHandler;
	private OpenFilesHandler openFilesHandler;

	public static synchronized Application getApplication() {
		if (application == null) {
			application = new Application();
		}
		return application;
	}

	private static Desktop desktopFor(Desktop.Action action) {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action)) {
			return Desktop.getDesktop();
		}
		return null;
	}

	public void setAboutHandler(AboutHandler handler) {
		aboutHandler = handler;
		Desktop desktop = desktopFor(Desktop.Action.APP_ABOUT);
		if (desktop != null) {
			desktop.setAboutHandler(handler == null ? null : handler::handleAbout);
		}
	}

	public void setQuitHandler(QuitHandler handler) {
		quitHandler = handler;
		Desktop desktop = desktopFor(Desktop.Action.APP_QUIT_HANDLER);
		if (desktop != null) {
			desktop.setQuitHandler(handler == null ? null : handler::handleQuitRequestWith);
		}
	}

	public void setPreferencesHandler(PreferencesHandler handler) {
		preferencesHandler = handler;
		Desktop desktop = desktopFor(Desktop.Action.APP_PREFERENCES);
		if (desktop != null) {
			desktop.setPreferencesHandler(handler == null ? null : handler::handlePreferences);
		}
	}

	public void setOpenFileHandler(OpenFilesHandler handler) {
		openFilesHandler = handler;
		Desktop desktop = desktopFor(Desktop.Action.APP_OPEN_FILE);
		if (desktop != null) {
			desktop.setOpenFileHandler(handler == null ? null : handler::openFiles);
		}
	}
}
