/*
 * Contract for a dashboard tile; DashboardView calls initialize before getView, then update every
 * ten seconds.
 */
package de.garvirel.pleasure.mainwindow.dashboard;

import javax.swing.JComponent;

public interface DashboardModule {
	JComponent getView();
	
	void update();
	
	void initialize();
	
	void deinitialize();
}
