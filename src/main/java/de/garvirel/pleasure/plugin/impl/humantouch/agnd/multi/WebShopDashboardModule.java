/*
 * A dashboard module that shows the count of pending web orders and lets the user import them. The
 * first update call starts a timer that refreshes every row's count one second later and then
 * every two minutes. Clicking a row with pending orders asks for confirmation and then runs a
 * WebImportRunner on the module's single worker thread. That runner queues a refresh when it
 * finishes. refreshData is synchronized because both the timer thread and the worker thread call
 * it.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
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
   * The refresh interval is in seconds: 120 seconds gives a timer period of 120000 ms.
   */
  private int refreshSeconds = 2 * 60; 
  private String title;
  private List<WebShopDashBoardModel> listData = new LinkedList<WebShopDashBoardModel>();
  
  public WebShopDashboardModule(){
    title = "webshop.example";
    
    // This is the only row, and its count stays 0 until the first refresh.
    listData.add(new WebShopDashBoardModel("Bestellungen", new WebDataService()));
  }

  
  @Override
  public String getTitle() {
    return title;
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
    // The check uses the count from the last refresh, so a row shown as empty cannot start an
    // import until the next refresh sees new orders.
    if(model.getTransferCount() <= 0){
      return;
    }
    
    if(model.getService() == null){
      return;
    }

    if(!DialogFactory.showConfirmDialog(model.getTitle(), "Wollen Sie die Bestellungen jetzt abrufen und importieren?", "Bestellungen abrufen")){
      return;
    }
    
    WebImportRunner runner = new WebImportRunner(model);
    runner.addListener(new ProcessAdapter(){
      @Override
      public void processFinished(ProcessEvent e) {
        // processFinished fires on the worker thread, so queuing the refresh on the same
        // single-thread executor makes it run after the runner task has returned.
        WebShopDashboardModule.this.getExecutor().execute(new Runnable(){
          @Override
          public void run() {
            WebShopDashboardModule.this.refreshData();
          }
        });
      }
    });
      
    getExecutor().execute(runner);
  }

  @Override
  public void update() {
    // The null check makes repeated update calls keep the first timer instead of scheduling more
    // refreshes.
    if(timer == null){
      timer = new Timer();
      timer.schedule(new TimerTask(){
        @Override
        public void run() {
          refreshData();
        }
      }, 1000, refreshSeconds * 1000);
    }
  }

  private synchronized void refreshData() {
    for(WebShopDashBoardModel model : listData){
      model.updateCount();
    }
    
    setListData(listData);
  }
  
  private ExecutorService getExecutor(){
    if(executor == null){
      executor = Executors.newSingleThreadExecutor();
    }
    return executor;
  }

}
