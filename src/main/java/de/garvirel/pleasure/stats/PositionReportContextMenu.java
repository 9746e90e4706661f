/*
 * Builds the right-click menu for one row of a StatsView position report. Loading the customer and
 * editing the note act only on the row the menu was opened on. Changing the ressort, changing the
 * status and aligning the Mwst act on whatever rows the view has selected when the action runs.
 * Each of these bulk actions, and the note edit, runs on a freshly started thread, and the bulk
 * actions report their progress in a WJProgressMonitor.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.EditInternalNoteDialog;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PositionReportContextMenu extends JPopupMenu {

	/**
	 * The row the menu was opened on, used by the customer and note actions; the bulk actions read
	 * parentView.getSelectedModels() instead.
	 */
	private PositionReportModel model;
	private StatsView parentView;
	private Log log = LogFactory.getLog(getClass());
	
	public PositionReportContextMenu(StatsView view, PositionReportModel m) {
		this.model = m;
		this.parentView = view;
		this.add(new ShowCustomerAction());
		this.addSeparator();
		this.add(new EditInternalNoteAction());
		// The ressort submenu is left out when the row the menu was opened on has state INVOICE;
		// the status and Mwst entries are always added.
		if (!m.getState().equals(ProcedureState.INVOICE)) {
			this.add(new ChangeRessortMenu());
		}
		this.add(new StatusChangeMenu());
		this.addSeparator();
		this.add(new ResetMwstAction());
	}
	
	private class ShowCustomerAction extends AbstractAction {
		
		public ShowCustomerAction() {
			super("Kunde laden");
		}
		
		public void actionPerformed(ActionEvent e) {
			// The loader is created with the row's customer and procedure IDs and is not kept;
			// creating it is the whole action.
			new CustomerLoader(model.getCustomerID(), model.getProcedureID());
		}
		
	}
	
	private class EditInternalNoteAction extends AbstractAction {
		
		public EditInternalNoteAction() {
			super("Notiz bearbeiten ...");
		}
		
		public void actionPerformed(ActionEvent e) {

			// The dialog and the persistence work run on a new thread, so actionPerformed returns
			// at once.
			Thread t = new Thread() {
				
				public void run() {
							
					// Captured before the dialog opens so the note can be put back if the position
					// cannot be loaded or saved.
					final String oldNote = model.getNote();
					
					// open edit internal note dialog ...
					EditInternalNoteDialog dialog = new EditInternalNoteDialog(parentView.getFrame());
					dialog.setNote(oldNote);
					// Only OK_OPTION from the dialog counts as accepting the edit; any other
					// result leaves the note untouched.
					if (dialog.show() == EditInternalNoteDialog.OK_OPTION) {
						
						String note = dialog.getNote();
						// StringUtils.equals counts two nulls as equal, so a note left unchanged,
						// including null to null, causes no load or save.
						if (!StringUtils.equals(model.getNote(), note)) {
							// note has changed
							model.setNote(note);

							// update UI - show new internal note
							parentView.repaint();
							
							// update ORM
							log.debug("loading position: " + model.getID());
							// The position is looked up by the report row's own ID, and the note
							// is written onto that persisted position.
							PositionModel position = PersistUtil.getInstance().loadPosition(model.getID());
							if (position != null) {
								log.debug("loaded position: " + model.getID());
								position.setNote(note);
								if (position.save()) {
									log.debug("updated note on position: " + model.getID());
								}
								else {
									// restore old note
									model.setNote(oldNote);
									// update UI - show reloaded internal note
									parentView.repaint();
								}
							}
							else  {
								// restore old note
								model.setNote(oldNote);	
								// update UI - show reloaded internal note
								parentView.repaint();
							}
						}
						
					}
					
				}
				
			};
			t.start();
	
		}
		
	}
	
	private class ResetMwstAction extends AbstractAction {
		
		public ResetMwstAction() {
			super("MWSt an Konto angleichen");
		}
		
		public void actionPerformed(ActionEvent e) {
			
			ConfirmDialog dlg = new ConfirmDialog();
			dlg.setOwner(parentView.getFrame());
			dlg.setTitle("Mehrwertsteuer angleichen");
			dlg.setMessage("Sind Sie sicher, dass Sie den Steuersatz der ausgewählten Positionen<br>"
							+ " an die jeweilige Kontovorgabe angleichen möchten?");
			dlg.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
			dlg.show();
			
			// Only OK_OPTION from the confirm dialog starts the update; any other answer does
			// nothing.
			if (dlg.getOption() == ConfirmDialog.OK_OPTION) {
				
				Thread t = new Thread() {
					
					public void run() {						

						// The selection is read when the thread runs, not when the menu was built.
						Collection<PositionReportModel> models = parentView.getSelectedModels();

						WJProgressMonitor monitor = new WJProgressMonitor("Mehrwertsteuer angleichen");
						// The maximum is the row count plus one, while the loop sets progress
						// values 1 to the row count.
						monitor.setMaxValue(models.size() + 1);
						monitor.show();
						
						int i=1;
						for (PositionReportModel model : models) {

							monitor.setStatus("Bearbeite " + i + " von " + models.size());
							// Post-increment shows the current count before advancing; with three
							// rows the values set are 1, 2 and 3.
							monitor.setStatus(i++);
							
							Integer accountNo = model.getAccount();
							MwstModel mwst = model.getMwst();
							// The account is found by the number stored on the report row, and its
							// Mwst becomes the target value.
							AccountModel account = ModelHelper.getServices().getAccountService().getByNumber(accountNo);
							
							// When no account has that number, a caution dialog names the
							// customer, procedure serial and stock number; nothing is saved for
							// that row and the loop goes on with the next one.
							if (account == null) {
								
								StringBuffer title = new StringBuffer();
								title.append("Das Konto mit der Nummer ");
								title.append(accountNo);
								title.append(" konnte nicht gefunden werden!");
								
								StringBuffer message = new StringBuffer();
								message.append("Kunde: ").append(model.getCustomerName()).append("<br>");
								message.append("Kd-Nr: ").append(model.getCustomerID()).append("<br>");
								message.append("Vorgang: ").append(model.getSerialNumber()).append("<br>");
								message.append("Bestell-Nr: ").append(model.getStockNo()).append("<br>");
								
								DialogFactory.showCautionDialog(title.toString(), message.toString());
								
							}
							else if (!account.getMwst().equals(mwst)){

								PositionModel position = PersistUtil.getInstance().loadPosition(model.getID());
								// position may no longer exist
								if (position != null) {
									position.setMwst(account.getMwst());
									position.save();
								}
							}
							
						}
						
						monitor.close();
						
					}
					
				};
				t.start();
				
			}
			
		}
		
	}

	/**
	 * One action per ressort the service returns, built when the context menu itself is
	 * constructed.
	 */
	private class ChangeRessortMenu extends JMenu {
		
		private ChangeRessortMenu() {
			super("Geschäftsbereich ändern");
			
			List<RessortModel> ressorts = ModelHelper.getServices().getRessortService().getAll();
			for (RessortModel ressort : ressorts) {
				this.add(new RessortChangeAction(ressort));
			}
		}
		
	}
	
	private class RessortChangeAction extends AbstractAction {
		
		private RessortModel ressort;
		
		private RessortChangeAction(RessortModel ressort) {
			// The label reads as the corporation name, a colon, then the ressort name.
			this.putValue(AbstractAction.NAME, ressort.getCorporation().getName() + ": " + ressort.getName());
			this.ressort = ressort;
		}
		
		public void actionPerformed(ActionEvent event) {
			
			Thread t = new Thread() {
				
				public void run() {						

					// Several selected positions can share one procedure; this set makes each
					// procedure load and save once. With rows from procedures 7, 7 and 9, only two
					// saves happen.
					HashSet<Long> processedIDs = new HashSet<Long>();
					Collection<PositionReportModel> models = parentView.getSelectedModels();

					WJProgressMonitor monitor = new WJProgressMonitor("Geschäftsbereich ändern zu " + ressort.getName());
					monitor.setMaxValue(models.size());
					monitor.show();
					
					int i=1;
					for (PositionReportModel model : models) {

						monitor.setStatus("Bearbeite " + i + " von " + models.size());
						monitor.setStatus(i++);
						
						// Rows whose procedure was already handled still advance the progress
						// count.
						if (!processedIDs.contains(model.getProcedureID())) {

							ProcedureModel procedure = PersistUtil.getInstance().loadProcedure(model.getProcedureID());
							procedure.setRessort(ressort);
							procedure.save();
							processedIDs.add(model.getProcedureID());
							
						}
						
					}
					
					monitor.close();
					
				}
				
			};
			t.start();
			
		}
		
	}
	

	private class StatusChangeMenu extends JMenu {
		
		private StatusChangeMenu() {
			super("Status ändern");
			
			// One entry per value from ProcedureStatus.getAll(), in that order.
			for (ProcedureStatus status : ProcedureStatus.getAll()) {
				this.add(new StatusChangeAction(status));
			}
		}
		
	}
	
	private class StatusChangeAction extends AbstractAction {
		
		private ProcedureStatus status;
		
		private StatusChangeAction(ProcedureStatus status) {
			this.putValue(AbstractAction.NAME, status.getName());
			this.status = status;
		}
		
		public void actionPerformed(ActionEvent event) {
			
			Thread t = new Thread() {
				
				public void run() {						

					// Same one-save-per-procedure rule as the ressort change.
					HashSet<Long> processedIDs = new HashSet<Long>();
					Collection<PositionReportModel> models = parentView.getSelectedModels();

					WJProgressMonitor monitor = new WJProgressMonitor("Status ändern zu " + status.getName());
					monitor.setMaxValue(models.size());
					monitor.show();
					
					int i=1;
					for (PositionReportModel model : models) {

						monitor.setStatus("Bearbeite " + i + " von " + models.size());
						monitor.setStatus(i++);
						
						if (!processedIDs.contains(model.getProcedureID())) {

							ProcedureModel procedure = PersistUtil.getInstance().loadProcedure(model.getProcedureID());
							procedure.setStatus(status);
							procedure.save();
							processedIDs.add(model.getProcedureID());
							// Unlike the ressort change, the report row also receives the new
							// status.
							model.setStatus(status);
						}
						
					}
					
					monitor.close();
					
				}
				
			};
			t.start();
			
		}
		
	}
	
}
