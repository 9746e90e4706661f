/*
 * Shows a modal list of the customers in a CustomerSet, one row each, with a checkbox to include
 * the customer in a merge and a radio button to mark it as the destination. All radios share one
 * ButtonGroup, so at most one destination exists. Every checkbox or radio change runs checkState,
 * which enables the execute button only when there is a destination and at least two checked rows.
 * Once show returns, the caller reads getOption and then getSelectedCustomers and
 * getDestinationCustomerID, which read the live row state.
 */
package de.garvirel.pleasure.assistent.merge;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

public class ChooseCustomerDialog {

    public static final int OK = 0;

    public static final int CANCEL = 1;

    private JDialog dialog;

    private ButtonGroup destinationGroup = new ButtonGroup();

    /**
     * CustomerListItem does not override equals, so each row counts once by identity. HashSet
     * order need not match the on-screen order, which is fine because the getters below only
     * filter.
     */
    private Collection<CustomerListItem> items = new HashSet<CustomerListItem>();

    private Action performAction = new PerformAction();

    private Action cancelAction = new CancelAction();

    /**
     * Starts as CANCEL and only PerformAction sets OK, so closing the dialog through the window
     * frame, which hides a JDialog by default, also reports CANCEL.
     */
    private int option = CANCEL;

    public ChooseCustomerDialog(CustomerSet set) {
        JPanel listPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
        listPanel.setBackground(new Color(237, 242, 249));

        for (Long id : set.elements()) {
            CustomerListItem item = new CustomerListItem(id);
            items.add(item);
            listPanel.add(item.getView());
        }

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(new JButton(cancelAction));
        buttonPanel.add(new JButton(performAction));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new LinedScrollPane(listPanel), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The dialog is parented to the main application frame and is modal, so setVisible(true)
        // in show blocks the calling thread until one of the actions hides the dialog.
        dialog = new JDialog(Application.getMainFrame().getFrame());
        dialog.setContentPane(panel);
        dialog.setTitle("Zielkunde w\u00e4hlen:");
        dialog.setModal(true);
        dialog.setResizable(false);
        dialog.setSize(350, 400);
        AppUtilities.centerWindowOnScreen(dialog);
    }

    public void show() {
        dialog.setVisible(true);
    }

    public int getOption() {
        return option;
    }

    /**
     * Includes the destination's ID, because a radio can only be selected while its row's checkbox
     * is checked.
     */
    public Collection<Long> getSelectedCustomers() {
        Collection<Long> selected = new HashSet<Long>();
        Iterator<CustomerListItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CustomerListItem item = iterator.next();
            if (item.includeInMerge()) {
                selected.add(item.getId());
            }
        }
        return selected;
    }

    /**
     * Returns null when no radio is selected, for example after the user unchecked the
     * destination's row.
     */
    public Long getDestinationCustomerID() {
        Iterator<CustomerListItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CustomerListItem item = iterator.next();
            if (item.isDestination()) {
                return item.getId();
            }
        }
        return null;
    }

    /**
     * Example: three checked rows with one destination give mergeCount 3 and enable execute. One
     * checked row that is also the destination gives mergeCount 1 and disables it, since a merge
     * needs a source besides the destination.
     */
    private void checkState() {
        boolean hasDestination = false;
        int mergeCount = 0;

        Iterator<CustomerListItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            CustomerListItem item = iterator.next();

            if (item.isDestination())
                hasDestination = true;
            if (item.includeInMerge())
                mergeCount++;
        }
        if (hasDestination && mergeCount > 1) {
            performAction.setEnabled(true);
        } else {
            performAction.setEnabled(false);
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Application.getResources().getString("cancel"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            option = CANCEL;
            dialog.setVisible(false);
        }
    }

    private class PerformAction extends AbstractAction {
        public PerformAction() {
            super(Application.getResources().getString("execute"));
            // Disabled at first because no row is checked when the dialog opens.
            setEnabled(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            option = OK;
            dialog.setVisible(false);
        }
    }

    private class CustomerListItem {
        private final Color subColor = new Color(100, 100, 100);

        private final Color customerNoColor = new Color(56, 192, 255);

        private Long id;

        private JPanel panel;

        private JCheckBox mergeCheckBox = new JCheckBox();

        private JRadioButton isDestinationRadio = new JRadioButton("Zielkunde");

        public CustomerListItem(Long customerID) {
            id = customerID;
            // Because the group is shared by the whole dialog, selecting one row as destination
            // deselects the previous one.
            destinationGroup.add(isDestinationRadio);

            JLabel mainLabel = new JLabel();
            JLabel idLabel = new JLabel();
            JLabel subLabel = new JLabel();

            // The checkbox and the radio share this listener, so either change revalidates the
            // state. Unchecking a row clears the group if that row was the destination and
            // disables its radio, which keeps the destination inside the checked set.
            ItemListener listener = new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (mergeCheckBox.isSelected()) {
                        isDestinationRadio.setEnabled(true);
                    } else {
                        if (isDestinationRadio.isSelected()) {
                            destinationGroup.clearSelection();
                        }
                        isDestinationRadio.setEnabled(false);
                    }
                    checkState();
                }
            };

            // Starts disabled to match the unchecked checkbox; the listener enables it once the
            // row is checked.
            isDestinationRadio.setEnabled(false);
            mergeCheckBox.addItemListener(listener);
            isDestinationRadio.addItemListener(listener);

            mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
            idLabel.setForeground(customerNoColor);
            subLabel.setForeground(subColor);

            // Reads the cached summary model. An ID missing from the cache still gets a row,
            // labelled as unknown with its raw number.
            MiniCustomerModel model = ModelHelper.getCustomerCache().get(id);
            if (model == null) {
                mainLabel.setText("??? unbekannter Kunde");
                idLabel.setText("KNr: " + String.valueOf(id));
                subLabel.setText(null);
            } else {
                idLabel.setText("KNr: " + model.getID());
                mainLabel.setText(model.getName());

                StringBuffer sb = new StringBuffer();
                // The location line is filled only when both zip and city are non-blank; otherwise
                // the sub label gets an empty string.
                if (StringUtils.isNotBlank(model.getZip())
                        && StringUtils.isNotBlank(model.getCity())) {
                    sb.append(model.getZip());
                    sb.append(" ");
                    sb.append(model.getCity());
                }
                subLabel.setText(sb.toString());
            }

            // Columns are checkbox, a 1dlu gap, radio, a 3dlu gap and a 200px text column. Both
            // controls span the two rows, so the name sits on row 1 and the number and location on
            // row 2.
            FormLayout layout = new FormLayout("p, 1dlu, p, 3dlu, 200px",
                    "p, p");
            WJFormBuilder builder = new WJFormBuilder(layout);
            builder.add(mergeCheckBox, 1, 1, 1, 2);
            builder.add(isDestinationRadio, 3, 1, 1, 2);

            builder.add(mainLabel, 5, 1);
            builder.addWrapped(idLabel, subLabel, 5, 2);

            panel = builder.getPanel();
            // Making the panel and controls transparent lets the list panel's light blue
            // background show through each row.
            panel.setOpaque(false);
            panel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

            mergeCheckBox.setOpaque(false);
            isDestinationRadio.setOpaque(false);
        }

        public Long getId() {
            return id;
        }

        public boolean isDestination() {
            return isDestinationRadio.isSelected();
        }

        public boolean includeInMerge() {
            return mergeCheckBox.isSelected();
        }

        public JComponent getView() {
            return panel;
        }

    }
}
