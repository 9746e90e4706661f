/*
 * Builds and shows a Swing window that lists projects or time ranges on the left and, for the
 * chosen entry, a table of activity records with a summary view and a procedures list below it.
 * Selecting an entry in the list replaces currentDataProvider and calls updateActivityView. That
 * method loads the records on a single background thread and then passes them to the table model,
 * the summary view and the procedures controller on the event thread. The table button actions
 * read the table's current selection and create, clone, delete or re-invoice records, then refresh
 * the display. ShowAction creates the controller on first use and afterwards only re-shows its
 * hidden frame.
 */
package de.garvirel.pleasure.project;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;
import de.garvirel.pleasure.backend.service.ProjectService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.customer.ActivityRecordEditor;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.InvoiceNumberDialog;
import de.garvirel.pleasure.mainwindow.order.procedure.ProcedureEditor;
import de.garvirel.pleasure.project.view.ProjectMenuBar;
import de.garvirel.pleasure.project.view.ProjectSummaryView;
import de.garvirel.pleasure.project.view.activitytable.ActivityTableModel;
import de.garvirel.pleasure.project.view.activitytable.ActivityTableView;
import de.garvirel.pleasure.project.view.procedures.ProceduresListController;
import de.garvirel.pleasure.project.view.projectlist.ProjectListView;
import de.garvirel.pleasure.project.view.projectlist.ProjectListViewImpl2;
import de.garvirel.pleasure.project.view.provider.DataProviderAdapter;
import de.garvirel.pleasure.project.view.provider.ProjectDataProviderAdapterImpl;
import de.garvirel.pleasure.project.view.provider.TimeRangeDataProviderAdapterImpl;
import de.garvirel.pleasure.project.view.timer.TimerFrame;
import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * ProjectController
 * 
 */
public class ProjectController {

	/**
	 * The one window of this controller; closing it only hides it, so ShowAction can show the same
	 * instance again with its state intact.
	 */
	private JFrame frame = new JFrame();
	
	private JPanel mainPanel = new JPanel(new BorderLayout());
	
	private ProjectMenuBar menuBar = new ProjectMenuBar();
	
	private ProjectListView projectListView = new ProjectListViewImpl2();
	
	private ActivityTableView tableView = new ActivityTableView();
	
	private ActivityTableModel tableModel = new ActivityTableModel();
	
	private ProjectSummaryView summaryView = new ProjectSummaryView();

	private ProceduresListController proceduresListController = new ProceduresListController();
	
	private TimerAction timerAction = new TimerAction();
	
	private ProjectService service;
	
	/**
	 * One worker thread runs the reloads strictly in the order they were submitted, so their
	 * results reach the event thread in that order and the last reload's data ends up on screen.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * Set only by the project list's selection listeners; it stays null until the user picks a
	 * project or a time range, and until then updateActivityView loads an empty record list.
	 */
	private DataProviderAdapter currentDataProvider;
	
