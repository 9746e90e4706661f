/*
 * Dashboard module listing three web shops, each paired with its own web data service and a resort
 * loaded by a fixed ID, and showing how many orders wait in each. The first call to update()
 * starts a timer that refreshes after one second and then every refreshSeconds. refreshData asks
 * each model to update its count and passes the list to the base class. Clicking an entry with
 * pending orders asks for confirmation and runs an import on a single background thread. When the
 * import finishes, a refresh is queued on that same thread, so the import and that refresh never
 * overlap.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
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

public class WebShopDashboardModule extends AbstractDashboardModule<WebShopDashBoardModel> {
	
	private ExecutorService executor;
	private Timer timer;
	/**
	 * Refresh period in seconds, multiplied by 1000 for Timer: the default of 120 gives 120000 ms.
	 */
	private int refreshSeconds = 120;
	private String title;
	/**
	 * The same list and model objects are reused on every refresh, with counts updated in place.
	 */
	private List<WebShopDashBoardModel> listData = new LinkedList<WebShopDashBoardModel>();
	
	public WebShopDashboardModule() {
		this.title = "WebShop Bestellungen";
		
		RessortModel abRessort = ModelHelper.getServices().getRessortService().getByID(10);
		RessortModel mmtRessort = ModelHelper.getServices().getRessortService().getByID(20);
		RessortModel lbRessort = ModelHelper.getServices().getRessortService().getByID(30);
		
		listData.add(new WebShopDashBoardModel("Peter Muster", new AndrewBondWebDataService(), abRessort));
		listData.add(new WebShopDashBoardModel("Märli-Musical", new MMTWebDataService(), mmtRessort));
		listData.add(new WebShopDashBoardModel("Hans Beispiel", new LinardWebDataService(), lbRessort));
	}
	
	@Override
	public String getTitle() {
		return this.title;
	}
	
	@Override
	public Icon getIcon() {
		return new ImageIcon(AbstractWebDataService.class.getResource("order_import.png"));
	}
	
	@Override
	public ListCellRenderer getListCellRenderer() {
		return new WebShopDashboardListCellRenderer();
	}
	
	@Override
	public void handleClick(final WebShopDashBoardModel model) {
		// Clicks do nothing unless orders are pending and both the service and the resort are
		// present.
		if (model.getTransferCount() > 0 && model.getService() != null && model.getRessort() != null) {
			if (DialogFactory.showConfirmDialog("WebShop " + model.getTitle(), "Wollen Sie die Bestellungen jetzt abrufen und importieren?", "Bestellungen abrufen")) {
				WebImportRunner runner = new WebImportRunner(model);
				runner.addListener(new ProcessAdapter() {
					@Override
					public void processFinished(final ProcessEvent e) {
						getExecutor().execute(new Runnable() {
							@Override
							public void run() {
								refreshData();
							}
						});
					}
				});
				getExecutor().execute(runner);
			}
		}
	}
	
	@Override
	public void update() {
		// The timer is created only once, so repeated update() calls do not stack further refresh
		// schedules.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					refreshData();
				}
			}, 1000, refreshSeconds * 1000);
		}
	}
	
	/**
	 * Synchronized so a timer refresh and a post-import refresh never update the models or push
	 * the list at the same time.
	 */
	private synchronized void refreshData() {
		for (WebShopDashBoardModel model : listData) {
			model.updateCount();
		}
		setListData(listData);
	}
	
	/**
	 * Created lazily on first use. As a single-thread executor, it runs tasks one at a time in
	 * submission order.
	 */
	private ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
	
}
