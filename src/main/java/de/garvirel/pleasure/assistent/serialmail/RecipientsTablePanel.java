/*
 * Builds the recipients view of the serial-mail wizard: a table over the shared
 * RecipientsTableModel plus a toolbar with an actions button and a set combo box. Choosing a set
 * in the combo box loads its customers or persons into the model, and choosing nothing clears it.
 * In the table, a double-click opens the clicked customer, and Backspace removes the selected
 * rows. setEnabled turns off the Backspace removal and the combo box while leaving double-click
 * and the actions button working. getView returns the assembled panel.
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.swing.WJWorkButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * Ein Panel, in dem eine Tabelle mit den Empfängernamen dargestellt wird, sowie
 * ein Button mit weiteren Aktionen, die sich auf die Tabelle beziehen.
 */
class RecipientsTablePanel {
	/**
	 * This initial panel is replaced by the BorderLayout panel built at the end of the
	 * constructor.
	 */
	private JPanel panel = new JPanel();

	private PleasureTable customerTable = new PleasureTable();

	private WJWorkButton tableActionsButton = new WJWorkButton();

	private ModelSetComboBox setComboBox = new ModelSetComboBox(true);

	private RecipientsTableModel tableModel;

	// true, wenn die Aktionen in diesem Panel aktiviert sind.
	private boolean enabled = true;

	public RecipientsTablePanel(RecipientsTableModel m) {
		this.tableModel = m;
		this.customerTable.setModel(tableModel);
		// Column 3 reports RecipientState.class from the table model, so this renderer draws
		// exactly the status column.
		this.customerTable.setDefaultRenderer(RecipientState.class,
				new RecipientStateCellRenderer());
		this.customerTable.setColumnSelectionAllowed(false);
		this.customerTable.setRowHeight(18);
		this.customerTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Spaltenbreiten einstellen
		TableColumnModel columnModel = customerTable.getColumnModel();
		// Minimum and maximum are equal for columns 0 to 3, fixing their widths, so only the
		// message column 4 takes up extra width.
		columnModel.getColumn(0).setMinWidth(50);
		columnModel.getColumn(0).setMaxWidth(50);
		columnModel.getColumn(1).setMinWidth(160);
		columnModel.getColumn(1).setMaxWidth(160);
		columnModel.getColumn(2).setMinWidth(160);
		columnModel.getColumn(2).setMaxWidth(160);
		columnModel.getColumn(3).setMinWidth(100);
		columnModel.getColumn(3).setMaxWidth(100);

		// Headerbezeichnungen einstellen
		columnModel.getColumn(0).setHeaderValue(Application.getResources().getString("id"));
		columnModel.getColumn(1).setHeaderValue(Application.getResources().getString("customer"));
		columnModel.getColumn(2).setHeaderValue(Application.getResources().getString("person"));
		columnModel.getColumn(3).setHeaderValue(Application.getResources().getString("status"));
		columnModel.getColumn(4).setHeaderValue(Application.getResources().getString("message"));

		this.customerTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent mouseEvent) {
				if (mouseEvent.getClickCount() == 2) {
					Point point = mouseEvent.getPoint();
					// rowAtPoint returns -1 for a click below the last row; that case is skipped.
					int index = customerTable.rowAtPoint(point);
					if (index != -1) {
						RecipientModel customerState = tableModel.getValue(index);
						if (customerState != null) {
							// Only the customer ID is passed on, so a row tied to a specific
							// person still opens the whole customer.
							new CustomerLoader(customerState.getCustomerID());
						}
					}
				}
			}
		});

		this.customerTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent) {
				// Removal only works while the panel is enabled, which keeps the recipient list
				// fixed while this flag is false.
				if (enabled) {
					if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						// Rows are first collected as models and then removed in one call, because
						// removing by row index one at a time would shift the later indices.
						// Example: with rows 2 and 3 selected, deleting row 2 first would move the
						// old row 3 to index 2.
						int[] rows = customerTable.getSelectedRows();
						Collection<RecipientModel> recipients = new HashSet<RecipientModel>();
						for (int row : rows) {
							recipients.add(tableModel.getValue(row));
						}

						tableModel.remove(recipients);
					}
				}

			}
		});

		setComboBox.setAutoUpdateEnabled(true);
		setComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Changing the selection also fires DESELECTED for the old item; only SELECTED is
				// handled, so the data is loaded once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					ModelSet set = setComboBox.getSelectedSet();
					if (set == null) {
						tableModel.clear();
					} else {
						tableModel.setData(set);
					}
				}
			}
		});

		LinedScrollPane tableScrollPane = new LinedScrollPane(this.customerTable);

		JPanel tableToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tableToolbar.add(tableActionsButton.getView());
		tableToolbar.add(Box.createHorizontalStrut(4));
		tableToolbar.add(setComboBox);
		tableToolbar.setOpaque(false);
		tableToolbar.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));

		// Toolbar above, table in the centre filling the rest.
		this.panel = new JPanel(new BorderLayout(0, 0));
		this.panel.add(tableToolbar, BorderLayout.NORTH);
		this.panel.add(tableScrollPane, BorderLayout.CENTER);
		this.panel.setOpaque(false);
		this.panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void addAction(Action action) {
		tableActionsButton.add(action);
	}

	/**
	 * The table's double-click and the actions button stay active; only Backspace removal and set
	 * selection follow this flag.
	 */
	public void setEnabled(boolean enable) {
		this.enabled = enable;
		setComboBox.setEnabled(enable);
	}

	public JComponent getView() {
		return this.panel;
	}
}
