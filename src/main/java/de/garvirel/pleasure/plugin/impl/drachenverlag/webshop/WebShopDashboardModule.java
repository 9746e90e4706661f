/*
 * Shows the web-shop transfers available for import as a dashboard list and starts an import when
 * one is clicked. The first call to update() starts a timer that refreshes the list after one
 * second and then every refreshSeconds. A click downloads the transfer's data on a background
 * executor, wraps it in a WebImportModel and passes it to a WebImportController. When that import
 * finishes, the list is refreshed once more.
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;
import de.garvirel.pleasure.mainwindow.dashboard.module.AbstractDashboardModule;
import de.garvirel.pleasure.mainwindow.dashboard.module.DefaultDashboardListCellRenderer;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;
import de.garvirel.pleasure.plugin.webshop.TransferPreviewModel;

import java.awt.Component;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.dom4j.Document;

public class WebShopDashboardModule extends AbstractDashboardModule<TransferPreviewModel> {

	/**
	 * Created lazily in getExecutor; with a single thread, clicks are handled one after another in
	 * click order.
	 */
	private ExecutorService executor;

	private Timer timer;
	/**
	 * Given in seconds and multiplied by 1000 for the timer, so 120 becomes a period of 120000 ms.
	 */
	private int refreshSeconds = 120;
	
	private WebShopSettings settings;

	public WebShopDashboardModule(WebShopSettings settings) {
		this.settings = settings;
	}

	
	public String getTitle() {
		return "WebShop " + settings.getTitle();
	}

	public Icon getIcon() {
		return new ImageIcon(AbstractWebDataService.class.getResource("order_import.png"));
	}

	public ListCellRenderer getListCellRenderer() {
		return new ImportListCellRenderer();
	}

	public void handleClick(final TransferPreviewModel model) {
		getExecutor().execute(new Runnable() {
			public void run() {

				// holt die relevanten Daten
				Document xmlData =  settings.getService().downloadData(model);

				// A null download ends the task without an import or message.
				if (xmlData != null) {
					// interne Repräsentation des Imports + delegiere an Controller
					WebImportModel importModel = new WebImportModel(model.getID(), xmlData);

					WebImportController importController = new WebImportController(settings, importModel);

					importController.setListener(new ProcessAdapter() {
						public void processFinished(ProcessEvent e) {
							// reload
							ExecutorService refresher = Executors.newSingleThreadExecutor();
							refresher.execute(new Runnable() {
								public void run() {
									refreshData();
								}
							});
							refresher.shutdown();
						}
					});
				}
			}
		});
	}

	public void update() {
		// startet beim ersten Aufruf das periodische Neuladen der Liste
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					refreshData();
				}
			}, 1000, refreshSeconds * 1000);
		}
	}

	/**
	 * Synchronized on the module, so timer refreshes and post-import refreshes never fetch and set
	 * data at the same time.
	 */
	private synchronized void refreshData() {
		setListData(settings.getService().getAvailableTransfers());
	}

	private ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	private class ImportListCellRenderer extends DefaultDashboardListCellRenderer {

		private ImportListCellRenderer() {
			super(false);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The cast assumes every list entry is a TransferPreviewModel; selected entries are
			// drawn in the link color.
			TransferPreviewModel model = (TransferPreviewModel) value;

			dateLabel.setText(model.getDate());
			infoLabel.setText(model.getTitle());

			dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
			infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
			
			return panel;
		}
	}
}
