/*
 * Shows two dashboard entries with the current counts of subscriptions and unsubscriptions waiting
 * at the web service. The first update call starts a Timer that calls refreshData after one second
 * and then every refreshSeconds. refreshData writes the new counts into the two models and pushes
 * the list back to the base class. A click on either entry fetches the available transfers and
 * queues a TransferImportRunner on one lazily created executor.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import de.garvirel.pleasure.mainwindow.dashboard.module.AbstractDashboardModule;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

public class DashboardModule extends AbstractDashboardModule<DashboardModel>
{
	
	private ExecutorService executor;
	private Timer timer;
	
	/**
	 * Seconds between refreshes; this is multiplied by 1000 for the Timer, so 120 gives 120000 ms.
	 */
	private int refreshSeconds = 120;
	private String title;
	
	private DashboardModel subscriptionModel = new DashboardModel("Anmeldungen");
	private DashboardModel unsubscriptionModel = new DashboardModel("Abmeldungen");
	
	/**
	 * Insertion order fixes the display order: subscriptions first, unsubscriptions second.
	 */
	private List<DashboardModel> listData = new LinkedList<DashboardModel>();
	
	private WebDataService service;
	
	public DashboardModule()
	{
		title = "Newsletter An-/Abmeldungen";
		
		service = new WebDataService();
		
		listData.add(subscriptionModel);
		listData.add(unsubscriptionModel);
	}
	
	@Override
	public String getTitle()
	{
		return title;
	}
	
	@Override
	public Icon getIcon()
	{
		// The icon is resolved relative to AbstractWebDataService's package, not this class's.
		return new ImageIcon(AbstractWebDataService.class.getResource("order_import.png"));
	}
	
	@Override
	public ListCellRenderer getListCellRenderer()
	{
		return new DashboardListCellRenderer();
	}
	
	@Override
	public void handleClick(DashboardModel dashboardModel)
	{
		// The clicked entry is ignored, so both rows start the same import of all available
		// transfers.
		TransferModel model = service.getAvailableTransfers();
		getExecutor().execute(new TransferImportRunner(model, service));
	}
	
	@Override
	public void update()
	{
		// start the periodic refresh only once
		if (timer == null)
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
	 * Runs on the Timer's thread. It fetches the transfers separately for each count, then
	 * republishes the same list object.
	 */
	private synchronized void refreshData()
	{
		subscriptionModel.setTransferCount(service.getAvailableTransfers().getSubscriptions().size());
		unsubscriptionModel.setTransferCount(service.getAvailableTransfers().getUnsubscriptions().size());
		
		setListData(listData);
	}
	
	/**
	 * Created on the first click and then reused, so imports from later clicks queue one after
	 * another on a single thread.
	 */
	private ExecutorService getExecutor()
	{
		if (executor == null)
			executor = Executors.newSingleThreadExecutor();
		return executor;
	}
}
