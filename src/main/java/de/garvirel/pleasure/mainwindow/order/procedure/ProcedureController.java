/*
 * Drives the toolbar, info view and Mwst summary panel for one procedure at a time. setModel
 * stores the procedure, listens for changes on its customer and calls refresh, which recalculates
 * the totals, swaps the lock icon and enables only the actions that fit the procedure's lock
 * state, document state and customer. Every action reads the shared model field when it runs.
 * Printing, PDF, copying and status changes go through one single-thread executor. Booking and
 * lock toggling each start their own thread. The constructor builds the views once, and
 * getInfoView must be called before a model is set or cleared, because refresh updates the info
 * view.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.moveprocedure.MoveProcedureAssistant;
import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.logic.order.postprocess.PostProcessorFactory;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.CustomerAccountContext;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.DublicateProcedureDialog;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.gui.dialog.UnlockProcedureConfirmDialog;
import de.garvirel.pleasure.mainwindow.order.position.PositionListController;
import de.garvirel.pleasure.mainwindow.order.procedure.mwstsummary.MwstSummaryController;
import de.garvirel.pleasure.mainwindow.order.procedure.mwstsummary.MwstSummarySelectionListener;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedurePrintController;
import de.garvirel.pleasure.mainwindow.order.procedure.print.ProcedureXMLModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.WJResources;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

/**
 * 
 * Acts as a classical Controller and manages the View of one
 * <code>ProcedureModel</code>.
 * 
 * 
 */

public class ProcedureController implements ModelChangeListener {
	/**
	 * The procedure on display, or null when none is shown; actions read this field at the moment
	 * they run, not when they were enabled.
	 */
	private ProcedureModel model = null;

	/**
	 * Created lazily by getInfoView; refresh passes every new model or null to it.
	 */
	private InfoView infoView = null;
	/**
	 * Lists the Mwst amounts; a selection there is forwarded to the position list through
	 * MwstSummaryListener.
	 */
	private MwstSummaryController mwstSummary;
	private final JPanel summaryPanel = new JPanel(new BorderLayout());
	private final JLabel summaryLabel = new JLabel();

	private final WJToolBar toolBar = new WJToolBar();
	/**
	 * One worker thread, so print, PDF, copy and status jobs run off the event thread one after
	 * another, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors
			.newSingleThreadExecutor();
	private final ToggleLockAction toggleLockAction = new ToggleLockAction();
	private final PrintMenuButton printMenuButton = new PrintMenuButton();

	private final PrintAction printAction = new PrintAction();
	private final PDFAction pdfAction = new PDFAction();
	private final WJWorkButton workButton = new WJWorkButton();
	private final Action editAction = new EditAction();
	private final Action moveAction = new MoveAction();
	private final Action bookAction = new BookAction();
	private final Action duplicateAction = new DuplicateAction();
	private final Action deleteAction = new DeleteAction();
	private final BankTransferMenuButton bankTransferButton = new BankTransferMenuButton();

	/**
	 * Builds the summary layout, the work-button menu and the toolbar; every action starts
	 * disabled, because no model is set yet.
	 */
	public ProcedureController() {

		mwstSummary = new MwstSummaryController();
		mwstSummary.setListener(new MwstSummaryListener());

		// With model still null this also switches off book and delete, which only the else branch
		// of enableActions touches.
		enableActions(false);

		summaryLabel.setFont(GUI.CONTENT_BOLD_FONT);

		// summaryPanel

		FormLayout layout = new FormLayout("10px, right:465px", "p, 10px, p");
		CellConstraints cc = new CellConstraints();

		summaryPanel.setLayout(layout);
		summaryPanel.add(mwstSummary.getView(), cc.xy(2, 1));
		summaryPanel.add(summaryLabel, cc.xy(2, 3));
		summaryPanel.setOpaque(false);

		// The delete entry is added only for users with delete permission; for everyone else it
		// never appears in the menu.
		if (Application.getUser().allowProcedureDelete()) {
			workButton.add(deleteAction);
		}

		workButton.add(moveAction);
		workButton.add(bookAction);
		workButton.addSeparator();

		// Adds one menu entry for each status returned by getAll; each entry sets just that status
		// on the current procedure.
		for (ProcedureStatus status : ProcedureStatus.getAll()) {
			workButton.add(new ChangeStatusAction(status));
		}
		workButton.setEnabled(false);

		toolBar.add(pdfAction, new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_FIRST));
		toolBar.add(printMenuButton.getView());
		toolBar.addSeparator();
		toolBar.add(duplicateAction);
		toolBar.addSeparator();
		toolBar.add(bankTransferButton.getView());
		// Glue pushes the lock button and the work button to the far end of the toolbar.
		toolBar.addGlue();

