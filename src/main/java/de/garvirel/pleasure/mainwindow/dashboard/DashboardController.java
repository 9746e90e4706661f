/*
 * Lazily created single instance that builds one DashboardView and passes on its launch preference
 * and root component.
 */
package de.garvirel.pleasure.mainwindow.dashboard;

import javax.swing.JComponent;

public class DashboardController {
	private static DashboardController instance;
	/**
	 * The view, with its modules and update timer, is built when the instance is first created.
	 */
	private DashboardView view = new DashboardView();
	
	public static DashboardController getInstance() {
		if (instance == null)
			instance = new DashboardController();
		
		return instance;
	}
	
	public boolean showAtLaunch() {
		return view.showAtLaunch();
	}
	
	private DashboardController() { }
	
	public JComponent getView() {
		return view.getView();
	}
}
