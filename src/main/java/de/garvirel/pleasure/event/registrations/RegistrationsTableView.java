/*
 * Shows the registrations of a set of events in a sortable table, inside a panel with an action
 * bar on top. setEvents stores the events and queues a load on a single background executor, which
 * fetches report rows from the event service and puts them into the table model. Header-click
 * sorting runs on the same executor, so loads and sorts run one after another in the order they
 * were submitted. Selection changes are pushed to the action panel, which also listens to the
 * table model. A double-click opens an editor for a row, and a right-click menu offers status
 * changes, moving, deleting, showing the customer and building a customer set, mostly by handing
 * off to the controller.
 */
package de.garvirel.pleasure.event.registrations;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.event.RegistrationStatus;
import de.garvirel.pleasure.backend.service.EventService;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.customer.EventRegistrationEditor;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.SortableListTableModel;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RegistrationsTableView {

    private EventController controller;
    private JPanel mainPanel = new JPanel();

    private JTable table = new PleasureTable();
    private ProgressPanel progressPanel = new ProgressPanel();

    private RegistrationsTableModel tableModel = new RegistrationsTableModel();
    /**
     * With a single thread, queued loads and sorts never overlap; each waits for the one before
     * it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private EventService service = ModelHelper.getServices().getEventService();

    private ActionPanel actionPanel;

    /**
     * Last collection passed to setEvents. reload reuses it, and queued load tasks read it when
     * they run, not when they are queued.
     */
    private Collection<EventModel> events;

    /**
     * Builds the table and hooks up its listeners, then nests the scroll pane inside the progress
     * panel and places that below the action panel.
     */
    public RegistrationsTableView(EventController controller) {
        this.controller = controller;
        this.actionPanel = new ActionPanel(this.controller);

        JScrollPane tableScroll = new LinedScrollPane(this.table);
        this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.table.getSelectionModel().addListSelectionListener(new TableSelectionListener());
        this.table.addMouseListener(new TableDoubleClickListener());
        this.table.addMouseListener(new TableContextMenuMouseListener());

        this.table.setDefaultRenderer(RegistrationStatus.class, new StatusTableCellRenderer());
        this.table.setRowHeight(24);

        // Sorting runs on the executor while the progress panel is shown. The clicked view column
        // is mapped to its model column first, so the sort still hits the right data after columns
        // have been dragged.
        this.table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                progressPanel.start();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SortableListTableModel model = (SortableListTableModel) table.getModel();
                        model.sortByColumn(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));

                        progressPanel.stop();
                    }
                });
            }

        });


        // The model has to be set before the width loop below, since the column count and the
        // column model come from it.
        this.table.setModel(this.tableModel);

        for (int i = 0; i < this.table.getColumnCount(); i++) {
            this.table.getColumnModel().getColumn(i).setPreferredWidth(this.tableModel.getColumnWidth(i));
        }

        tableScroll.setViewportView(this.table);
        tableScroll.repaint();

        this.progressPanel.setLayout(new BorderLayout());
        this.progressPanel.add(tableScroll);
        this.progressPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        this.mainPanel.setLayout(new BorderLayout(0, 0));
        this.mainPanel.add(this.actionPanel.getView(), BorderLayout.NORTH);
        this.mainPanel.add(this.progressPanel, BorderLayout.CENTER);
        this.mainPanel.setBackground(Color.white);


        // Lets the action panel react to every data change, for example after a load replaces the
        // rows.
        this.tableModel.addTableModelListener(this.actionPanel);
    }

    /**
     * Re-runs setEvents with the stored events. Before the first setEvents this passes null, which
     * clears the table.
     */
    public void reload() {
        setEvents(this.events);
    }

    /**
     * The action panel gets the new events at once, while the rows arrive later on the executor
     * thread.
     */
    public void setEvents(Collection<EventModel> events) {
        this.actionPanel.setEvents(events);

        this.events = events;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null or empty events clear the table without starting the progress panel. The
                // field is read here, so if setEvents is called twice before this task runs, both
                // tasks load the second collection.
                if (RegistrationsTableView.this.events == null || RegistrationsTableView.this.events.size() == 0) {
                    RegistrationsTableView.this.tableModel.setData(new LinkedList<EventRegistrationReportModel>());
                    return;
                }

                RegistrationsTableView.this.progressPanel.start();
                // Blocking service call that returns the registrations of all stored events
                // together.
                List<EventRegistrationReportModel> members = service.getRegistrations(RegistrationsTableView.this.events);
                RegistrationsTableView.this.tableModel.setData(members);
                RegistrationsTableView.this.progressPanel.stop();
            }

        });
    }

    /**
     * Copies the rows into a HashSet, so rows that are equal under equals collapse into one and
     * the order is lost.
     */
    public Collection<EventRegistrationReportModel> getAllModels() {
        return new HashSet<EventRegistrationReportModel>(this.tableModel.getData());
    }

    /**
     * Maps each selected view row to its row model and skips rows that have no model; the result
     * is empty when nothing is selected.
     */
    public Collection<EventRegistrationReportModel> getSelectedModels() {
        Collection<EventRegistrationReportModel> selected = new HashSet<EventRegistrationReportModel>();
        int[] rows = this.table.getSelectedRows();
        for (int row : rows) {
            EventRegistrationReportModel model = this.tableModel.getValue(row);
            if (model != null) {
                selected.add(model);
            }
        }
        return selected;
    }

    public JComponent getView() {
        return this.mainPanel;
    }

    /**
     * On a double-click over a row, loads the full registration by the row's ID and opens an
     * editor for it. Clicks outside any row give index -1 and are ignored.
     */
    private class TableDoubleClickListener extends DoubleClickListener {

        @Override
        public void doubleClicked(MouseEvent e) {
            int rowIndex = RegistrationsTableView.this.table.rowAtPoint(e.getPoint());
            if (rowIndex > -1) {
                EventRegistrationReportModel model = RegistrationsTableView.this.tableModel.getValue(rowIndex);
                if (model != null) {
                    EventRegistrationModel registration = RegistrationsTableView.this.service.getRegistration(model.getID());

                    EventRegistrationEditor editor = new EventRegistrationEditor(registration);
                    editor.addListener(new EditorListener() {

                        @Override
                        public void editingFinished(EditorEvent event) {
                            System.out.println(event.getState());
                            // Only an editor that finishes with state 2 makes the controller
                            // refresh; other states leave the table as it is.
                            if (event.getState() == 2) {
                                RegistrationsTableView.this.controller.refresh();
                            }
                        }
                    });
                }
            }
        }

    }

    private class TableSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Waits until the selection settles, so a drag-select sends one update instead of one
            // per step.
            if (!e.getValueIsAdjusting()) {
                RegistrationsTableView.this.actionPanel.setSelectedModels(RegistrationsTableView.this.getSelectedModels());
            }
        }

    }

    /**
     * Popup triggers arrive on press on some platforms and on release on others, so all three
     * mouse events are checked.
     */
    private class TableContextMenuMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            handleEvent(e);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            handleEvent(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            handleEvent(e);
        }

        public void handleEvent(MouseEvent e) {
            // The menu appears only when at least one row is selected.
            if (e.isPopupTrigger() && RegistrationsTableView.this.getSelectedModels().size() > 0) {
                JPopupMenu menu = new JPopupMenu();
                // Disabled first item that serves as a heading for the status entries below it.
                menu.add("Status ändern in ").setEnabled(false);
                menu.add(new UpdateStatusAction(RegistrationStatus.NEW));
                menu.add(new UpdateStatusAction(RegistrationStatus.CONFIRMED));
                menu.add(new UpdateStatusAction(RegistrationStatus.WAITING));
                menu.add(new UpdateStatusAction(RegistrationStatus.CANCELLED));
                menu.addSeparator();

                menu.add(new MoveAction());
                menu.addSeparator();

                menu.add(new DeleteAction());
                menu.addSeparator();

                // The click point is kept, so this entry shows the customer of the row under the
                // cursor, which need not be a selected row.
                menu.add(new ShowCustomerAction(e.getPoint()));
                menu.addSeparator();

                menu.add(new CreateCustomerSetAction());

                menu.show(RegistrationsTableView.this.table, e.getX(), e.getY());
            }
        }
    }

    /**
     * Sends only the chosen status to the controller; no rows are passed from here.
     */
    private class UpdateStatusAction extends AbstractAction {

        private RegistrationStatus status;

        private UpdateStatusAction(RegistrationStatus status) {
            this.status = status;
            // The menu text comes from the status's own name.
            putValue(Action.NAME, status.getName());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            RegistrationsTableView.this.controller.updateStatus(this.status);
        }

    }

    private class DeleteAction extends AbstractAction {

        private DeleteAction() {
            super("Löschen");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Collection<EventRegistrationReportModel> selected = RegistrationsTableView.this.getSelectedModels();
            // Hands the selected rows straight to the controller, which carries out the deletion.
            RegistrationsTableView.this.controller.delete(selected);
        }

    }

    private class ShowCustomerAction extends AbstractAction {

        private Point point;

        private ShowCustomerAction(Point point) {
            super("Kunde zeigen");
            this.point = point;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Resolves the row from the stored point when the action runs. A point outside the
            // rows, or a row without a model, does nothing.
            int rowIndex = RegistrationsTableView.this.table.rowAtPoint(this.point);
            if (rowIndex < 0) {
                return;
            }
            EventRegistrationReportModel registration = RegistrationsTableView.this.tableModel.getValue(rowIndex);
            if (registration == null) {
                return;
            }

            // Constructing the loader is the whole call; afterwards the main window is brought to
            // the front.
            new CustomerLoader(registration.getCustomerID());
            Application.getMainFrame().getFrame().toFront();
        }

    }

    /**
     * Collects the customer IDs of the selected rows into a new set named "Teilnehmer" and
     * registers it with the set manager.
     */
    private class CreateCustomerSetAction extends AbstractAction {

        private CreateCustomerSetAction() {
            super("Kunden-Set aus Auswahl erstellen");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Collection<EventRegistrationReportModel> selected = RegistrationsTableView.this.getSelectedModels();
            CustomerSet set = SetUtil.createCustomerSet("Teilnehmer");
            for (EventRegistrationReportModel member : selected) {
                set.add(member.getCustomerID());
            }
            // An empty set is not registered, and the main window is not raised.
            if (set.size() > 0) {
                SetUtil.getManager().add(set);
                Application.getMainFrame().getFrame().toFront();
            }
        }

    }

    private class MoveAction extends AbstractAction {

        private MoveAction() {
            super("Anderem Kurs zuordnen ...");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Only asks the controller to put the current selection on its clipboard; this call
            // does not move anything by itself.
            RegistrationsTableView.this.controller.addSelectionToClipboard();
        }

    }
}