		toolBar.add(toggleLockAction);
		toolBar.addSeparator();
		toolBar.add(workButton.getView());

	}

	/**
	 * The toolbar view.
	 */
	public JComponent getToolBarView() {
		return toolBar.getView();
	}

	/**
	 * Get the model used by this controller.
	 * 
	 * @return The <code>ProcedureModel</code>.
	 */

	public ProcedureModel getModel() {
		return model;
	}

	/**
	 * Get the view of the Summarypanel.
	 * 
	 * @return Swing component.
	 */

	public JComponent getMwstSummaryView() {
		return summaryPanel;
	}

	/**
	 * Get the info view of this model.
	 * 
	 * @return Swing component.
	 */

	public JComponent getInfoView() {
		if (infoView == null) {
			infoView = new InfoView(this);
		}
		return infoView.getView();
	}

	/**
	 * Sets a new model.
	 */

	public synchronized void setModel(ProcedureModel m) {
		// Listens on the customer rather than on the procedure itself, so any change fired by the
		// customer triggers refresh; a null argument fails at getCustomer, so clear is the way to
		// show no procedure.
		this.model = m;
		model.getCustomer().addModelChangeListener(this);
		refresh();
	}

	public void modelChanged(ModelChangeEvent e) {
		refresh();
	}

	public void clear() {
		// Drops the procedure; refresh then disables all actions and empties the info view, label
		// and Mwst list.
		this.model = null;
		refresh();
	}

	/**
	 * Activates or deactivates Actions.
	 */

	private void enableActions(boolean b) {

		// First pass sets every action to b; when a model is present, the block below narrows some
		// of them again.
		moveAction.setEnabled(b);
		editAction.setEnabled(b);
		toggleLockAction.setEnabled(b);
		pdfAction.setEnabled(b);
		printAction.setEnabled(b);
		workButton.setEnabled(b);
		printMenuButton.setEnabled(b);
		duplicateAction.setEnabled(b);
		bankTransferButton.setEnabled(b);

		// Second pass, only with a model. Delete, edit and move need an unlocked procedure. Book
		// needs state INVOICE or REFUND. Duplicate is off while the customer has orders blocked.
		// For example, a locked INVOICE gets book enabled and delete, edit and move disabled.
		if (b && model != null) {
			deleteAction.setEnabled(!model.isLocked());
			editAction.setEnabled(!model.isLocked());
			moveAction.setEnabled(!model.isLocked());
			boolean isBookable = ProcedureState.INVOICE.equals(model.getState())
					|| ProcedureState.REFUND.equals(model.getState());
			bookAction.setEnabled(isBookable);
			bankTransferButton.setEnabled(true);
			duplicateAction.setEnabled(!model.getCustomer()
					.hasOrdersBlocked());
		} else {
			// Book and delete are not set in the first pass, so they are switched off explicitly
			// here.
			bookAction.setEnabled(false);
			deleteAction.setEnabled(false);
		}
	}

	private synchronized void refresh() {

		// Actions are updated before the views, so they match the new model even while the views
		// are still filling.
		enableActions(model != null);

		if (model == null) {
			infoView.setModel(null);
			summaryLabel.setText(null);
			mwstSummary.setSummary(null);
		} else {

			// The calculator supplies the net position sum, the total and the Mwst list from the
			// same model.
			ProcedureCalculator calculator = new ProcedureCalculator();
			infoView.setModel(model);

			calculator.setModel(model);
			// The label reads "Netto: <net>  Summe: <total> <code>". With formatted values 100,00
			// and 119,00 and currency code EUR, it shows "Netto: 100,00  Summe: 119,00 EUR".
			StringBuffer sb = new StringBuffer();

			sb.append("Netto: ");
			sb.append(GUI.getDefaultNumberformat().format(
					calculator.getNettoPositionSum()));

			sb.append("  ");
			sb.append("Summe: ");
			sb.append(GUI.getDefaultNumberformat().format(
					calculator.getSum()));

			sb.append(" ");
			sb.append(model.getCurrency().getCurrencyCode());
			summaryLabel.setText(sb.toString());
			mwstSummary.setCurrencySymbol(model.getCurrency()
					.getCurrencyCode());
			mwstSummary.setSummary(calculator.getMwstSummaryList());

			// The lock button shows one of two glyphs depending on whether the procedure is
			// locked.
			if (model.isLocked()) {
				toggleLockAction.putValue(Action.SMALL_ICON, new Glyphicon(
						"\ue204"));
			} else {
				toggleLockAction.putValue(Action.SMALL_ICON, new Glyphicon(
						"\ue205"));
			}
		}
	}

	private class BookAction extends AbstractAction {

		public BookAction() {
			putValue(NAME, Application.getResources().getString("book"));
		}

		public void actionPerformed(ActionEvent e) {
			// Runs on a fresh thread. An invoice already exported to accounting is refused with a
			// caution dialog. Otherwise, a procedure in a bookable state is booked; if it is
			// already booked, that happens only after a rebook confirmation. Both paths store the
			// booking and then notify accounting listeners for the customer's getDebiNo.
			Thread t = new Thread() {
				public void run() {
					CustomerAccountContext accountContext = model.getCustomer()
							.getAccountContext();
					boolean isBooked = accountContext.isBooked(model
							.getSerialNumber());
					boolean isTransferred = accountContext
							.isExportedToAccounting(model.getSerialNumber());

					// The export check comes first, so an exported invoice is never rebooked,
					// whatever its state.
					if (isTransferred) {
						String message = "Diese Rechnung wurde bereits an die Buchhaltung übergegeben!";
						String info = "Sie müssen erst die Buchungen in der Buchhaltung und in der Kontoansicht löschen.";
						DialogFactory.showCautionDialog(message, info);
						return;
					}

					if (model.hasBookableState()) {

						if (isBooked) {
							ConfirmDialog dlg = new ConfirmDialog();
							dlg.setIcon(WJResources.getLoader().getIcon(
									"images/dialog/warning_48.png"));

							dlg.setCancelButtonText("Abbrechen");
							dlg.setOkButtonText("Neu verbuchen");
							dlg.setTitle("Neu verbuchen");
							dlg.setMessage("Sind Sie sicher, dass Sie diesen Vorgang neu verbuchen möchten?");
							dlg.show();
							// Only the OK button rebooks; cancelling leaves the
							// existing booking untouched.
							if (dlg.getOption() == ConfirmDialog.OK_OPTION) {
								Accountant accountant = new Accountant();
								// On rebooking, the existing receipt is removed first, and then a
								// fresh booking is stored.
								accountant.deleteInvoiceReceipt(model);
								accountant.book(model).store();
								AccountingEventMediator.sharedInstance()
										.fireModelChanged(
												model.getCustomer().getDebiNo());
								DialogFactory.showInfoDialog(
										"Der Vorgang wurde neu verbucht.", "");
							}
						} else {
							Accountant accountant = new Accountant();
							accountant.book(model).store();
							AccountingEventMediator.sharedInstance()
									.fireModelChanged(
											model.getCustomer().getDebiNo());
							DialogFactory.showInfoDialog(
									"Der Vorgang wurde verbucht.", "");
						}
					}
				}
			};
			t.start();
		}
	}

	private class MoveAction extends AbstractAction {

		public MoveAction() {
			putValue(NAME,
					Application.getResources().getString("procedure.move"));
		}

		public void actionPerformed(ActionEvent e) {
			// Constructing the assistant is all that happens here; the instance is not kept.
			new MoveProcedureAssistant(model);
		}
	}

	private class EditAction extends AbstractAction {

		public EditAction() {
			putValue(Action.SHORT_DESCRIPTION, Application.getResources()
					.getString("menu.edit"));
			putValue(
					Action.SMALL_ICON,
					WJResources.getLoader().getIcon(
							"images/toolbar/edit_16.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// The editor gets the current procedure; edit is enabled only while that procedure is
			// unlocked.
			new ProcedureEditor(model);
		}

	}

	private class ToggleLockAction extends AbstractAction {

		public ToggleLockAction() {
			putValue(SHORT_DESCRIPTION, "Vorgang sperren/entsperren");
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.LOCK));
		}

		public void actionPerformed(ActionEvent e) {
			// Runs on its own thread, because unlocking shows a confirmation dialog and both paths
			// save the model.
			Thread t = new ToggleLockThread();
			t.start();
		}
	}

	private class MwstSummaryListener implements
			MwstSummarySelectionListener {
		public void mwstSelectionChanged(MwstModel m) {
			// Highlights the positions that use the selected Mwst model in the shared position
			// list.
			PositionListController.getInstance().setHighlightMwstModel(m);
		}
	}

	private class ToggleLockThread extends Thread {
		public void run() {
			// Unlocking needs the user's confirmation; locking is applied and saved at once.
			if (model.isLocked()) {
				UnlockProcedureConfirmDialog dialog = new UnlockProcedureConfirmDialog();
				dialog.show();
				if (dialog.isOK()) {
					model.setLocked(false);
					model.save();
				}
			} else {
				model.setLocked(true);
				model.save();
			}
		}
	}

	private class PrintMenuButton extends WJWorkButton {

		public PrintMenuButton() {
			setIcon(new Glyphicon(Glyphicon.MORE));
			setToolTipText(Application.getResources().getString(
					"createPDF.style"));
			setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_LAST));
			setEnabled(false);
		}

		@Override
		protected void build() {
			// The menu is cleared before it is refilled, so repeated builds do not duplicate
			// entries and always reflect the current visible procedure styles.
			menu.removeAll();
			
			for (final StyleModel style : ModelHelper.getServices()
					.getStyleService().getVisibleStyles(StyleType.PROCEDURE)) {
				menu.add(new PDFAction(style));
			}
		}

		private class PDFAction extends AbstractAction {
			private StyleModel style;

			/**
			 * The menu entry is named after the style.
			 */
			public PDFAction(StyleModel style) {
				super(style.getName());
				this.style = style;
			}

			public void actionPerformed(ActionEvent e) {
				// Queued on the shared executor, behind any print or PDF job already waiting.
				executor.execute(new Runnable() {
					public void run() {
						// Plain PDF output, with the chosen style in place of the model's own.
						new ProcedurePrintController(ProcedurePrintController.TYPE_PDF, model, style);
					}
				});
			}
		}
	}

	private class BankTransferMenuButton extends WJWorkButton {

		public BankTransferMenuButton() {
			setIcon(new Glyphicon(Glyphicon.MAGIC));
			setToolTipText("Übertragen");
			setEnabled(false);
		}

		@Override
		protected void build() {
			menu.removeAll();
			// One menu entry for each post processor from the factory list.
			for (ProcedurePostProcessor p : PostProcessorFactory
					.getProcessorsList()) {
				menu.add(new PostProcessorAction(p));
			}
		}

		private class PostProcessorAction extends AbstractAction {
			private ProcedurePostProcessor processor;

			private PostProcessorAction(ProcedurePostProcessor processor) {
				putValue(NAME, processor.getName());
				this.processor = processor;
			}

			public void actionPerformed(ActionEvent e) {
				// A processor that does not apply to the current procedure is not run; the user
				// only hears a beep.
				if (processor.isApplicable(model)) {
					processor.processSingle(model);
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
	}

	private class PrintAction extends AbstractAction {

		public PrintAction() {
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.PRINT));
			putValue(SHORT_DESCRIPTION, Application.getResources().getString(
					"print"));

			setEnabled(false);
		}

		public void actionPerformed(final ActionEvent e) {
			// e is final so that the queued job can read its modifier keys later.
			executor.execute(new Runnable() {
				public void run() {
					int type;
					// Alt-click forces the print dialog.
					if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0) {
						type = ProcedurePrintController.TYPE_PRINT_FORCE_DIALOG;
					} else {
						type = ProcedurePrintController.TYPE_PRINT;
					}
					new ProcedurePrintController(type, model);
				}
			});
		}
	}

	private class PDFAction extends AbstractAction {

		public PDFAction() {
			putValue(SHORT_DESCRIPTION, Application.getResources().getString(
					"createPDF"));
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.PRINT));
		}

		public void actionPerformed(ActionEvent e) {

			// with Alt pressed, the XML and FO sources are saved as well
			if ((e.getModifiers() & ActionEvent.ALT_MASK) != 0) {
				ProcedureXMLModel xml = new ProcedureXMLModel(model);
				File destinationXMLFile = FileChooserFactory
						.showSaveDialog("Procedure-"
								+ model.getSerialNumber() + ".xml");
				if (destinationXMLFile != null) {
					try {
						XMLUtilities.save(xml.getDocument(), destinationXMLFile);
					} catch (IOException exc) {
						// A failed XML save is only printed; the FO step and the PDF still follow.
						exc.printStackTrace();
					}
				}
				File destinationFOFile = FileChooserFactory
						.showSaveDialog("Procedure-"
								+ model.getSerialNumber() + ".fo");
				if (destinationFOFile != null) {
					FOPTransformer.getInstance().createFO(destinationFOFile,
							xml.toXML(), model.getStyle().getXsl());
				}
			}

			// The PDF job is queued in every case, with or without Alt.
			executor.execute(new Runnable() {
				public void run() {
					new ProcedurePrintController(ProcedurePrintController.TYPE_PDF, model);
				}
			});
		}
	}

	private class DuplicateAction extends AbstractAction {

		public DuplicateAction() {
			putValue(SHORT_DESCRIPTION, "Vorgang kopieren");
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.MORE_WINDOWS));
		}

		public void actionPerformed(ActionEvent e) {
			// Final so that the queued job can read the chosen flags from the dialog.
			final DublicateProcedureDialog dialog = new DublicateProcedureDialog(
					model);
			dialog.show();
			// A null state means nothing was chosen, so nothing is copied.
			if (dialog.getOption() == DublicateProcedureDialog.OK_OPTION) {
				final ProcedureState state = dialog.getSelectedState();
				if (state != null) {

					// Copies the procedure on the executor with the chosen state and the new-order
					// and proforma flags, records the copy in the audit and opens the new
					// procedure in the main frame.
					executor.execute(new Runnable() {
						public void run() {

							ProcedureModel newModel = null;
							try {
								newModel = model.replicateDeep(state,
										dialog.createAsNewOrder(),
										dialog.createAsProforma());
								Audit.copied(model, newModel);
								Application.getMainFrame().show(newModel);
							} catch (OrdersBlockedException e1) {
								LogFactory
										.getLog(getClass())
										.error("order blocked",
												e1);
							}
						}
					});
				}
			}
		}
	}

	private class ChangeStatusAction extends AbstractAction {
		private ProcedureStatus status;

		public ChangeStatusAction(ProcedureStatus status) {
			putValue(NAME, "Status: " + status.getName());
			this.status = status;
		}

		public void actionPerformed(ActionEvent e) {
			// Captured at click time, so the status goes to the procedure that was shown then,
			// even if another one is set before the job runs.
			final ProcedureModel target = model;

			executor.execute(new Runnable() {
				public void run() {
					target.setStatus(status);
					target.save();
				}
			});
		}
	}

	/**
	 * Deletes a procedure
	 */
	private class DeleteAction extends AbstractAction {

		public DeleteAction() {
			super("Vorgang löschen");
		}

		public void actionPerformed(ActionEvent e) {
			// The helper runs its own booking check, confirmation and background deletion.
			new ProcedureDeleteHelper(model);
		}
	}
}
