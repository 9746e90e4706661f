/*
 * Lets an administrator limit a user to a list of customers, held as customer numbers in a list
 * model. Numbers typed into the field are checked against the customer cache before they are
 * added. modelToInterface fills the checkbox and list from a UserModel, and interfaceToModel
 * writes them back. List changes reach the registered EditListeners through fireEdit, while
 * checkbox toggles reach them directly as item events. Callers are expected to check
 * isSaveableState before interfaceToModel.
 */
package de.garvirel.pleasure.editor.view.customerselect;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.LinedScrollPane;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

/**
 * Kunden-Tab der Benutzerverwaltung: bei eingeschränktem Zugriff sieht der Benutzer nur die hier
 * aufgeführten Kunden. Kunden werden über ihre Kundennummer hinzugefügt.
 */
public class CustomerSelectView {

    private JPanel view = new JPanel(new BorderLayout(0, 6));
    private JCheckBox restrictedCheckBox = new WJCheckBox("Zugriff nur auf die folgenden Kunden");
    /**
     * The list holds customer numbers, not customer objects; names are looked up from the cache
     * only when a row is painted.
     */
    private DefaultListModel<Long> listModel = new DefaultListModel<Long>();
    private JList<Long> list = new JList<Long>(listModel);
    private WJTextField idField = new WJTextField(8);
    private JButton addButton = new JButton("Hinzuf\u00fcgen");
    private JButton removeButton = new JButton("Entfernen");
    /**
     * A set, so a listener registered twice is notified once per list edit.
     */
    private Collection<EditListener> listeners = new HashSet<EditListener>();

    public CustomerSelectView() {
        list.setCellRenderer(new CustomerRenderer());
        addButton.addActionListener(e -> addCustomer());
        idField.addActionListener(e -> addCustomer());
        // Removes by value; addCustomer never adds a number twice, so each selected number
        // disappears entirely.
        removeButton.addActionListener(e -> {
            for (Long id : list.getSelectedValuesList()) {
                listModel.removeElement(id);
            }
            fireEdit();
        });

        JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        inputPanel.setOpaque(false);
        inputPanel.add(new JLabel("Kundennummer"));
        inputPanel.add(idField);
        inputPanel.add(addButton);
        inputPanel.add(removeButton);

        view.setOpaque(false);
        view.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        view.add(restrictedCheckBox, BorderLayout.NORTH);
        view.add(new LinedScrollPane(list), BorderLayout.CENTER);
        view.add(inputPanel, BorderLayout.SOUTH);
    }

    public JComponent getView() {
        return view;
    }

    /**
     * A restricted user needs at least one customer.
     */
    public boolean isSaveableState() {
        // Only the combination of restriction on and empty list blocks saving; an empty list with
        // restriction off passes.
        if (restrictedCheckBox.isSelected() && listModel.isEmpty()) {
            DialogFactory.showCautionDialog("Eingabe-Fehler", "Bitte f\u00fcgen Sie mindestens einen Kunden hinzu.");
            return false;
        }
        return true;
    }

    public void addEditListener(EditListener listener) {
        listeners.add(listener);
        // The listener is also attached to the checkbox as an item listener, so toggling it counts
        // as an edit without going through fireEdit.
        restrictedCheckBox.addItemListener(listener);
    }

    public void setEnabled(boolean b) {
        restrictedCheckBox.setEnabled(b);
        list.setEnabled(b);
        idField.setEnabled(b);
        addButton.setEnabled(b);
        removeButton.setEnabled(b);
    }

    public void reset() {
        // Clearing fires no edit, so resetting the form does not mark it as changed.
        restrictedCheckBox.setSelected(false);
        listModel.clear();
        idField.setText(null);
    }

    public void modelToInterface(UserModel model) {
        // The old entries are cleared first so that numbers from a previously shown user do not
        // remain.
        restrictedCheckBox.setSelected(model.hasRestrictedCustomerAccess());
        listModel.clear();
        for (CustomerProxyModel proxy : model.getCustomers()) {
            listModel.addElement(proxy.getID());
        }
    }

    /**
     * The customer set is rebuilt from the list.
     */
    public void interfaceToModel(UserModel model) {
        model.setRestrictedCustomerAccess(restrictedCheckBox.isSelected());
        // Old proxies are discarded and replaced by new ones that carry only the ID; for example,
        // a list of 12 and 40 gives two proxies with IDs 12 and 40.
        model.getCustomers().clear();
        for (int i = 0; i < listModel.size(); i++) {
            CustomerProxyModel proxy = new CustomerProxyModel();
            proxy.setID(listModel.get(i));
            model.getCustomers().add(proxy);
        }
    }

    private void addCustomer() {
        // Blank or whitespace-only input becomes null, so pressing Enter in an empty field does
        // nothing.
        String text = StringUtils.trimToNull(idField.getText());
        if (text == null) {
            return;
        }
        // Only digit strings are looked up, so "-5" or "12a" get the same message as an unknown
        // number; " 1234 " is trimmed and looked up as 1234.
        MiniCustomerModel customer = StringUtils.isNumeric(text) ? ModelHelper.getCustomerCache().get(Long.valueOf(text)) : null;
        if (customer == null) {
            DialogFactory.showCautionDialog("Eingabe-Fehler", "Es gibt keinen Kunden mit der Nummer " + text + ".");
            return;
        }
        // A number already listed is ignored and no edit is fired, but the field is still cleared
        // below.
        if (!listModel.contains(customer.getID())) {
            listModel.addElement(customer.getID());
            fireEdit();
        }
        idField.setText(null);
    }

    private void fireEdit() {
        for (EditListener listener : listeners) {
            listener.editPerformed();
        }
    }

    /**
     * Shows number and name of the customer; customers missing from the cache show the number only.
     */
    private static class CustomerRenderer extends DefaultListCellRenderer {
        /**
         * The value is a Long from the list model; for example, 1234 renders as "1234", two
         * spaces, then the cached name.
         */
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
            MiniCustomerModel customer = ModelHelper.getCustomerCache().get((Long) value);
            String text = customer == null ? String.valueOf(value) : value + "  " + customer.getName();
            return super.getListCellRendererComponent(list, text, index, selected, focus);
        }
    }
}
