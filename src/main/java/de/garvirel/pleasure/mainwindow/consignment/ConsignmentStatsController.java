/*
 * Shows a customer's deliverable position reports for one selected year, loading them on
 * background threads. setCustomer listens for the customer's changes, fills the year list from its
 * procedure dates and calls reload, as do year changes and model changes. reload starts a
 * LoadThread now, or waits until the panel is shown if it is hidden. A shared generation counter
 * lets only the newest load hand its result to the ListController.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ConsignmentStatsController {
	private static final String ALL_YEARS = "Alle Jahre";
	private static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private JPanel view = new JPanel();
	private CustomerModel customer = null;
	/**
	 * Year passed to the report query; 0 when the selected entry is not a number, such as the
	 * all-years label.
	 */
	private int year = 0;
	private ModelChangeListener modelChangeListener;
	private ListController listController = new ListController(new YearListener());
	private boolean loadWhenGetsVisible = false;
	/**
	 * Bumped by each customer change and reload; a LoadThread publishes only if the value it
	 * captured still matches.
	 */
	private final AtomicInteger loadGeneration = new AtomicInteger();

	private class YearListener implements ListView.YearSelectionListener {
		@Override
		public void yearChanged(Integer newYear) {
			int oldYear = year;
			if (newYear != null) {
				year = newYear;
			} else {
				year = 0;
			}
			// Reloads only on a real change, so repeated events for the same year cause no extra
			// load.
			if (oldYear != year) {
				reload();
			}
		}
	}

	public ConsignmentStatsController() {
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setOpaque(false);
		tablePanel.add(listController.getTableView(), BorderLayout.CENTER);
		view.setLayout(new BorderLayout());
		view.setOpaque(false);
		view.add(tablePanel, BorderLayout.CENTER);
		view.setBorder(BorderFactory.createEmptyBorder(4, 10, 0, 4));
		view.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				// Runs the load that reload deferred while hidden; the flag is cleared first so
				// later show events don't load again.
				if (loadWhenGetsVisible) {
					loadWhenGetsVisible = false;
					new LoadThread().start();
				}
			}
		});
		modelChangeListener = new ModelChangeListener() {
			@Override
			public void modelChanged(ModelChangeEvent e) {
				reload();
			}
		};
	}

	public void createPDF() {
		listController.createPDF();
	}

	public synchronized void setCustomer(CustomerModel m) {
		if (customer != null) {
			customer.removeModelChangeListener(modelChangeListener);
		}
		customer = m;
		// Invalidates any load still running for the previous customer, while the null reports
		// clear the table at once.
		loadGeneration.incrementAndGet();
		listController.setPositionsReports(null, null);
		if (customer == null) {
			return;
		}
		customer.addModelChangeListener(modelChangeListener);
		List<String> years = new LinkedList<>();
		for (ProcedureModel model: customer.getProcedures()) {
			String year = yearFormat.format(model.getDate());
			if (!years.contains(year)) {
				years.add(year);
			}
		}
		// Sorting then reversing puts the newest year first: 2021, 2019, 2021 gives 2021, 2019.
		Collections.sort(years);
		Collections.reverse(years);
		// The all-years entry appears only with more than one year, so a single year 2020 lists
		// just 2020.
		if (years.size() > 1) {
			years.add(0, ALL_YEARS);
		}
		listController.setYearList(years);
		reload();
	}

	private void reload() {
		loadGeneration.incrementAndGet();
		if (view.isVisible()) {
			new LoadThread().start();
		} else {
			loadWhenGetsVisible = true;
		}
	}

	public JComponent getView() {
		return view;
	}

	private class LoadThread extends Thread {
		private final int generation = loadGeneration.get();

		@Override
		public void run() {
			if (customer != null) {
				System.out.println(getClass().getName() + " LoadThread after modelChanged");
				listController.setProgressVisible(true);
				AccountingTools tool = new AccountingTools();
				Collection<PositionReportModel> positionReports = tool.findDeliverablePositionReports(customer, year);
				// A newer reload or customer change since this thread was created makes this
				// result stale, so it is dropped.
				if (generation == loadGeneration.get()) {
					listController.setPositionsReports(positionReports, customer);
					listController.setProgressVisible(false);
				}
			}
		}
	}
}
