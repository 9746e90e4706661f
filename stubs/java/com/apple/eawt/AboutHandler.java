/*
 * Stand-in for Apple's macOS-only com.apple.eawt API (no artifact on Maven Central serves it).
 * Written from its one caller, OSXApplicationHandler; the events are those of java.awt.desktop.
 */
package com.apple.eawt;

import java.awt.desktop.AboutEvent;

public interface AboutHandler {
	void handleAbout(AboutEvent event);
}
