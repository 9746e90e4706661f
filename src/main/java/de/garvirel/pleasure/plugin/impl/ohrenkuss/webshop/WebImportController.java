/*
 * Shows a clipboard-import dialog for one WebImportModel. Choosing perform wraps the selected
 * import action and the model in a WebImportRunner, attaches the listener if one has been set,
 * queues the runner and closes the dialog. Cancel only closes the dialog. setListener must be
 * called before perform is chosen, because the listener is read only at that moment.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.webshop;

import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

class WebImportController {

    /**
     * Static, so runners from every controller share one thread and run one after another in the
     * order they were queued.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private ClipboardImportView view = new ClipboardImportView("WebShop-Import");
    private WebImportModel model;
    private ProcessListener listener;

    public WebImportController(WebImportModel model){
        this.model = model;
        view.setCancelAction(new CancelAction());
        view.setPerformImportAction(new PerformAction());
        view.setModel(model);
    }

    public void setListener(ProcessListener l){
        listener = l;
    }

    private class CancelAction extends AbstractAction {
        public CancelAction(){
            super(Application.getResources().getString("cancel"));
        }

        public void actionPerformed(ActionEvent e) {
            view.destroy();
        }
    }

    private class PerformAction extends AbstractAction {
        public PerformAction(){
            super(Application.getResources().getString("perform"));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e) {
            ImportActionModel importActionModel = view.getSelectedAction();
            // With no action selected, nothing happens and the dialog stays open.
            if(importActionModel == null) return;
            WebImportRunner runner = new WebImportRunner(importActionModel,model);
            if(listener != null){
                runner.addListener(listener);
            }
            // The import runs off the calling thread, so the dialog is closed right away instead
            // of after the import finishes.
            executor.execute(runner);
            view.destroy();
        }
    }

}
