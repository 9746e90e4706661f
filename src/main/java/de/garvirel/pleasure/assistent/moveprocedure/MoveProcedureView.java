/*
 * A form for choosing where a procedure moves to: a customer number field, the resolved customer's
 * name, and a combo of that customer's persons. Leaving the number field starts a background
 * lookup that fills destinationCustomer, the name label and the combo. getDestinationCustomer
 * waits for the latest lookup before answering, so a value read right after typing is current.
 */
package de.garvirel.pleasure.assistent.moveprocedure;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.editor.element.PersonComboBox;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJTextField;

import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MoveProcedureView {

    private JPanel content;

    private WJTextField destinationIDField = new WJTextField(8);

    private JLabel customerNameLabel = new JLabel();

    private PersonComboBox personCombo = new PersonComboBox();

    /**
     * Written by lookup threads and read by the assistant's runner thread. It stays null until a
     * lookup succeeds and is reset to null when one fails.
     */
    private CustomerModel destinationCustomer;

    /**
     * Marked volatile so a runner on another thread sees the newest lookup thread. Each focus loss
     * replaces it, and only the newest thread is joined.
     */
    private volatile Thread lookupThread;

    public MoveProcedureView() {
        buildGUI();

        destinationIDField.addFocusListener(new IDFocusListener());
        customerNameLabel.setFont(GUI.CONTENT_BOLD_FONT);
    }

    /**
     * Joining the last started lookup means an OK pressed straight after editing the number still
     * sees that lookup's result. If the wait is interrupted, the interrupt flag is restored and
     * the current value is returned without waiting further.
     */
    protected CustomerModel getDestinationCustomer() {
        Thread lookup = lookupThread;
        if (lookup != null) {
            try {
                lookup.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return destinationCustomer;
    }

    protected PersonModel getSelectedPerson() {
        return personCombo.getSelectedModel();
    }

    public JComponent getView() {
        return content;
    }

    private void buildGUI() {
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref",
                "p, 3dlu, p, 3dlu, p");
        WJFormBuilder builder = new WJFormBuilder(layout);

        builder.addLabel(Application.getResources().getString("newCustomerID"), 1, 1);
        builder.add(destinationIDField, 3, 1);

        builder.addLabel(Application.getResources().getString("name"), 1, 3);
        builder.add(customerNameLabel, 3, 3);

        builder.addLabel(Application.getResources().getString("person"), 1, 5);
        builder.add(personCombo, 3, 5);

        content = builder.getPanel();
    }

    private class IDFocusListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            // The lookup runs apart from the focus event so a slow load does not hold it up; the
            // wait cursor covers the panel in the meantime.
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        content.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        // Non-numeric text throws here, and if ModelHelper returns null the
                        // getName call below throws; both cases land in the catch.
                        Long id = new Long(destinationIDField.getText());
                        destinationCustomer = ModelHelper.getCustomer(id);
                        customerNameLabel.setText(destinationCustomer.getName());
                        personCombo.setCustomer(destinationCustomer);
                        content.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception exc) {
                        // On failure the customer, name and persons are cleared, then focus
                        // returns to the field with its text selected so the number can be
                        // retyped.
                        destinationCustomer = null;
                        customerNameLabel.setText(null);
                        personCombo.setCustomer(null);
                        content.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                        destinationIDField.requestFocusInWindow();
                        destinationIDField.selectAll();
                    }
                }
            };
            // Stored before start so that getDestinationCustomer cannot miss a lookup that is
            // already running.
            lookupThread = t;
            t.start();
        }
    }
}
