/*
 * Dashboard module listing the transfers that WebDataService offers. The first update() starts a
 * timer that reloads the list after one second and then every refreshSeconds. Clicking an entry
 * fetches its full data on a single background executor and opens a WebImportController. That
 * controller's finish callback reloads the list on a one-off thread. refreshData is synchronized,
 * so timer reloads and callback reloads never run at the same time.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;
import de.garvirel.pleasure.mainwindow.dashboard.module.AbstractDashboardModule;
import de.garvirel.pleasure.mainwindow.dashboard.module.DefaultDashboardListCellRenderer;

import java.awt.Component;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

@SuppressWarnings("unchecked")
class EngelShopDashboardModule extends AbstractDashboardModule<TransferPreviewModel>
{
	/**
	 * Created lazily by getExecutor and has one thread, so clicks are handled one at a time, in
	 * order.
	 */
	private ExecutorService executor;

	private Timer timer;
	
	/**
	 * Seconds between reloads; multiplied by 1000 for the Timer period, so 120 gives 120000 ms.
	 */
	private int refreshSeconds = 120;
	
	@Override
	public String getTitle()
	{
		return "WebShop Bestellungen";
	}
	
	@Override
	public Icon getIcon()
	{
		return new ImageIcon(getClass().getResource("order_import.png"));
	}
	
	@Override
	public ListCellRenderer getListCellRenderer()
	{
		return new ImportListCellRenderer();
	}
	
	private class ImportListCellRenderer extends DefaultDashboardListCellRenderer
	{
		private ImportListCellRenderer()
		{
			super(false);
		}
		
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			TransferPreviewModel model = (TransferPreviewModel)value;
			
			dateLabel.setText(model.getDate());
			infoLabel.setText(model.getTitle());
			
			dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
			infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
			
			return panel;
		}
	}
	
	public void handleClick(final TransferPreviewModel model)
	{
		// Runs off the caller's thread because getModel loads the transfer over HTTP. A null model
		// opens no view.
		getExecutor().execute(new Runnable()
		{
			public void run()
			{
				WebDataService service = new WebDataService();
				
				WebImportModel importModel = service.getModel(model);
				
				if (importModel != null)
				{
					WebImportController importController = new WebImportController(importModel);
					importController.setListener(new ProcessAdapter()
					{
						@Override
						public void processFinished(ProcessEvent event)
						{
							// A fresh single-thread executor runs one reload and is shut down at
							// once; shutdown still lets the queued task finish.
							ExecutorService service = Executors.newSingleThreadExecutor();
							service.execute(new Runnable()
							{
								public void run()
								{
									refreshData();
								}
							});
							service.shutdown();
						}
					});
				}
			}
		});
	}
	
	
	@Override
	public void update()
	{
		// Only the first call creates the timer; later calls do nothing, so timers never stack.
		if (timer == null)
		{
			timer = new Timer();
			
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					refreshData();
				}
			}, 1000, refreshSeconds * 1000);
		}
	}
	
	
	private synchronized void refreshData()
	{
		WebDataService service = new WebDataService();
		
		setListData(service.getAvailableTransfers());
	}
	
	private ExecutorService getExecutor()
	{
		if (executor == null)
		{
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
}
