/*
 * Lists available web shop transfers in a dashboard panel, refreshes them on a timer and starts an
 * import when one is clicked. update() starts the timer once, and each tick calls refreshData(),
 * which fetches the transfers and replaces the list data. A click downloads the transfer on a
 * background thread and hands it to WebImportController, whose finish event triggers one more
 * refresh.
 */
package de.garvirel.pleasure.plugin.impl.pommerland.webshop;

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

public class WebShopDashboardModule extends
		AbstractDashboardModule<TransferPreviewModel> {

	/**
	 * Created lazily by getExecutor and reused, so clicks are handled one at a time in order.
	 */
	private ExecutorService executor;

	private Timer timer;
	
	/**
	 * Multiplied by 1000 for the timer period: 120 seconds gives 120000 ms.
	 */
	private int refreshSeconds = 2 * 60;

	@Override
	public String getTitle() {
		return "WebShop Bestellungen";
	}

	@Override
	public Icon getIcon() {
		return new ImageIcon(AbstractWebDataService.class
				.getResource("order_import.png"));
	}

	@Override
	public ListCellRenderer getListCellRenderer() {
		return new ImportListCellRenderer();
	}

	@Override
	public void handleClick(final TransferPreviewModel model) {
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				WebDataService service = new WebDataService();
				Document xmlData = service.downloadData(model);
				// A null document starts no import and no refresh.
				if (xmlData != null) {
					WebImportModel importModel = new WebImportModel(model
							.getID(), xmlData);
					WebImportController importController = new WebImportController(
							importModel);
					importController.setListener(new ProcessAdapter() {
						@Override
						public void processFinished(ProcessEvent e) {
							// A separate one-shot thread runs the refresh so the finishing import
							// thread does not wait for it; shutdown lets that thread end once its
							// task is done.
							ExecutorService refresher = Executors.newSingleThreadExecutor();
							refresher.execute(
									new Runnable() {
										@Override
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

	@Override
	public void update() {
		// Later calls do nothing once the timer exists; the first refresh comes one second after
		// the first call, then every refreshSeconds.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					refreshData();
				}
			}, 1000L, refreshSeconds * 1000);
		}
	}

	/**
	 * Synchronized because the timer thread and post-import threads can both call it.
	 */
	private synchronized void refreshData() {
		WebDataService service = new WebDataService();
		setListData(service.getAvailableTransfers());
	}

	private ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	private class ImportListCellRenderer extends
			DefaultDashboardListCellRenderer {

		private ImportListCellRenderer() {
			super(false);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			TransferPreviewModel model = (TransferPreviewModel) value;

			dateLabel.setText(model.getDate());

			infoLabel.setText(model.getTitle());

			dateLabel.setForeground(isSelected ? GUI.LINK_COLOR
					: DashboardView.LABEL_COLOR);
			infoLabel.setForeground(isSelected ? GUI.LINK_COLOR
					: DashboardView.DARK_LABEL_COLOR);

			return panel;
		}
	}
}
