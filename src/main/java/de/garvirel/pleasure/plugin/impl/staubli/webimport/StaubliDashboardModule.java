/*
 * Dashboard module that lists web signups waiting for import. A timer reloads the list from the
 * web data service every refreshSeconds and puts the count into the title. Clicking an entry loads
 * its full import data on a single worker thread and hands it to an import controller. When that
 * import finishes, the list is refreshed again.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;
import de.garvirel.pleasure.mainwindow.dashboard.module.AbstractDashboardModule;
import de.garvirel.pleasure.mainwindow.dashboard.module.DefaultDashboardListCellRenderer;

import java.awt.Component;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class StaubliDashboardModule 
		extends AbstractDashboardModule<TransferPreviewModel> {
	
	private ExecutorService executor;
	private Timer timer;
	/**
	 * Refresh period in seconds; update multiplies it by 1000, giving 120000 ms.
	 */
	private int refreshSeconds = 120;
	/**
	 * Rewritten by refreshData with the current count, so getTitle reflects the last refresh.
	 */
	private String title = "Web-Anmeldungen";

	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public Icon getIcon() {
		return new ImageIcon(getClass().getResource("order_import.png"));
	}
	
	@Override
	public ListCellRenderer getListCellRenderer() {
		return new ImportListCellRenderer();
	}
	
	@Override
	public void handleClick(TransferPreviewModel model) {
		// Loads run on one shared worker thread, so clicks are handled one after another, in
		// order, off the calling thread.
		getExecutor().execute(new WebDataLoader(model));
	}
	
	@Override
	public void update() {
		// The timer is created on the first update only, and later calls do nothing; it first
		// refreshes after one second, then every refreshSeconds seconds.
		if(timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					refreshData();
				}
			}, 1000, refreshSeconds*1000);
		}
	}
	
	/**
	 * Synchronized because both the timer thread and the refresh started after an import call it.
	 * For example, 3 transfers give "Web-Anmeldungen (3)" and none gives "keine Web-Anmeldungen".
	 */
	private synchronized void refreshData() {
		WebDataService service = new WebDataService();
		List<TransferPreviewModel> transfers = service.getAvailableTransfers();
		if(transfers.size() == 0) {
			title = "keine Web-Anmeldungen";
		} else {
			title = "Web-Anmeldungen ("+transfers.size()+")";
		}
		setListData(transfers);
	}
	
	private ExecutorService getExecutor() {
		if(executor == null) {
			// Created on the first click and reused for every later one.
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
	
	private class ImportListCellRenderer 
			extends DefaultDashboardListCellRenderer {

		private ImportListCellRenderer() {
			super(false);
		}

		public Component getListCellRendererComponent(JList list, 
				Object value, 
				int index, 
				boolean isSelected, 
				boolean cellHasFocus
		) {
			// Every list value must be a TransferPreviewModel; a selected row shows both labels in
			// the link color.
			TransferPreviewModel model = (TransferPreviewModel) value;
			dateLabel.setText(model.getDate());
			infoLabel.setText(model.getTitle());
			
			dateLabel.setForeground(isSelected 
					? GUI.LINK_COLOR
					: DashboardView.LABEL_COLOR
			);
			infoLabel.setForeground(isSelected 
					? GUI.LINK_COLOR
					: DashboardView.DARK_LABEL_COLOR
			);

			return panel;
		}
	}

	/**
	 * Fetches the full import data for one preview entry; if the service returns null, nothing
	 * else happens.
	 */
	private class WebDataLoader
			implements Runnable {

		private TransferPreviewModel model;

		private WebDataLoader(TransferPreviewModel m) {
			model = m;
		}

		public void run() {
			WebDataService service = new WebDataService();
			WebImportModel importModel = service.getModel(model);
			if (importModel != null) {

				WebImportController importController 
					= new WebImportController(importModel);
				// When the import finishes, a fresh single-thread executor runs refreshData. It is
				// shut down right after the task is submitted, which lets that task complete
				// before its thread ends.
				importController.setListener(new ProcessAdapter() {
					@Override
					public void processFinished(ProcessEvent e) { 
						// refresh import list
						ExecutorService refresher = Executors.newSingleThreadExecutor();
						refresher.execute(
								new Runnable() {
									public void run() {
										refreshData();
									}
								}
						);
						refresher.shutdown();
					}
				});
			}
		}
	}

}
