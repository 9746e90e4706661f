/*
 * Dashboard list of pending sample issue orders fetched from the web server. The first update call
 * starts a timer that reloads the list every two minutes, refreshing both the entries and the
 * count in the title. Clicking an entry loads that order's full data on a background thread and
 * opens an import dialog for it. When that dialog finishes, the list is reloaded at once, so
 * processed or deleted orders drop out without waiting for the timer.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft;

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

/**
 * A OyA-Dashboard List with new OyA sample issue orders
 *  
 */
public class OyaProbeheftDashboardModule extends AbstractDashboardModule<TransferPreviewModel> {

  private ExecutorService executor;

  private Timer timer;

  /**
   * Refresh period in seconds; 2 * 60 gives 120000 ms between timer runs.
   */
  private int refreshSeconds = 2 * 60;

  private String title = "Oya Probeheft-Bestellungen";
  
  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public Icon getIcon() {
    return new ImageIcon(getClass().getResource("order_import.png")); //$NON-NLS-1$
  }

  @Override
  public ListCellRenderer getListCellRenderer() {
    return new ImportListCellRenderer();
  }

  @Override
  public void handleClick(final TransferPreviewModel model) {
    getExecutor().execute(new WebDataLoader(model));
  }

  @Override
  public void update() {
    // inititalize first update and continously refresh data from web
    if (timer == null) {
      timer = new Timer();

      // start repeadting, reoccurring refresh
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          refreshData();
        }
      }, 1000, refreshSeconds * 1000);
    }
  }

  /**
   * Load new Data from Webserver
   */
  private synchronized void refreshData() {
    // Synchronized because both the timer thread and the refresh after a finished dialog call it;
    // without it their title and list updates could interleave.
    WebDataService service = new WebDataService();
    List<TransferPreviewModel> transfers = service.getAvailableTransfers();
    // The title carries the count only when there are entries, e.g. three transfers give Oya
    // Probeheft-Bestellungen (3).
    if(transfers.size() == 0) {
      title = "Oya Probeheft-Bestellungen";
    } else {
      title = "Oya Probeheft-Bestellungen ("+transfers.size()+")";
    }
    setListData(transfers);
  }

  private ExecutorService getExecutor() {
    // Created lazily on the first click; one thread serves all clicks, so order loads run one at a
    // time.
    if (executor == null) {
      executor = Executors.newSingleThreadExecutor();
    }
    return executor;
  }

  /**
   * Worker that loads data from webserver
   *  
   */
  private class WebDataLoader implements Runnable {

    private TransferPreviewModel model;

    private WebDataLoader(final TransferPreviewModel m) {
      this.model = m;
    }

    @Override
    public void run() {
      WebDataService service = new WebDataService();
      OYAProbeheftImportModel importModel = service.getModel(model);
      // If the server returns no model, no dialog opens.
      if (importModel != null) {
        OYAProbeheftImportController importController;
        importController = new OYAProbeheftImportController(importModel);

        importController.addListener(new ProcessAdapter() {
          @Override
          public void processFinished(final ProcessEvent e) {
            // A new executor for each finished dialog keeps the refresh off the notifying thread;
            // calling shutdown right after submitting still lets the queued refresh run and then
            // ends the thread.
            ExecutorService refresher = Executors.newSingleThreadExecutor();
            refresher.execute(new Runnable() {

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
  }

  /**
   * Renderer for the single ListItems
   */
  private class ImportListCellRenderer extends DefaultDashboardListCellRenderer {

    /**
     * Creates new a ImportListCellRenderer
     */
    private ImportListCellRenderer() {
      super(false);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value,
        final int index, final boolean isSelected, final boolean cellHasFocus) {
      // Reuses the inherited panel and labels for every row, filling them with the transfer's date
      // and title and switching to the link color when the row is selected.
      TransferPreviewModel model = (TransferPreviewModel) value;
      dateLabel.setText(model.getDate());
      infoLabel.setText(model.getTitle());

      dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
      infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);

      return panel;
    }
  }

}
