/*
 * Renders to-do entries in a list as two lines: a bold headline made of a date prefix plus the
 * subject or the start of the body, and below it a number and a customer name. One panel with
 * three labels is built once and refilled on every call, so each call must reset every value it
 * shows. The border and colours depend on whether the entry's customer is the one open in the main
 * frame, on list selection, or on neither.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.SelectedBorder;
import de.garvirel.pleasure.mainwindow.sets.SelectedLightBorder;
import de.garvirel.util.DateUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

class ToDoCellRenderer implements ListCellRenderer {

    /**
     * Colour of the customer-name line in unselected rows.
     */
    private Color grey = new Color(100, 100, 100);

    private JLabel   mainLabel;
    private JLabel   idLabel;
    private JLabel   subLabel;
    private JPanel   mainPanel;

    /**
     * Static, so all renderer instances share the same three border objects.
     */
    private static Border currentBorder;
    private static Border selectedBorder;
    private static Border noBorder;

    private static Color  customerNoColor;

    /**
     * Shows day and month with two digits each and no year.
     */
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd.MM.");

    static {
        currentBorder = new SelectedBorder();
        selectedBorder = new SelectedLightBorder();
        noBorder = new BottomBorder();
        
        customerNoColor = new Color(60, 60, 60);
    }
    
    /**
     * Builds the component tree once: the bold main label in the centre, and below it the ID and
     * name labels in a left-aligned flow row with a 2-pixel strut between them.
     */
    public ToDoCellRenderer() {

        this.mainLabel = new JLabel();
        this.mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
        
        this.idLabel = new JLabel();
        this.idLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        
        this.subLabel = new JLabel();
        
        final JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        subPanel.add(this.idLabel);
        subPanel.add(Box.createHorizontalStrut(2));
        subPanel.add(this.subLabel);
        subPanel.setOpaque(false);

        final JPanel content = new JPanel(new BorderLayout());
        content.add(this.mainLabel, BorderLayout.CENTER);
        content.add(subPanel, BorderLayout.SOUTH);
        content.setOpaque(false);
        content.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 3));
        
        // Transparent outer panel; paintSelection replaces its border to show the selection state.
        this.mainPanel = new JPanel();
        this.mainPanel.setLayout(new BorderLayout(0, 0));
        this.mainPanel.add(content, BorderLayout.CENTER);
        this.mainPanel.setOpaque(false);
    }

    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {

        if (value instanceof UserToDoModel) {
            UserToDoModel model = (UserToDoModel) value;            
            // Shows the to-do's own ID first; it is overwritten with the customer ID when the
            // entry has a customer.
            this.idLabel.setText(String.valueOf(model.getID()));

            StringBuilder sb = new StringBuilder();

            // Dates from today or yesterday get a word plus the time, older dates get day and
            // month, and entries without a date get no prefix.
            if (model.getFromDate() != null) {
                if (DateUtilities.isToday(model.getFromDate())) {
                    sb.append("heute, ");
                    sb.append(DateUtilities.timeFormat(model.getFromDate()));
                    sb.append(" Uhr ");
                } else if (DateUtilities.wasYesterday(model.getFromDate())) {
                    sb.append("gestern, ");
                    sb.append(DateUtilities.timeFormat(model.getFromDate()));
                    sb.append(" Uhr ");
                } else {
                    sb.append(shortDateFormat.format(model.getFromDate()));
                    sb.append(" ");
                }
            }

            // The subject takes precedence over the body. The body is cut to its first 30
            // characters, so a 50-character body shows 30, and a 10-character body is shown whole.
            if (model.getSubject() != null) {

                sb.append(model.getSubject());

            } else if (model.getBody() != null) {

                sb.append(StringUtils.substring(model.getBody(), 0, 30));

            }

            this.mainLabel.setText(sb.toString());

            MiniCustomerModel customer = null;
            // Cleared on each call because the label is shared by all rows and would otherwise
            // keep the previous row's customer name.
            this.subLabel.setText(null);
            
            // try to load the customer
            if (model.getCustomerID() != null) {
            	// The name is looked up in the customer cache by ID; a cache miss shows a
            	// placeholder text instead of a name.
            	customer = ModelHelper.getCustomerCache().get(model.getCustomerID());
            	this.idLabel.setText(String.valueOf(model.getCustomerID()));
                if (customer == null) {
                    this.subLabel.setText("??? unbekannter Kunde");
                } else {
                    this.subLabel.setText(customer.getName());
                }
            }

            // Values that are not to-dos skip all of this and get the panel as the previous call
            // left it.
            paintSelection(isSelected, customer, index);
        }

        return this.mainPanel;
    }
	
    // Rahmen und Farben je nach Selektion setzen
    private void paintSelection(boolean isSelected, MiniCustomerModel model, int index) {
        CustomerModel currentModel = null;
        
        // While the main frame is still being built, no current customer is requested, so only
        // list selection decides the look.
        if (!Application.isConstructingMainFrame()) {
            currentModel = Application.getMainFrame().getCurrentModel();
        }

        // aktuelles Model
        if (currentModel != null && model != null && model.getID().equals(currentModel.getID())) {
            this.mainPanel.setBorder(currentBorder);
            this.mainLabel.setForeground(Color.white);
            this.idLabel.setForeground(Color.white);
            this.subLabel.setForeground(Color.white);
        }
        // Andere Selection
        else if (isSelected) {
            this.mainPanel.setBorder(selectedBorder);
            this.mainLabel.setForeground(Color.white);
            this.idLabel.setForeground(Color.white);
            this.subLabel.setForeground(Color.white);
        }
        // Unselected
        else {
            this.mainPanel.setBorder(noBorder);
            this.mainLabel.setForeground(Color.black);
            this.subLabel.setForeground(grey);
            this.idLabel.setForeground(customerNoColor);            
        }
    }

}
