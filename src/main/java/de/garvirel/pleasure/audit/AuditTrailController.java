/*
 * Lazily creates one audit trail window and loads its entries on a background thread. Building the
 * controller creates and shows the view and queues the first load. Each later refresh queues
 * another load on the same single-thread executor, so loads run one after another. ShowAction
 * opens the window on the Swing event thread, refreshing and raising it if it already exists.
 */
package de.garvirel.pleasure.audit;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.service.AuditService;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class AuditTrailController {
	private static AuditTrailController instance;
	
	/**
	 * Not synchronised; ShowAction reaches it through invokeLater, so the instance is created on
	 * the Swing event thread.
	 */
	public static AuditTrailController getInstance() {
		if (instance == null) {
			instance = new AuditTrailController();
		}
		return instance;
	}
	
	
	private AuditTrailView view;
	private AuditService service;
	private ExecutorService executor;
	
	private AuditTrailController() {
		this.view = new AuditTrailView(this);
		this.service = ModelHelper.getServices().getAuditService();
		this.executor = Executors.newSingleThreadExecutor();
		refresh();
	}
	
	
	protected void refresh() {
		this.executor.execute(new UpdateRunner());
	}

	protected void toFront() {
		this.view.toFront();
	}

	
	// Non-admin users only see their own entries
	private class UpdateRunner implements Runnable {
		@Override public void run() {
			AuditFilter filter = new AuditFilter();
			// Admins keep an empty filter and get the full trail; other users get a filter whose
			// user name is set to their own login name.
			if (Application.getUser().getAdmin() == false) {
				filter.setUserName(Application.getUser().getLoginName());
			}
			
			view.setModels(service.getAuditTrail(filter));
		}
	}

	
	public static class ShowAction extends AbstractAction {
		public ShowAction() {
			super("Aktivitätsprotokoll");
		}
		
		@Override public void actionPerformed(ActionEvent e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override public void run() {
					// Checked before getInstance because a first call's constructor already shows
					// the window and queues a load, so only an existing controller needs a refresh
					// and raising.
					boolean existed = instance != null;
					AuditTrailController controller = AuditTrailController.getInstance();
					if (existed) {
						controller.refresh();
						controller.toFront();
					}
				}
			});
		}
	}
}