	/**
	 * Instanziert einen ProjectController.
	 */
	public ProjectController() {
		// AddAction later uses this service to create new activity records.
		this.service = ModelHelper.getServices().getProjectService();
		
		// Das Hauptfenster und die Inhalts-Panels einrichten

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(mainPanel, "Center");
		// This light grey shows around the non-opaque panels that are nested inside it.
		contentPane.setBackground(new Color(232, 232, 232));
		
		// Die Tabelle initialisieren
		this.tableView.setModel(this.tableModel);
		this.tableView.setAddAction(new AddAction());
		this.tableView.setDeleteAction(new DeleteAction());
		this.tableView.setDuplicateAction(new DublicateAction());
		this.tableView.setTimerAction(this.timerAction);
		this.tableView.addWorkButtonAction(new MarkAsInvoicedAction());
		this.tableView.addWorkButtonAction(new UnMarkAsInvoicedAction());
		this.tableView.addWorkButtonAction(new CreateInvoicedAction());
		// The timer is enabled only when exactly one record is selected, that record is not
		// invoiced, and its unit belongs to the TIME group; two selected records, or one invoiced
		// record, disable it. The summary view always receives the full selection, whatever its
		// size.
		this.tableView.setSelectionListener(new ActivityTableView.SelectionListener(){
			@Override
			public void selectionChanged(Collection<ActivityRecordModel> models) {
				if (models.size() == 1) {
					ActivityRecordModel model = models.iterator().next();
					if (model.isInvoiced()) {
						ProjectController.this.timerAction.setEnabled(false);
					}
					else  {
					ProjectController.this.timerAction.setEnabled(UnitGroup.TIME.equals(model.getUnit().getUnitGroup()));
					}
				}
				else {
					ProjectController.this.timerAction.setEnabled(false);
				}
				ProjectController.this.summaryView.setSelectedRecords(models);
			}
		});
		
		this.projectListView.setSelectionListener(new ProjectListView.SelectionListener(){
			@Override
			public void selectionChanged(ProjectModel model) {
				// A new adapter is built for each selection, so the reload that follows reads the
				// records of the newly chosen project.
				ProjectController.this.currentDataProvider = new ProjectDataProviderAdapterImpl(model);
				// Auf Aenderungen am ProjectModel lauschen und die View dann neu laden.
				model.addModelChangeListener(new ModelChangeListener() {
					public void modelChanged(ModelChangeEvent event) {
						updateActivityView();
					}
				});
				updateActivityView();
			}
			@Override
			public void selectionChanged(TimeRangeModel timeRangeModel) {
				// No change listener is registered for a time range, so its view reloads only when
				// it is selected or when an action calls updateActivityView.
				ProjectController.this.currentDataProvider = new TimeRangeDataProviderAdapterImpl(timeRangeModel);
				updateActivityView();
			}});
		
		JPanel summaryPanel = new JPanel(new BorderLayout());
		// In the strip under the table, the summary view sits on the left and the procedures list
		// on the right.
		summaryPanel.add(this.summaryView.getView(), "West");
		summaryPanel.setOpaque(false);
		summaryPanel.setBorder(BorderFactory.createEmptyBorder(20,0,0,0));
		summaryPanel.add(this.proceduresListController.getView(),"East");
		
		JPanel innerProjectPanel = new JPanel(new BorderLayout());
		innerProjectPanel.add(this.tableView.getComponent(), "Center");
		innerProjectPanel.add(summaryPanel, "South");
		
		innerProjectPanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		innerProjectPanel.setOpaque(true);
		innerProjectPanel.setBackground(GUI.DEFAULT_BG_COLOR);
		
		JPanel projectPanel = new JPanel(new BorderLayout(10,10));
		projectPanel.add(innerProjectPanel, "Center");
		projectPanel.setOpaque(false);
		
		this.mainPanel.add(this.projectListView.getComponent(), "West");
		this.mainPanel.add(projectPanel, "Center");
		this.mainPanel.setOpaque(false);
		
		// Hauptfenster einrichten
		frame.setJMenuBar(this.menuBar);
		
		frame.setTitle("Projekte");
		frame.setContentPane(contentPane);
		// Hiding instead of disposing keeps the frame available for ShowAction to bring back.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.setSize(980, 750); 
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
	}

