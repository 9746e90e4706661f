/*
 * Shows a chart in its own non-resizable 800 by 550 window that the constructor centers and makes
 * visible, so creating it is enough to display it.
 */
package de.garvirel.pleasure.accounting.accountview.chart;

import de.garvirel.util.AppUtilities;

import java.awt.Dimension;

import javax.swing.JFrame;

public class ZoomedChartFrame extends JFrame {

	public ZoomedChartFrame(AbstractAccountChart c, String title) {
		
		c.setSize(new Dimension(750, 500));
		
		setTitle(title);
		
		setContentPane(c);
		
		setSize(800, 550);
		setResizable(false);
		
		AppUtilities.centerWindowOnScreen(this);

		setVisible(true);
	}
}
