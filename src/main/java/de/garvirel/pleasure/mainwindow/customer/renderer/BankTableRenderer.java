/*
 * Renders the two columns of a customer's bank table, taking each cell's text from
 * getDataForColumn: the account name in column 0 and the formatted IBAN in bold in column 1.
 * Selected rows are highlighted. Otherwise the IBAN is black and the name uses the component label
 * color.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class BankTableRenderer extends AbstractTableCellRenderer {

    /**
     * Constructor for BankTableRenderer.
     */
    public BankTableRenderer() {
        super();
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // For a value of any other type, the shared label is returned exactly as the previous cell
        // left it.
        if (value instanceof CustomerBankModel) {
            CustomerBankModel model = (CustomerBankModel) value;
            label.setText(getDataForColumn(column, model));
            if (column == 1) {
                label.setFont(boldFont);
            } else {
                label.setFont(font);
            }
            if (table.isRowSelected(row)) {
                label.setForeground(GUI.OVER_COLOR);
            } else if (column == 1) {
                label.setForeground(Color.black);
            } else {
                label.setForeground(GUI.COMPONENT_LABEL_COLOR);
            }
        }
        return label;
    }

    private String getDataForColumn(int column, CustomerBankModel model) {
        switch (column) {
        case 0:
        {
            String name = model.getName();
            // Names longer than 38 characters are cut to 35 and given three dots, so the result is
            // 38 characters long. For example, a 50-character name becomes its first 35 characters
            // plus "...". The name must not be null.
            if ( name.length() > 38) {
                name = name.substring(0, 35);
                name = name + "...";
            }
            return name;
        }
        case 1:
        {
            // A missing IBAN shows the fixed text "fehlende IBAN" in place of a formatted number.
            if (model.getIBAN() == null) {
                return "fehlende IBAN";
            } else {
                return BankUtil.formatIBAN(model.getIBAN());
            }
        }
        default:
            // Columns past 1 get no text.
            return null;
        }
    }
}
