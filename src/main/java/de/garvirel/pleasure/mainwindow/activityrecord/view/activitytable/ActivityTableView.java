/*
 * Shows the activity records of one project in a table, with toolbar actions to add, duplicate,
 * delete, print and export, plus a work-button menu for invoicing. setProjectModel swaps the
 * project and subscribes to it, so every change the project reports reloads the table through
 * updateTable. Selection changes enable the row actions and pass the selected records to an
 * optional SelectionListener. Print and export jobs run on a single background thread. The invoice
 * actions build an INVOICE procedure through createProcedure and open it in a ProcedureEditor.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.ProjectService;
import de.garvirel.pleasure.editor.customer.ActivityRecordEditor;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.gui.dialog.InvoiceNumberDialog;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.print.ActivityRecordsPrinter;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.renderer.ActivityDateRenderer;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.renderer.ActivityDoubleRenderer;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.renderer.ActivityNumberRenderer;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.renderer.ActivityStringRenderer;
import de.garvirel.pleasure.mainwindow.order.procedure.ProcedureEditor;
import de.garvirel.pleasure.stats.TableModelToExcelConverter;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ActivityTableView implements ModelChangeListener {

	private final JPanel panel = new JPanel();
	private final PleasureTable table = new PleasureTable();
	private final ActivityTableModel tableModel = new ActivityTableModel();
	private final WJToolBar toolBar = new WJToolBar();
	private final WJWorkButton workButton = new WJWorkButton();
	/**
	 * A single worker thread runs print and export jobs one at a time, in the order they were
	 * submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Null until a project is set. The actions that need a project are disabled while it is null.
	 */
	private ProjectModel project;
	private final Action addAction = new AddAction();
	private final Action duplicateAction = new DuplicateAction();
	private final Action deleteAction = new DeleteAction();
	private final Action printAction = new PrintAction();
	private final Action exportAction = new ExportAction();
	private final Action markAsInvoicedAction = new MarkAsInvoicedAction();
	private final Action unmarkAsInvoicedAction = new UnmarkAsInvoicedAction();
	private final Action createInvoiceAction = new CreateInvoicedAction();
	private final Action createEmptyInvoiceAction = new CreateEmptyInvoiceAction();
	private final ProjectService service = ModelHelper.getServices().getProjectService();
	/**
	 * Optional. While it is null, selection changes are not forwarded.
	 */
	private SelectionListener listener;

	public ActivityTableView() {

		// Any table model event, including a reload, enables print and export only while at least
		// one row exists.
		tableModel.addTableModelListener(e -> {
			printAction.setEnabled(tableModel.getRowCount() > 0);
			exportAction.setEnabled(tableModel.getRowCount() > 0);
		});

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setDefaultRenderer(String.class, new ActivityStringRenderer());
		table.setDefaultRenderer(Date.class, new ActivityDateRenderer());
		table.setDefaultRenderer(Double.class, new ActivityDoubleRenderer());
		table.setDefaultRenderer(Number.class, new ActivityNumberRenderer());
		table.setModel(tableModel);
		// The widths follow the model's column order and need setModel to have run first, because
		// only then do the nine columns exist.
		table.getColumnModel().getColumn(0).setPreferredWidth(60);
		table.getColumnModel().getColumn(1).setPreferredWidth(30);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(80);
		table.getColumnModel().getColumn(4).setPreferredWidth(150);
		table.getColumnModel().getColumn(5).setPreferredWidth(50);
		table.getColumnModel().getColumn(6).setPreferredWidth(35);
		table.getColumnModel().getColumn(7).setPreferredWidth(50);
		table.getColumnModel().getColumn(8).setPreferredWidth(25);

		buildGUI();
	}

	public void setProjectModel(ProjectModel m) {
		// Detaches from the old project first so its changes stop reloading this table. The new
		// project is subscribed only after the initial load.
		if (project != null) {
			project.removeModelChangeListener(this);
		}
		project = m;
		// Add and empty-invoice need only a project, while the row-based actions follow the
		// selection instead.
		createEmptyInvoiceAction.setEnabled(project != null);
		addAction.setEnabled(project != null);
		updateTable();
		if (project != null) {
			project.addModelChangeListener(this);
		}
	}

	public void setSelectionListener(SelectionListener l) {
		listener = l;
	}

	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void modelChanged(ModelChangeEvent e) {
		updateTable();
	}

	public Collection<ActivityRecordModel> getSelectedModels() {
		Collection<ActivityRecordModel> selectedModels = new HashSet<>();
		// A HashSet drops duplicates and does not keep the row order, so callers get the selected
		// records in no particular order.
		for (int index : table.getSelectedRows()) {
			if (index > -1) {
				selectedModels.add(tableModel.getValue(index));
			}
		}
		return selectedModels;
	}

	private void updateTable() {
		// The table model receives a new list rather than the collection returned by
		// getActivityRecords. With no project the list stays empty and the table is cleared.
		List<ActivityRecordModel> records = new LinkedList<>();
		if (project != null) {
			records.addAll(project.getActivityRecords());
		}
		tableModel.setData(records);
	}

	private void buildGUI() {

		table.getSelectionModel().addListSelectionListener(e -> {
			// getSelectedRow is -1 only when nothing is selected, so all five row actions switch
			// on together as soon as one row is selected.
			int rowIndex = table.getSelectedRow();
			boolean enable = rowIndex > -1;
			deleteAction.setEnabled(enable);
			duplicateAction.setEnabled(enable);
			markAsInvoicedAction.setEnabled(enable);
			unmarkAsInvoicedAction.setEnabled(enable);
			createInvoiceAction.setEnabled(enable);
			if (listener != null) {
				listener.selectionChanged(getSelectedModels());
			}
		});

		table.addMouseListener(new DoubleClickListener() {
			@Override
			public void doubleClicked(MouseEvent event) {
				// rowAtPoint returns -1 when the double-click lands below the last row, in which
				// case no editor opens.
				int rowIndex = table.rowAtPoint(event.getPoint());
				if (rowIndex > -1) {
					ActivityRecordModel model = tableModel.getValue(rowIndex);
					new ActivityRecordEditor(model);
				}
			}
		});

		Action[] ag = { addAction, duplicateAction };
		toolBar.add(ag);
		toolBar.addSeparator();
		toolBar.add(deleteAction);
		toolBar.addSeparator();
		toolBar.add(printAction);
		toolBar.addSeparator();
		toolBar.add(exportAction);
		toolBar.addGlue();
		toolBar.add(workButton.getView());
		workButton.add(markAsInvoicedAction);
		workButton.add(unmarkAsInvoicedAction);
		workButton.add(createInvoiceAction);
		workButton.add(createEmptyInvoiceAction);
		LinedScrollPane scrollPane = new LinedScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		panel.setLayout(new BorderLayout(4, 4));
		panel.add(toolBar.getView(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.setOpaque(false);
	}

	/**
	 * Returns null when there is no project or when the customer refuses with
	 * OrdersBlockedException. Otherwise it switches the main window to procedures, takes the
	 * customer currently shown there, and creates an INVOICE procedure filled from the project's
	 * name and order number, the logged-in user and the customer's default person.
	 */
	private ProcedureModel createProcedure() {
		if (project == null) {
			return null;
		}
		Application.getMainFrame().showProcedures();
		CustomerModel customer = Application.getMainFrame().getCurrentModel();
		try {
			ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
			procedure.setDescription(project.getName());
			procedure.setOrderNumber(project.getOrderNumber());
			procedure.setUserName(Application.getUser().getLoginName());
			procedure.setPerson(customer.getDefaultPerson());
			PreferencesModel prefs = ModelHelper.getPreferences();
			// Sconto is copied only when the preferences give a positive number of days. With 0
			// days the procedure keeps whatever sconto it was created with.
			if (prefs.getScontoDays() > 0) {
				procedure.setScontoDays(prefs.getScontoDays());
				procedure.setSconto(prefs.getSconto());
			}
			return procedure;
		} catch (OrdersBlockedException e) {
			return null;
		}
	}

	private class PrintAction extends AbstractAction {

		private PrintAction() {
			putValue(SHORT_DESCRIPTION, "Drucken");
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.PRINT));
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// If any rows are selected, only those are printed, in the order getSelectedRows
			// returns them. Otherwise every row is printed.
			if (tableModel.getData().size() > 0) {
				Collection<ActivityRecordModel> records;
				if (table.getSelectedRowCount() > 0) {
					records = new LinkedList<>();
					for (int index : table.getSelectedRows()) {
						records.add(tableModel.getValue(index));
					}
				} else {
					records = tableModel.getData();
				}
				executor.execute(new ActivityRecordsPrinter(records));
			}
		}
	}

	private class ExportAction extends AbstractAction {

		private ExportAction() {
			putValue(SHORT_DESCRIPTION, "Exportieren");
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.FLOPPY_SAVE));
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (tableModel.getData().size() > 0) {
				// The whole export, including the save dialog, runs on the worker thread. The
				// suggested file name is "Leistungen " plus the project name plus ".xls". A write
				// failure shows an error dialog instead of propagating.
				executor.execute(() -> {
					File file = FileChooserFactory.showSaveDialog("Leistungen " + project.getName() + ".xls");
					if (file != null) {
						TableModelToExcelConverter converter = new TableModelToExcelConverter();
						HSSFWorkbook workbook = converter.convert(tableModel, true);
						try {
							FileOutputStream out = new FileOutputStream(file);
							workbook.write(out);
							out.close();
						} catch (IOException e11) {
							DialogFactory.showIOFileWriteError();
						}
					}
				});
			}
		}
	}

	private class AddAction extends AbstractAction {

		private AddAction() {
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.ADD));
			putValue(SHORT_DESCRIPTION, "Neue Leistung in Projekt");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (project != null) {
				// Fires a project change, and with it a table reload, before the service creates
				// the record. The new record is stamped with the current login name and opened in
				// an editor.
				project.fireModelChanged();
				ActivityRecordModel model = service.createRecord(project);
				model.setUserName(Application.getUser().getLoginName());
				new ActivityRecordEditor(model);
			}
		}
	}

	private class DuplicateAction extends AbstractAction {

		private DuplicateAction() {
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.MORE_WINDOWS));
			putValue(SHORT_DESCRIPTION, "Leistung duplizieren");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = getSelectedModels();
			// With exactly one row selected, the clone opens in a saveable editor and the table
			// reloads when the editor notifies its listeners. With several rows, each clone is
			// saved at once without an editor. With none, nothing happens.
			if (models.size() == 1) {
				ActivityRecordModel clone = models.iterator().next().clone();
				ActivityRecordEditor editor = new ActivityRecordEditor(clone);
				editor.addListener(event -> updateTable());
				editor.setSaveable(true);
			} else if (models.size() > 1) {
				for (ActivityRecordModel model : models) {
					ActivityRecordModel clone = model.clone();
					clone.save();
				}
			}
		}
	}

	private class DeleteAction extends AbstractAction {

		private DeleteAction() {
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.BIN));
			putValue(SHORT_DESCRIPTION, "Löschen");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = getSelectedModels();
			if (models.size() > 0) {
				// The prompt states the count, for example "3 Einträge" for three selected rows.
				// Records are deleted one by one, and only after the user confirms.
				if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie " + models.size() + " Einträge löschen möchten?")) {
					for (ActivityRecordModel model : models) {
						model.delete();
					}
				}
			}
		}
	}

	private class MarkAsInvoicedAction extends AbstractAction {

		private MarkAsInvoicedAction() {
			putValue(NAME, "Auswahl als berechnet markieren");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Suggests an invoice number by sorting a copy of the customer's procedures and
			// keeping the serial number of the last INVOICE procedure whose order number matches
			// the project's. If two invoices match, the one sorted later wins. If none matches,
			// the suggestion is null.
			List<ProcedureModel> procedures = new LinkedList<>(project.getCustomer().getProcedures());
			Collections.sort(procedures);
			String invoiceNumber = null;
			for (ProcedureModel procedure : procedures) {
				if (procedure.getOrderNumber() != null && procedure.getOrderNumber().equals(project.getOrderNumber())
						&& ProcedureState.INVOICE.equals(procedure.getState())) {
					invoiceNumber = procedure.getSerialNumber();
				}
			}
			InvoiceNumberDialog dialog = new InvoiceNumberDialog(Application.getMainFrame().getFrame(), invoiceNumber);
			int option = dialog.show();
			// OK accepts the entry; a null number leaves the records unchanged.
			if (option == InvoiceNumberDialog.OK_OPTION) {
				invoiceNumber = dialog.getInvoiceNumber();
				if (invoiceNumber != null) {
					Collection<ActivityRecordModel> models = getSelectedModels();
					for (ActivityRecordModel model : models) {
						model.setInvoiceNumber(invoiceNumber);
						model.save();
						// Fires a full table refresh after each saved record, so marking n records
						// fires n refreshes.
						tableModel.fireTableDataChanged();
					}
				}
			}
		}
	}

	private class CreateInvoicedAction extends AbstractAction {

		private CreateInvoicedAction() {
			putValue(NAME, "Auswahl als einzelne Positionen berechnen");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Shows the procedures view even when createProcedure then returns null. The selection
			// is captured before the editor opens.
			Application.getMainFrame().showProcedures();
			Collection<ActivityRecordModel> records = getSelectedModels();
			// May be null when there is no project or orders are blocked; then no editor opens.
			ProcedureModel procedure = createProcedure();
			if (procedure == null) {
				return;
			}
			ProcedureEditor editor = new ProcedureEditor(procedure);
			// Positions are created only when the editor notifies its listeners, not when it
			// opens. Records whose project no longer equals the current project are skipped.
			editor.addListener(event -> {
				for (ActivityRecordModel record : records) {
					if (record.getProject().equals(project)) {
						PositionModel position = procedure.createPosition();
						position.setData(record.getPriceModel());
						position.setCurrency(record.getCurrency());
						position.setQuantity(record.getQuantity());
						position.setUnit(record.getUnit());
						// The base unit comes from the price model, and the conversion factor is
						// then derived from the record's unit against that base unit.
						position.setBaseUnit(record.getPriceModel().getUnit());
						position.calculateUnitConversionFactor();
						// Appends the record's description to any description the position took
						// from its price data, separated by a newline. For example, "Widget" plus
						// "Setup" gives "Widget\nSetup".
						if (record.getDescription() != null) {
							StringBuffer sb = new StringBuffer();
							if (position.getDescription() != null) {
								sb.append(position.getDescription());
								sb.append("\n");
							}
							sb.append(record.getDescription());
							position.setDescription(sb.toString());
						}
						position.save();
						// Once the position is saved, the record is stamped with the procedure's
						// serial number, which marks it as invoiced.
						record.setInvoiceNumber(procedure.getSerialNumber());
						record.save();
					}
				}
			});
		}
	}

	private class CreateEmptyInvoiceAction extends AbstractAction {

		private CreateEmptyInvoiceAction() {
			putValue(NAME, "Neue leere Rechnung erstellen");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Guards against a click arriving before a project is set, even though the action
			// stays disabled while the project is null.
			if (project != null) {
				Application.getMainFrame().showProcedures();
				ProcedureModel procedure = createProcedure();
				if (procedure != null) {
					new ProcedureEditor(procedure);
				}
			}
		}
	}

	private class UnmarkAsInvoicedAction extends AbstractAction {

		private UnmarkAsInvoicedAction() {
			putValue(NAME, "Auswahl als offen markieren");
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = getSelectedModels();
			for (ActivityRecordModel model : models) {
				// A null invoice number marks the record as open again. The table refreshes after
				// each record.
				model.setInvoiceNumber(null);
				model.save();
				tableModel.fireTableDataChanged();
			}
		}
	}

	/**
	 * Receives the selected records as a set on every selection change, including an empty set
	 * when the selection is cleared.
	 */
	public interface SelectionListener {
		void selectionChanged(Collection<ActivityRecordModel> models);
	}
}
