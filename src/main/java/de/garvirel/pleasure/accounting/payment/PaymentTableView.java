/*
 * Builds a Swing panel that lists imported payments in a table, with a status area for the
 * selected row's error text, position and total labels, a tolerance selector, a progress indicator
 * and cancel and import buttons. A caller supplies the table model through setModel and the button
 * actions through setImportAction and setCancelAction, and pushes counts and sums through the two
 * setTotal overloads. The model must be a PaymentTableModel with at least ten columns, because the
 * selection listener and the click handler cast it and setModel sizes columns 0 to 9. The chosen
 * tolerance is kept in user preferences and restored the next time the view is built.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.gui.ChasingArrows;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

class PaymentTableView {

	private JPanel panel;
	
	private JTable table;
	
	private JButton importButton;
	private JButton cancelButton;
	
	private ChasingArrows progressIndicator;
	
	private JLabel summaryLabel;
	private JLabel positionCountLabel;
	private JTextArea statusArea;
	
	private JComboBox toleranceComboBox;
	
	/**
	 * Per-user preferences node for this class's package; it holds the last chosen tolerance under
	 * PREFERENCES_KEY_TOLERANCE.
	 */
	private Preferences preferences;
	
	private final static String PREFERENCES_KEY_TOLERANCE = "tolerance";
	
	public PaymentTableView() {
		this.panel = new JPanel();		
		this.table = new PleasureTable();
		this.importButton = new JButton();
		this.cancelButton = new JButton();
		this.progressIndicator = new ChasingArrows();
		this.summaryLabel = new JLabel();
		this.positionCountLabel = new JLabel();
		this.statusArea = new JTextArea(3,50);
		this.toleranceComboBox = new JComboBox();
		this.preferences = Preferences.userNodeForPackage(getClass());
		
		{
			// The choices are formatted with the same number format that later parses them back,
			// so the text shown and the value read stay consistent in any locale.
			String tolerances[] = new String[8];
			tolerances[0] = GUI.getDefaultNumberformat().format(0d);
			tolerances[1] = GUI.getDefaultNumberformat().format(0.05d);
			tolerances[2] = GUI.getDefaultNumberformat().format(0.10d);
			tolerances[3] = GUI.getDefaultNumberformat().format(0.50d);
			tolerances[4] = GUI.getDefaultNumberformat().format(1.00d);
			tolerances[5] = GUI.getDefaultNumberformat().format(2.00d);
			tolerances[6] = GUI.getDefaultNumberformat().format(5.00d);
			tolerances[7] = GUI.getDefaultNumberformat().format(10.00d);
			 
			this.toleranceComboBox = new JComboBox(tolerances);
			
			// Restores the saved tolerance, 0 if none is stored; setSelectedItem on a non-editable
			// combo only takes a value that formats to one of the eight strings, otherwise the
			// first entry stays selected.
			double selected = preferences.getDouble(PREFERENCES_KEY_TOLERANCE, 0);
			this.toleranceComboBox.setSelectedItem(GUI.getDefaultNumberformat().format(selected));
			
			// Registered after the restore, so setting the initial selection does not write back
			// to preferences.
			this.toleranceComboBox.addItemListener(new ItemListener() {				
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A change fires a DESELECTED event for the old item and a SELECTED event for
					// the new one; only the new value is stored.
					if ( e.getStateChange() == ItemEvent.SELECTED ) {
						try {
							Number number =
								GUI.getDefaultNumberformat().parse(
										(String) PaymentTableView.this.toleranceComboBox.getSelectedItem());
							PaymentTableView.this.preferences.putDouble(PREFERENCES_KEY_TOLERANCE, number.doubleValue());
						} catch (ParseException exc) {
							exc.printStackTrace();
						}						
					}
				}
			});			
		}
		
		JScrollPane scrollPane = new LinedScrollPane(this.table);
		scrollPane.setPreferredSize(new Dimension(750, 550));
		
		{
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
			buttonPanel.add(new JLabel("Positionen:"));
			buttonPanel.add(this.positionCountLabel);
			buttonPanel.add(Box.createHorizontalStrut(4));
			buttonPanel.add(new JLabel("Insgesamt:"));			
			buttonPanel.add(this.summaryLabel);
			buttonPanel.add(Box.createHorizontalStrut(20));
			buttonPanel.add(new JLabel("Toleranz:"));
			buttonPanel.add(this.toleranceComboBox);
			buttonPanel.add(Box.createHorizontalStrut(4));			
			buttonPanel.add(this.progressIndicator);
			buttonPanel.add(this.cancelButton);			
			buttonPanel.add(this.importButton);
	
			
			JPanel southPanel = new JPanel(new BorderLayout(10, 10));			
			southPanel.add(new LinedScrollPane(this.statusArea), BorderLayout.CENTER);
			southPanel.add(buttonPanel, BorderLayout.SOUTH);
			
			this.summaryLabel.setFont(GUI.CONTENT_BOLD_FONT);
					
			this.panel.setLayout(new BorderLayout(10,10));
			this.panel.add(scrollPane, BorderLayout.CENTER);
			this.panel.add(southPanel, BorderLayout.SOUTH);
			
			this.panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		}
		
		// One selected row at a time, so the status area always shows a single payment's message.
		this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.table.addMouseListener(new ToggleImportMouseListener());
		this.table.setRowHeight(18);
		// Columns whose model class is WarningCellValue use the icon renderer, which expects
		// Boolean or null cell values.
		this.table.setDefaultRenderer(WarningCellValue.class, new WarningTableCellRenderer());
		
		this.table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {					
					@Override
					public void valueChanged(ListSelectionEvent e) {
						int row = PaymentTableView.this.table.getSelectedRow();
						
						// -1 means nothing is selected, so the status area is emptied.
						if ( row == -1 ) {
							PaymentTableView.this.statusArea.setText(null);															
						} 
						else {
							PaymentTableModel model = (PaymentTableModel) PaymentTableView.this.table.getModel();
							PaymentSourceModel payment = model.get(row);
							
							if ( payment == null ) {
								PaymentTableView.this.statusArea.setText(null);								
							}
							else {
								PaymentTableView.this.statusArea.setText(payment.getErrorMessage());															
							}
						}
					}
				}					
			);
	}
	
	/**
	 * Extra listeners run next to the one that saves the preference and also receive both the
	 * DESELECTED and the SELECTED event of each change.
	 */
	public void addToleranceListener(ItemListener listener) {
		this.toleranceComboBox.addItemListener(listener);
	}
	
	/**
	 * Parses the selected string with the default number format; unparsable text yields 0, the
	 * same as no tolerance.
	 */
	public double getToleranceValue() {
		try {
			Number number =
				GUI.getDefaultNumberformat().parse(
						(String) this.toleranceComboBox.getSelectedItem());
			
			return number.doubleValue();
		} catch (ParseException exc) {
			return 0;
		}		
	}
	
	public void setImportAction(Action action) {
		this.importButton.setAction(action);
	}

	public void setCancelAction(Action action) {
		this.cancelButton.setAction(action);
	}
	
	public void setProgressVisible(boolean visible) {
		if ( visible ) {
			this.progressIndicator.start();
		}
		else {
			this.progressIndicator.stop();
		}
	}
	
	public void addMouseListener(MouseListener l) {
		this.table.addMouseListener(l);
	}
	
	public int getSelectedRow() {
		return this.table.getSelectedRow();
	}
	
	/**
	 * Chosen by parameter type: a double fills the bold total label, while an int goes to the
	 * other overload; setTotal(5) therefore sets the position count, not the sum.
	 */
	public void setTotal(double total) {
		this.summaryLabel.setText(GUI.getDefaultNumberformat().format(total));
	}
	
	public void setTotal(int count) {
		this.positionCountLabel.setText(String.valueOf(count));
	}
	
	/**
	 * Column widths are indexed 0 to 9, so the model needs at least ten columns; the values are
	 * preferred widths that the table may still stretch.
	 */
	public void setModel(TableModel model) {
		this.table.setModel(model);
		
		this.table.getColumnModel().getColumn(0).setPreferredWidth(20);
		this.table.getColumnModel().getColumn(1).setPreferredWidth(20);
		this.table.getColumnModel().getColumn(2).setPreferredWidth(60);
		this.table.getColumnModel().getColumn(3).setPreferredWidth(80);
		this.table.getColumnModel().getColumn(4).setPreferredWidth(55);
		this.table.getColumnModel().getColumn(5).setPreferredWidth(180);
		this.table.getColumnModel().getColumn(6).setPreferredWidth(70);
		this.table.getColumnModel().getColumn(7).setPreferredWidth(70);
		this.table.getColumnModel().getColumn(8).setPreferredWidth(70);
		this.table.getColumnModel().getColumn(9).setPreferredWidth(60);		
	}

	public JComponent getView() {
		return this.panel;
	}
	
	/**
	 * Marker type reported as a column class only to select WarningTableCellRenderer; the cells
	 * themselves hold Booleans.
	 */
	public static class WarningCellValue {
	}
	
	/**
	 * Shows a centered caution icon for true cells and leaves null or false cells empty.
	 */
	private class WarningTableCellRenderer extends WJAbstractTableCellRenderer {

		private Icon icon;
		
		public WarningTableCellRenderer() {
			this.setHorizontalAlignment(CENTER);
			this.icon = WJResources.getLoader().getIcon("images/toolbar/caution.png");			
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			// One renderer instance paints every cell, so the icon must be reset on every call,
			// including null values.
			if ( value == null )
				this.setIcon(null);				
			else {
				Boolean b = (Boolean) value;				
				this.setIcon(b.booleanValue() ? this.icon : null);
			}
			
			// Selection painting is left to the base renderer before the shared component is
			// returned.
			this.paintSelection(table, value, isSelected, hasFocus, row, column);
			return this;
		}		
	}

	/**
	 * A click in column 1 flips the bookable's import flag; a double click in any other column
	 * opens the customer.
	 */
	private class ToggleImportMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {						
			Point point = e.getPoint();
			
			int column = PaymentTableView.this.table.columnAtPoint(point);
			// rowAtPoint returns -1 below the last row; such clicks are ignored.
			int row = PaymentTableView.this.table.rowAtPoint(point);
			// rowAtPoint gives -1 for clicks outside any row.
			if ( row == -1 )
				return;
			
			PaymentTableModel model = (PaymentTableModel) PaymentTableView.this.table.getModel();
			
			PaymentSourceModel payment = model.get(row);			
			// Rows without a payment or without a bookable ignore clicks.
			if ( payment != null && payment.getBookable() != null ) {
				if ( column == 1 ) {
					payment.getBookable().setDoImport(!payment.getBookable().isDoImport());
					// Tells the table that all data changed so the flipped flag is repainted.
					model.fireTableDataChanged();
				}	
				else {
					// getClickCount() > 1 picks only the second click of a double click; a single
					// click outside column 1 does nothing.
					if ( e.getClickCount() > 1 && payment.getBookable().getCustomerID() != null )
						new CustomerLoader(payment.getBookable().getCustomerID());				
				}
			}
		}
	}
	
}
