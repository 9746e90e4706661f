/*
 * Draws one cell of an address table from the AddressModel that every column of a row holds,
 * choosing the field by column index. Columns 0 to 3 show street, country ISO code, zip and city
 * as text. Columns 4 to 9 show an icon when the matching flag is set and nothing otherwise. One
 * label inherited from the base class is set up again and returned for every cell, so each branch
 * resets both its text and its icon.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * This renderer paints the address of a customer and
 * shows an icon for each set address flag like main,
 * invoice, shipping, etc., so that the flags of the
 * stored addresses can be seen at one glance.
 */
public class AddressTableRenderer extends AbstractTableCellRenderer {

    /**
     * The six icons are loaded once per renderer and reused for every flag cell.
     */
    private Icon mainIcon           = WJResources.getLoader().getIcon("images/address/home_16.png");
    private Icon deliverIcon        = WJResources.getLoader().getIcon("images/address/shipping_16.png");
    private Icon invoiceIcon        = WJResources.getLoader().getIcon("images/address/portfolio_16.png");
    private Icon mailingIcon        = WJResources.getLoader().getIcon("images/address/announcement_16.png");
    private Icon correspondenceIcon = WJResources.getLoader().getIcon("images/address/mail_16.png");
    private Icon privateIcon        = WJResources.getLoader().getIcon("images/address/private_16.png");

    /**
     * Constructor for AddressTableRenderer.
     */
    public AddressTableRenderer() {
        super();
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        if ( value instanceof AddressModel ) {
            AddressModel model = (AddressModel) value;

            // Selection is read from the table rather than from the isSelected argument. Selected
            // rows get the highlight color, the others black.
            if ( table.isRowSelected(row)) {
                label.setForeground(GUI.OVER_COLOR);
            } else {
                label.setForeground(Color.black);
            }

            // Text columns clear the icon and icon columns clear the text, because the shared
            // label keeps whatever the previous cell set.
            if ( column == 0 ) {
                // the address model contains all the data of one row
                label.setIcon(null);
                label.setText(model.getStreet());
            } else if ( column == 1 ) {
                label.setIcon(null);
                // The address must have a country, since its ISO code is read without a null
                // check.
                label.setText(model.getCountry().getISO());
            } else if ( column == 2 ) {
                label.setIcon(null);
                label.setText(model.getZip());
            } else if ( column == 3 ) {
                label.setIcon(null);
                label.setText(model.getCity());
            } else if ( column == 4 ) {
                label.setText(null);
                // For example, an address with only the main flag set shows the home icon in
                // column 4 and empty cells in columns 5 to 9.
                label.setIcon(model.getIsMain() ? mainIcon : null);
            } else if ( column == 5 ) {
                label.setText(null);
                label.setIcon(model.getIsInvoice() ? invoiceIcon : null);
            } else if ( column == 6 ) {
                label.setText(null);
                label.setIcon(model.getIsDelivery() ? deliverIcon : null);
            } else if ( column == 7 ) {
                label.setText(null);
                label.setIcon(model.getIsMailing() ? mailingIcon : null);
            } else if ( column == 8 ) {
                label.setText(null);
                label.setIcon(model.getIsCorrespondence() ? correspondenceIcon : null);
            } else if ( column == 9 ) {
                label.setText(null);
                label.setIcon(model.getIsPrivate() ? privateIcon : null);
            }
        } else {
            // this may happen with an invalid model
            label.setText(String.valueOf(value));
            // Any other value, including null, is shown as its String.valueOf text with no icon,
            // so null appears as "null".
            label.setIcon(null);
        }
        return label;
    }

}
