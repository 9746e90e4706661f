/*
 * Dashboard module that lists the web shop transfers available for import. The first update call
 * starts a timer that reloads the list after one second and then every refreshSeconds. A click
 * downloads the clicked transfer on a background thread and opens an import controller for it.
 * When that import finishes, the list is reloaded once more. refreshData is synchronized so that
 * the timer reload and the reload after an import never replace the list data at the same time.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.webshop;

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

    private ExecutorService executor;
    private Timer timer;

    /**
     * The timer period is derived from this, so 120 seconds gives a period of 120000 ms.
     */
    private int refreshSeconds = 120;

    public String getTitle() {
        return "WebShop Bestellungen";
    }

    public Icon getIcon() {
        return new ImageIcon(AbstractWebDataService.class.getResource("order_import.png"));
    }

    public ListCellRenderer getListCellRenderer() {
        return new ImportListCellRenderer();
    }

    public void handleClick(TransferPreviewModel model) {
        // The download runs off the caller's thread. If downloadData returns null, no import
        // dialog is created.
        getExecutor().execute(() -> {
            WebDataService service = new WebDataService();
            Document xmlData = service.downloadData(model);
            if(xmlData != null){
                WebImportModel importModel = new WebImportModel(model.getID(),xmlData);
                WebImportController importController = new WebImportController(importModel);
                importController.setListener(new ProcessAdapter(){
                    @Override
                    public void processFinished(ProcessEvent e) {
                        // A fresh single-thread executor is used for each finished import and shut
                        // down right after submission, so its thread ends once the reload is done.
                        ExecutorService refresher = Executors.newSingleThreadExecutor();
                        refresher.execute(new Runnable(){
                            public void run() {
                                refreshData();
                            }
                        });
                        refresher.shutdown();
                    }
                });
            }
        });
    }

    public void update() {
        // Later calls do nothing, so repeated updates never stack timers.
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshData();
                }
            },1000,refreshSeconds*1000);
        }
    }

    private synchronized void refreshData() {
        WebDataService service = new WebDataService();
        setListData(service.getAvailableTransfers());
    }

    private ExecutorService getExecutor() {
        // Created on the first click and reused afterwards, so downloads run one at a time in
        // click order.
        if(executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    private class ImportListCellRenderer extends DefaultDashboardListCellRenderer {

        private ImportListCellRenderer(){
            super(false);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            TransferPreviewModel model = (TransferPreviewModel)value;
            dateLabel.setText(model.getDate());
            infoLabel.setText(model.getTitle());
            dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
            infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
            return panel;
        }
    }
}
