/*
 * Assembles a customer's open-entries panel. It has an optional toolbar built from the two
 * actions, a multi-row table over the model and a right-aligned total label. Callers set the model
 * and the actions first, then call build(). Before build() has run, getView() returns null. Once
 * the model is set, a model listener rewrites the total on every table change, and a selection
 * listener keeps the dunning-run action enabled only while a row is selected.
 */
package de.garvirel.pleasure.accounting.accountview.openentry;

import de.garvirel.pleasure.accounting.openentry.DueDateRenderer;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Offene Posten eines Kunden: Werkzeugleiste (Mahnsperre, Mahnlauf), Tabelle und Summe. Actions
 * und Modell werden vor build() gesetzt.
 */
public class CustomerOpenEntryView {

	private CustomerOpenEntryControllerImpl controller;
	private CustomerOpenEntryTableModel model;
	private PleasureTable table = new PleasureTable();
	private JLabel totalLabel = new JLabel();
	private Action runDunningsAction;
	private Action toggleDunningBlockAction;
	private JPanel panel;

	public CustomerOpenEntryView(CustomerOpenEntryControllerImpl controller) {
		this.controller = controller;
	}

	/**
	 * The total label is filled only from table change events, so it shows nothing until the model
	 * fires its first change after this call.
	 */
	public void setModel(CustomerOpenEntryTableModel model) {
		this.model = model;
		table.setModel(model);
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// The listener reads the field through the outer instance, so the total comes from
				// whichever model is current when the event arrives.
				totalLabel.setText("Summe: " + GUI.getDefaultNumberformat().format(CustomerOpenEntryView.this.model.getTotal()));
			}
		});
	}

	public void setRunDunningsAction(Action action) {
		runDunningsAction = action;
	}

	public void setToggleDunningBlockAction(Action action) {
		toggleDunningBlockAction = action;
	}

	public void addTableMouseListener(MouseListener listener) {
		table.addMouseListener(listener);
	}

	public void addTableSelectionListener(ListSelectionListener listener) {
		table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Builds the component tree once; the model must be set before.
	 */
	public void build() {
		WJToolBar toolbar = new WJToolBar();
		// An action left null is skipped, so the toolbar may end up empty; both setters must run
		// before build() to have any effect.
		if (toggleDunningBlockAction != null) {
			toolbar.add(toggleDunningBlockAction);
		}
		if (runDunningsAction != null) {
			// The run action gets its own small rounded button rather than the toolbar's default
			// one; the client property is only a hint for look-and-feels that know it.
			JButton runButton = new JButton(runDunningsAction);
			runButton.setOpaque(false);
			runButton.setFont(GUI.SMALL_LABEL_FONT);
			runButton.putClientProperty("JButton.buttonType", "roundRect"); //$NON-NLS-1$ //$NON-NLS-2$
			// The separator is added only together with the run button, so a toolbar with just the
			// block action has no stray separator.
			toolbar.addSeparator();
			toolbar.add(runButton);
		}

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setColumnSelectionAllowed(false);
		// column 4: due date
		table.getColumnModel().getColumn(4).setCellRenderer(new DueDateRenderer());
		// Running dunnings needs at least one selected entry.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// getSelectedRow() is -1 when nothing is selected, so clearing the selection
				// disables the run action; the action's enabled state is not touched before the
				// first selection event.
				if (runDunningsAction != null) {
					runDunningsAction.setEnabled(table.getSelectedRow() > -1);
				}
			}
		});

		JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		totalPanel.setOpaque(false);
		totalPanel.add(totalLabel);
		totalLabel.setFont(GUI.CONTENT_BOLD_FONT);

		// The toolbar goes north, the scrollable table in the center and the total south, with
		// 4-pixel gaps and a 6-pixel empty border around all three.
		panel = new JPanel(new BorderLayout(4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(toolbar.getView(), BorderLayout.NORTH);
		panel.add(new LinedScrollPane(table), BorderLayout.CENTER);
		panel.add(totalPanel, BorderLayout.SOUTH);
		panel.setOpaque(false);
	}

	/**
	 * Returns a view row index, or -1 when no row is selected.
	 */
	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	/**
	 * Returns view row indices in ascending order, or an empty array when nothing is selected.
	 */
	public int[] getSelectedRows() {
		return table.getSelectedRows();
	}

	/**
	 * Returns -1 when the point lies below the last row, for example when a mouse listener gets a
	 * click on the empty area.
	 */
	public int rowAtPoint(Point p) {
		return table.rowAtPoint(p);
	}

	public JComponent getTableComponent() {
		return table;
	}

	public JComponent getView() {
		// Stays null until build() has created the panel.
		return panel;
	}
}
