/*
 * Dashboard list of one shop's pending transfers. update starts a timer that reloads the list from
 * the shop's data service. Clicking an entry downloads that transfer's XML in the background,
 * builds a WebImportModel and opens the import dialog through WebImportController. When the import
 * finishes, the list is reloaded once more on a short-lived thread.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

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

/**
 * Dashboard-Modul fuer den WebShop-Import
 */
public class WebShopDashboardModule extends AbstractDashboardModule<TransferPreviewModel>
{
	private ExecutorService executor;
	
	private Timer timer;
	/**
	 * The timer multiplies this by 1000, giving 120000 ms between reloads.
	 */
	private int refreshSeconds = 120;
	
	private WebShopSettings settings;
	
	public WebShopDashboardModule(WebShopSettings settings)
	{
		this.settings = settings;
	}

	public String getTitle()
	{
		return "WebShop " + settings.getTitle();
	}
	
	public Icon getIcon()
	{
		// The icon is resolved relative to AbstractWebDataService's package, not this class's
		// package.
		return new ImageIcon(AbstractWebDataService.class.getResource("order_import.png"));
	}

	public ListCellRenderer getListCellRenderer()
	{
		return new ImportListCellRenderer();
	}

	public void handleClick(final TransferPreviewModel model)
	{
		// A single-thread executor runs the work, so clicks queue and download one after another
		// off the event thread. A null download does nothing at all.
		getExecutor().execute(
			new Runnable()
			{
				public void run()
				{
					// XML-Daten anfordern
					Document xmlData = settings.getService().downloadData(model);
					if (xmlData != null)
					{	
						// ImportModel bauen
						WebImportModel importModel = new WebImportModel(model.getID(), xmlData);	

						// Controller bauen
						WebImportController importController = new WebImportController(settings, importModel);
						
						// neue Daten nach der Verarbeitung holen
						importController.setListener(
							new ProcessAdapter()
							{
								@Override
								public void processFinished(ProcessEvent e)
								{
									// processFinished is called on the import runner's thread. The
									// refresh gets its own thread, and shutdown still lets this
									// one queued task complete.
									ExecutorService refresher = Executors.newSingleThreadExecutor();
									refresher.execute(
										new Runnable()
										{
											public void run()
											{
												refreshData();
											}
										}
									);
									refresher.shutdown();
								}
							}
						);
					}
				}
			}
		);
	}

	public void update()
	{
		// Only the first call starts the timer; later calls do nothing. The first reload comes
		// after 1000 ms, then one every refreshSeconds.
		if (timer == null)
		{
			// automatische Aktualisierung der Daten
			timer = new Timer();									
			timer.schedule(
				new TimerTask()
				{
					@Override
					public void run()
					{
						refreshData();
					}
				}, 1000, refreshSeconds * 1000
			);							
		}
	}
	
	/**
	 * Synchronized because the timer thread and post-import refresh threads can call this at the
	 * same time. Each call replaces the whole list with the service's current transfers.
	 */
	private synchronized void refreshData()
	{
		setListData(settings.getService().getAvailableTransfers());
	}

	private ExecutorService getExecutor()
	{
		// Created on the first click and reused for all later clicks.
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}

	/**
	 * Zellendarsteller fuer Transfer-Modelle
	 */
	private class ImportListCellRenderer extends DefaultDashboardListCellRenderer
	{	
		private ImportListCellRenderer()
		{
			super(false);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The list holds only TransferPreviewModel values. The inherited labels and panel are
			// reused for every cell; only text and colours change.
			TransferPreviewModel model = (TransferPreviewModel) value;

			dateLabel.setText(model.getDate());
			infoLabel.setText(model.getTitle());

			dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
			infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
			
			return panel;
		}
	}
}
