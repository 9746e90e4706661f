/*
 * Base panel for the account charts: holds the statement they draw, repaints whenever it is
 * replaced, and prefers 450 by 200 pixels.
 */
package de.garvirel.pleasure.accounting.accountview.chart;

import de.garvirel.pleasure.accounting.AccountStatement;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class AbstractAccountChart extends JPanel {

	protected AccountStatement accountStatement = null;
	
	public AbstractAccountChart() {
		setPreferredSize(new Dimension(450, 200));
	}
	
	public void setAccount(AccountStatement m) {
		accountStatement = m;
		repaint();
	}
	
	public abstract String getTitle();
}
