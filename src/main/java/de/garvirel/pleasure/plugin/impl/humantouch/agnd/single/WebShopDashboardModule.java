/*
 * Dashboard module that polls the shop on a timer for pending transfers, shows their count in its
 * title and lists them. Clicking a transfer downloads its document on a background thread and
 * builds an import controller for it. When that import finishes, the transfer is marked processed
 * and the list is reloaded.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.single;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.mainwindow.dashboard.module.AbstractDashboardModule;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;
import de.garvirel.pleasure.plugin.webshop.TransferPreviewModel;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.dom4j.Document;

public class WebShopDashboardModule extends AbstractDashboardModule<TransferPreviewModel>
{
	private ExecutorService executor;
	private Timer timer;
	/**
	 * Poll period: the timer first fires one second after update, then every 120000 ms.
	 */
	private int refreshSeconds = 120;
	private String title = "shop-one.example";

	public String getTitle()
	{
		return title;
	}

	public Icon getIcon()
	{
		return new ImageIcon(AbstractWebDataService.class.getResource("order_import.png"));
	}

	public void handleClick(TransferPreviewModel model)
	{
		getExecutor().execute(new WebDataLoader(model));
	}

	public void update()
	{
		// Only the first call starts polling; later calls change nothing.
		if(timer == null)
		{
			timer = new Timer();
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					refreshData();
				}
			}, 1000, refreshSeconds * 1000);
		}
	}

	/**
	 * Synchronized because it runs both on the timer thread and from an import's finish callback.
	 * An empty list shows the bare title, and three transfers show the title followed by "(3)".
	 */
	private synchronized void refreshData()
	{
		WebDataService service = new WebDataService();
		List<TransferPreviewModel> transfers = service.getAvailableTransfers();
		if(transfers.size() == 0)
			title = "AGND-Bestellungen";
		else
			title = "AGND-Bestellungen ("+transfers.size()+")";
		setListData(transfers);
	}

	/**
	 * Created on first use; its single thread handles clicked transfers one after another.
	 */
	private ExecutorService getExecutor()
	{
		if(executor == null)
			executor = Executors.newSingleThreadExecutor();
		return executor;
	}

	private class WebDataLoader implements Runnable
	{
		private TransferPreviewModel model;

		private WebDataLoader(TransferPreviewModel m)
		{
			model = m;
		}

		public void run()
		{
			WebDataService service = new WebDataService();
			Document xdoc = service.downloadData(model);
			// A null document means nothing is opened for this click.
			if(xdoc != null) {
				final MailTextImportModel importModel = new MailTextImportModel(model.getID(), xdoc);
				MailImportController controller = new MailImportController(importModel);
				controller.setListener(new ProcessAdapter() {
					public void processFinished(ProcessEvent e)
					{
						service.markProcessed(importModel.getTransferID());
						refreshData();
					}
				});
			}
		}
	}
}
