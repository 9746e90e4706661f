/*
 * Draws the communication table, in which every column of a row holds the same CommunicationModel:
 * the person, the type, the content and a description. The single label from the base class is set
 * up again on each call, so font, color and text are assigned for every cell before it is
 * returned. The description column falls back to details of the person when the communication has
 * no description of its own.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.border.LineBorder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

/**
 * This renderer paints the communication data which
 * is the communication partner, the type, the content
 * and the description.
 */
public class CommunicationTableRenderer extends AbstractTableCellRenderer {

    private Border noBorder      = BorderFactory.createEmptyBorder(0, 0, 1, 0);
    private Border fadeInBorder  = new PersonDividerBorder();
    private Border lineBorder    = new LineBorder(new Color(216, 216, 216), false, false, true, false);

    /**
     * Constructor for CommunicationTableRenderer.
     */
    public CommunicationTableRenderer() {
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

        if (value instanceof CommunicationModel) {
            CommunicationModel model = (CommunicationModel) value;
            PersonModel person = model.getPerson();
            CommunicationModel nextModel =
                    (CommunicationModel) table.getModel().getValueAt(
                            row + 1,
                            column);
            boolean borderShown = false;
            if (nextModel != null)
                borderShown = !equals(person, nextModel.getPerson());

            // The font is reset to the regular font first, because column 2 may switch it to bold
            // and the label is shared between cells.
            label.setFont(font);
            // Unless the row is selected, the person and type columns use the component label
            // color, and content and description use black.
            if (table.isRowSelected(row))
                label.setForeground(GUI.OVER_COLOR);
            else if (column == 0 || column == 1)
                label.setForeground(GUI.COMPONENT_LABEL_COLOR);
            else
                label.setForeground(Color.black);

            // Private customers show the person's first name, others the short display name. A
            // communication without a person leaves the cell empty.
            if (column == 0) {
                if (person == null) {
                    label.setText(null);
                } else if (model.getCustomer().isPrivat()) {
                    label.setText(model.getPerson().getFirstName());
                } else {
                    label.setText(model.getPerson().getShortDisplayName());
                }
            } else if (column == 1) {
                label.setText(model.getType());
            } else if (column == 2) {
                label.setText(model.getContent());
                // Content marked as default is drawn in the bold content font.
                if ( model.isDefault() ) {
                    label.setFont(GUI.CONTENT_BOLD_FONT);
                }
            } else if (column == 3) {
                // The description falls back in this order: its own description, then the person's
                // division, then the person's position, else empty. Blank strings count as
                // missing, so a whitespace-only description with division "Sales" shows "Sales".
                if ( StringUtils.isNotBlank(model.getDescription())) {
                    label.setText(model.getDescription());
                } else if ( model.getPerson() != null ) {
                    if ( StringUtils.isNotBlank(model.getPerson().getDivision())) {
                        label.setText(model.getPerson().getDivision());
                    } else if ( StringUtils.isNotBlank(model.getPerson().getPosition())) {
                        label.setText(model.getPerson().getPosition());
                    } else {
                        label.setText(null);
                    }
                } else {
                    label.setText(null);
                }
            }

        } else {
            // Values that are not communications show as their String.valueOf text.
            label.setText(String.valueOf(value));
        }
        return label;
    }

    /**
     * Null-aware comparison of persons: two nulls are equal and a single null differs; otherwise
     * PersonModel.equals decides.
     */
    private boolean equals(PersonModel model1, PersonModel model2) {
        if (model1 == null && model2 == null)
            return true;
        if (model1 == null && model2 != null)
            return false;
        if (model1 != null && model2 == null)
            return false;
        return model1.equals(model2);
    }
}