	/**
	 * Audatiert die Ansicht auf Basis des aktuell gewaehlten Datenanbieters (Projekt oder 
	 * Abrechnungszeitraum).
	 */
	private void updateActivityView() {
		
		// Currency and budget are set at once on the calling thread, before the records arrive;
		// with no provider, the previous values stay in place.
		if (this.currentDataProvider != null) {
			this.summaryView.setCurrency(this.currentDataProvider.getCurrency());
			this.summaryView.setBudget(this.currentDataProvider.getBudget());
		}
		
		// Das Update der View laeuft in einem eigenen Thread auf Basis
		// des gewaehlten Projekts oder der Zeitspanne.
		Runnable tableUpdater = new Runnable() {
			public void run() { 
				// A new list is filled on the worker thread and captured as final, so the
				// event-thread task below receives a list that no other code holds.
				final List<ActivityRecordModel> records = new LinkedList<ActivityRecordModel>();
				// The provider field is read when the task runs, not when it is queued, so a
				// selection made in the meantime loads the newest provider's records.
				if (ProjectController.this.currentDataProvider != null) {
					records.addAll(ProjectController.this.currentDataProvider.getActivityRecords());
				}
				// Swing components may only be changed on the event dispatch thread, so all three
				// views are updated there together from the same list.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ProjectController.this.tableModel.setData(records);
						ProjectController.this.summaryView.setData(records);
						ProjectController.this.proceduresListController.setData(records);
					}
				});
			}
		};
		executor.execute(tableUpdater);
	}

	//
	// MenuBar ActionListener
	//
	
	/**
	 * MenueAction
	 */
	public static class ShowAction extends AbstractAction {
		
		private ProjectController controller;
		
		/**
		 * Instanziert eine MenueAction
		 */
		public ShowAction() {
			super("Projekte");
		}
		
		/** 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			// The first click creates the controller, whose constructor already makes the frame
			// visible; each later click re-shows the hidden frame and brings it to the front.
			if(null == this.controller) {
				this.controller = new ProjectController();
			}
			else {
				this.controller.frame.setVisible(true);
				this.controller.frame.toFront();
			}
		}
	}
	
	//
	// Table Button ActionListener
	//

	/**
	 * AddAction
	 */
	private class AddAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			System.out.println("AddAction.actionPerformed");
			ProjectModel project = null;
			// A project is known only when a project is selected; with a time range or no
			// selection at all, createRecord receives null.
			if (ProjectController.this.currentDataProvider instanceof ProjectDataProviderAdapterImpl){
			ProjectDataProviderAdapterImpl adapter = (ProjectDataProviderAdapterImpl) ProjectController.this.currentDataProvider;
			project = adapter.getProjectModel();
			if (null != project) {
			System.out.println("AddAction.project: " + project.getName());
			}
			}
			ActivityRecordModel model = ProjectController.this.service.createRecord(project);
			model.setUserName(Application.getUser().getLoginName());
			ActivityRecordEditor editor = new ActivityRecordEditor(model);
			System.out.println("AddAction.model: " + model);
			System.out.println("AddAction.editor: " + editor);
			// After the editor finishes, the reload is queued on the event thread so the table
			// picks up the new record.
			editor.addListener(new EditorListener(){
				public void editingFinished(EditorEvent event) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							System.out.println("AddAction.editor..EditorListener.editingFinished");
							updateActivityView();
						}	
					});
				}
			});
			
		}
	}

	/**
	 * DublicateAction
	 */
	private class DublicateAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = ProjectController.this.tableView.getSelectedModels();
			// With one record selected, its clone opens in an editor for the user to save. With
			// several selected, each clone is saved at once and the view is reloaded after every
			// clone. With none selected, nothing happens.
			if(models.size() == 1) {
				ActivityRecordModel clone = models.iterator().next().clone();
				ActivityRecordEditor editor = new ActivityRecordEditor(clone);
				editor.addListener(new EditorListener(){
					public void editingFinished(EditorEvent event) {
						updateActivityView();
					}	
				});
				// Marking the editor saveable lets the user store the clone as a new record.
				editor.setSaveable(true);
			}
			else if(models.size() > 1) {
				for (ActivityRecordModel model : models) {
					ActivityRecordModel clone = model.clone();
					clone.save();
					updateActivityView();
				}
			}
		}
	}

	/**
	 * DeleteAction
	 */
	private class DeleteAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = ProjectController.this.tableView.getSelectedModels();
			// The && stops early, so an empty selection shows no dialog; otherwise the message
			// states how many entries will be deleted, and every one of them is deleted only after
			// confirmation.
			if(models.size() > 0 && 
					DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie " + models.size() + " Einträge löschen möchten?")) {
				for (ActivityRecordModel activityRecordModel : models) {
					activityRecordModel.delete();
				}
				updateActivityView();
			}
		}
	}
	
	//
	// ActivityTable Button ActionListener
	//

	/**
	 * MarkAsInvoicedAction
	 */
	private class MarkAsInvoicedAction extends AbstractAction {
		private MarkAsInvoicedAction() {
			super();
			putValue(AbstractAction.NAME, "Auswahl als berechnet markieren");
		}
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = ProjectController.this.tableView.getSelectedModels();
			// The serial number of the latest invoice pre-fills the dialog; without such an
			// invoice, the dialog starts with null.
			ProcedureModel lastInvoice = ProjectController.this.proceduresListController.getLatestInvoice();
			String invoiceNumber = null;
			if (null != lastInvoice) {
				invoiceNumber = lastInvoice.getSerialNumber();
			}
			InvoiceNumberDialog dialog = new InvoiceNumberDialog(frame, invoiceNumber);
			int option = dialog.show();
			// Only OK_OPTION from the dialog applies the number; any other result leaves the
			// entries unchanged.
			if (InvoiceNumberDialog.OK_OPTION == option) {
				invoiceNumber = dialog.getInvoiceNumber();
				// A null number from the dialog leaves every selected record unchanged.
				if (null != invoiceNumber) {
					for (ActivityRecordModel model : models) {
						model.setInvoiceNumber(invoiceNumber);
						model.save();
						// The table is redrawn from the existing model without a reload from the
						// provider.
						ProjectController.this.tableModel.fireTableDataChanged();
					}
				}
			}
		}
	}

	/**
	 * CreateInvoicedAction
	 */
	private class CreateInvoicedAction extends AbstractAction {
		private CreateInvoicedAction() {
			super();
			putValue(AbstractAction.NAME, "Auswahl berechnen");
		}
		public void actionPerformed(ActionEvent e) {
			final Collection<ActivityRecordModel> records = ProjectController.this.tableView.getSelectedModels();
			// Collects the distinct projects of the selection so that one invoice is created per
			// project; for example, five records spread over two projects give two procedures.
			Collection<ProjectModel> projects = new HashSet<ProjectModel>();
			for (ActivityRecordModel record : records) {
				// Filterung der Records nach ProjectModels
				if(!projects.contains(record.getProject())) {
					projects.add(record.getProject());
				}
			}
			for (final ProjectModel project : projects) {
				// Kundenmodell nach der Kunden-Id des ProjectModels holen
				CustomerModel customer = ModelHelper.getCustomer(project.getCustomer().getID());
				// Kundenmodell im Hauptfenster setzen
				Application.getMainFrame().setModel(customer);
				// Ein Procedure Objekt erzeugen
				final ProcedureModel procedure;
				// If the customer's orders are blocked, an error dialog is shown and return stops
				// the loop, so the remaining projects get no invoice; editors already opened for
				// earlier projects stay open.
				try {
					procedure = customer.createProcedure(ProcedureState.INVOICE);
				} 
				catch (OrdersBlockedException exc) {
					DialogFactory.showExceptionDialog(exc);
					return;
				}
				procedure.setOrderNumber(project.getOrderNumber());
				ProcedureEditor editor = new ProcedureEditor(procedure);
				// Positions are built only after the procedure editor finishes: each selected
				// record of this project becomes one position carrying its price data, and then
				// receives the procedure's serial number as its invoice number.
				editor.addListener(new EditorListener(){
					public void editingFinished(EditorEvent event) {
						for (ActivityRecordModel record : records) {
							if(record.getProject().equals(project)) {
								PositionModel position = procedure.createPosition();
								position.setData(record.getPriceModel());
								position.setPrice(record.getPrice());
								position.setCurrency(record.getCurrency());
								// The record's description is appended on a new line after the
								// description the position already has.
								if(null != record.getDescription()) {
									StringBuffer sb = new StringBuffer();
									sb.append(position.getDescription());
									sb.append("\n");
									sb.append(record.getDescription());
									position.setDescription(sb.toString());
								}
								position.save();
								record.setInvoiceNumber(procedure.getSerialNumber());
								record.save();
							}
						}
						// Only the procedures list is refreshed here; the activity table is not
						// reloaded.
						ProjectController.this.proceduresListController.update();
					}	
				});
			}
		}
	}
	
	/**
	 * UnMarkAsInvoicedAction
	 */
	private class UnMarkAsInvoicedAction extends AbstractAction {
		private UnMarkAsInvoicedAction() {
			super();
			putValue(AbstractAction.NAME, "Auswahl als offen markieren");
		}
		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> models = ProjectController.this.tableView.getSelectedModels();
			for (ActivityRecordModel model : models) {
				// Clearing the invoice number marks the record as open again; the change is saved
				// and the table redrawn after each record.
				model.setInvoiceNumber(null);
				model.save();
				ProjectController.this.tableModel.fireTableDataChanged();
			}
		}
	}

	/**
	 * TimerAction.
	 */
	private class TimerAction extends AbstractAction {
		
		/**
		 * TimerAction.
		 * Wird im SelectionListener der Tabelle je nach Abrechnungsstatus
		 * und Einheitengruppe des gewaehlten Eintrags aktiviert.
		 */
		private TimerAction() {
			super();
			// Starts disabled; only the table's selection listener enables it.
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			Collection<ActivityRecordModel> selectedModels = ProjectController.this.tableView.getSelectedModels();
			// A timer window opens only when exactly one record is selected; with any other
			// selection size the click does nothing.
			if (selectedModels.size() == 1) {
				ActivityRecordModel model = selectedModels.iterator().next();
				new TimerFrame(model);
			}
		}
	}
}
