/*
 * Builds a tabbed statistics panel with an open-entry tab and three account charts, and keeps the
 * charts fed from one account statement. setModels swaps the statement, moving this listener from
 * the old statement to the new one, passes the customer to the open-entry controller and redraws.
 * Later change events from the statement redraw through the same update path. Clicking a chart
 * opens a larger copy in a dialog, built from the statement that is current at click time.
 */
package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.accounting.accountview.chart.AbstractAccountChart;
import de.garvirel.pleasure.accounting.accountview.chart.AnnualVolumeChart;
import de.garvirel.pleasure.accounting.accountview.chart.MonthlyVolumeChart;
import de.garvirel.pleasure.accounting.accountview.chart.SaldoChart;
import de.garvirel.pleasure.accounting.accountview.openentry.CustomerOpenEntryController;
import de.garvirel.pleasure.accounting.accountview.openentry.CustomerOpenEntryControllerImpl;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class StatsController implements ModelChangeListener {
	
	private JPanel view = new JPanel();
	
	private JTabbedPane tabPane = new JTabbedPane();
	private MonthlyVolumeChart monthlyVolumeChart 	= new MonthlyVolumeChart();
	private AnnualVolumeChart annualVolumeChart 	= new AnnualVolumeChart();
	private SaldoChart saldoChart 					= new SaldoChart();
	
	private AccountStatement accountStatement = null;
	
	/**
	 * Supplies the first tab; its title and view are read once in the constructor, and open-entry
	 * selection listeners are forwarded to it.
	 */
	private CustomerOpenEntryController customerOpenEntryController = new CustomerOpenEntryControllerImpl();
	
	public StatsController() {
		
		tabPane.addTab(customerOpenEntryController.getTitle(), 	customerOpenEntryController.getView());
		tabPane.addTab(monthlyVolumeChart.getTitle(), 			monthlyVolumeChart);
		tabPane.addTab(annualVolumeChart.getTitle(), 			annualVolumeChart);
		tabPane.addTab(saldoChart.getTitle(), 					saldoChart);
		
		// Alpha 0 makes this background fully transparent; together with setOpaque(false) the
		// parent shows through the tab pane.
		Color tc  = new Color(255, 255, 255, 0);
		tabPane.setOpaque(false);
		tabPane.setBackground(tc);
		
		view.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		view.setLayout(new BorderLayout());
		view.add(tabPane, BorderLayout.CENTER);
		view.setOpaque(false);
		
		// The cursor and click listeners go only to the three embedded charts, not to the
		// open-entry tab.
		prepareChartsForZooming();
	}
	
	public void addOpenEntrySelectionListener(OpenEntrySelectionListener listener) {
		customerOpenEntryController.addOpenEntrySelectionListener(listener);
	}
	
	/**
	 * Either argument may be null. A null statement leaves the charts without data and makes chart
	 * clicks do nothing. Unregistering from the old statement first stops it from still triggering
	 * redraws after a switch.
	 */
	public void setModels(CustomerModel customer, AccountStatement a) {
		if(accountStatement != null)
			accountStatement.removeModelChangeListener(this);
		accountStatement = a;
		if(accountStatement != null)
			accountStatement.addModelChangeListener(this);
		
		customerOpenEntryController.setCustomer(customer);
		
		update();
	}
	
	public void modelChanged(ModelChangeEvent e) {
		update();
	}
	
	public JComponent getView() {
		return view;
	}
	
	private void prepareChartsForZooming() {
		Image zoomImg = WJResources.getLoader().getImage("images/cursor/zoomin.png");
		Cursor zoomCursor = Toolkit.getDefaultToolkit().createCustomCursor(zoomImg, new Point(0,0), "zoomin");
		
		annualVolumeChart.setCursor(zoomCursor);
		monthlyVolumeChart.setCursor(zoomCursor);
		saldoChart.setCursor(zoomCursor);
		
		annualVolumeChart.addMouseListener(new AnnualMouseListener());
		monthlyVolumeChart.addMouseListener(new MonthlyMouseListener());
		saldoChart.addMouseListener(new SaldoMouseListener());
	}
	
	/**
	 * Each call opens a new modeless dialog owned by the main frame, with c as its whole content
	 * at 800 by 550 pixels. A Swing component has only one parent, so passing a tab chart here
	 * would pull it out of the tab pane.
	 */
	private void showDialog(AbstractAccountChart c) {
		JDialog dlg = new JDialog(Application.getMainFrame().getFrame());
		dlg.setTitle(c.getTitle());
		dlg.setContentPane(c);
		dlg.setSize(800, 550);
		AppUtilities.centerWindowOnScreen(dlg);
		dlg.setVisible(true);
	}
	
	/**
	 * Hands the current statement, possibly null, to all three tab charts; each stores it and
	 * repaints.
	 */
	private void update() {
		monthlyVolumeChart.setAccount(accountStatement);
		annualVolumeChart.setAccount(accountStatement);
		saldoChart.setAccount(accountStatement);
	}
	
	/**
	 * Each listener builds a fresh chart of its own type, so the tab chart stays in place; clicks
	 * while no statement is set are ignored.
	 */
	private class AnnualMouseListener extends MouseAdapter {
		
		public void mouseClicked(MouseEvent e) {
			if(accountStatement != null) {
				AnnualVolumeChart chart = new AnnualVolumeChart();
				chart.setAccount(accountStatement);
				showDialog(chart);
			}
		}
	}
	
	private class MonthlyMouseListener extends MouseAdapter {
		
		public void mouseClicked(MouseEvent e) {
			if(accountStatement != null) {
				MonthlyVolumeChart chart = new MonthlyVolumeChart();
				chart.setAccount(accountStatement);
				showDialog(chart);
			}
		}
	}
	
	private class SaldoMouseListener extends MouseAdapter {
		
		public void mouseClicked(MouseEvent e) {
			if(accountStatement != null) {
				SaldoChart chart = new SaldoChart();
				chart.setAccount(accountStatement);
				showDialog(chart);
			}
		}
	}
}
