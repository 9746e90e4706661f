/*
 * Builds the options panel of the duplication dialog. Three exclusive radio buttons pick where the
 * copy goes: the person's own customer, a new customer, or an existing customer found by number.
 * Five checkboxes, all preselected, pick which linked records are copied. Leaving the number field
 * starts a background lookup that stores the customer it finds in destinationCustomer, shows its
 * name and selects the existing-customer choice. configureRunnable later copies the current
 * choices into a PersonCloneRunnable and refuses when the existing-customer choice has no
 * looked-up customer.
 */
package de.garvirel.pleasure.assistent.copy;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.SearchField;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJRadioButton;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PersonCloneOptionsView extends JPanel {

    private PersonModel model;

    /**
     * Number entry for the existing-customer choice; its text is parsed as a Long whenever the
     * field loses focus.
     */
    private SearchField searchField = new SearchField(8, "Kunden-Nr");
    /**
     * Starts as a single space, and the lookup writes a single space back when it finds nothing,
     * so the label never holds empty text.
     */
    private JLabel customerNameLabel = new JLabel(" ");

    private JRadioButton sameCustomerRadio = new WJRadioButton("gleicher Kunde");
    private JRadioButton newCustomerRadio = new WJRadioButton("neuer Kunde");
    private JRadioButton existingCustomerRadio = new WJRadioButton(
            "bestehender Kunde:");

    private JCheckBox communicationsCheckBox = new WJCheckBox(
            "Kommunikationsdaten");
    private JCheckBox attributesCheckBox = new WJCheckBox("Klassifizierungen");
    private JCheckBox notesCheckBox = new WJCheckBox("Notizen");
    private JCheckBox newsletterCheckBox = new WJCheckBox("Newsletter");
    private JCheckBox todosCheckBox = new WJCheckBox("Aufgaben");

    /**
     * Set by the background lookup in SearchFocusListener; null while no number was entered, a
     * lookup for a changed number is still pending or the last lookup failed.
     */
    private volatile CustomerModel destinationCustomer;

    public PersonCloneOptionsView(PersonModel model) {

        this.model = model;

        setLayout(new BorderLayout());

        // The group makes the three choices exclusive, and the same-customer preselection means
        // configureRunnable always finds one of them selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.sameCustomerRadio);
        buttonGroup.add(this.newCustomerRadio);
        buttonGroup.add(this.existingCustomerRadio);
        this.sameCustomerRadio.setSelected(true);

        this.searchField.addFocusListener(new SearchFocusListener());

        // Three columns (choice, gap, input) and rows that alternate content and gaps; content
        // sits in the odd rows 1 to 21, which the add calls below address by column and row.
        FormLayout layout = new FormLayout("p, 3dlu, p",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 1dlu, p, 12dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

        JLabel destinationLabel = new JLabel("Bitte wählen Sie ein Ziel:");
        destinationLabel.setFont(GUI.CONTENT_BOLD_FONT);
        WJFormBuilder formBuilder = new WJFormBuilder(layout);

        formBuilder.add(destinationLabel, 1, 1, 3, 1);

        formBuilder.add(this.sameCustomerRadio, 1, 3);
        formBuilder.add(this.newCustomerRadio, 1, 5);
        formBuilder.add(this.existingCustomerRadio, 1, 7);
        formBuilder.add(this.searchField, 3, 7);
        // Row 9 follows only a 1dlu gap, so the found customer's name sits close under the number
        // field.
        formBuilder.add(this.customerNameLabel, 3, 9);

        JLabel copyLabel = new JLabel("Verknüpfte Informationen kopieren:");
        copyLabel.setFont(GUI.CONTENT_BOLD_FONT);
        // The 12dlu gap in row 10 separates the destination block from the copy options.
        formBuilder.add(copyLabel, 1, 11, 3, 1);
        formBuilder.add(this.communicationsCheckBox, 1, 13);
        formBuilder.add(this.attributesCheckBox, 1, 15);
        formBuilder.add(this.notesCheckBox, 1, 17);
        formBuilder.add(this.todosCheckBox, 1, 19);
        formBuilder.add(this.newsletterCheckBox, 1, 21);

        JPanel panel = formBuilder.getPanel();

        this.communicationsCheckBox.setSelected(true);
        this.attributesCheckBox.setSelected(true);
        this.notesCheckBox.setSelected(true);
        this.todosCheckBox.setSelected(true);
        this.newsletterCheckBox.setSelected(true);

        add(panel, BorderLayout.CENTER);

    }

    /**
     * Sets the five copy flags from the checkboxes, then the destination from the radio choice.
     * Same customer passes the person's own customer. New customer passes null, which the runnable
     * treats as a request to create one. Existing customer passes the looked-up customer. Returns
     * false, after writing a prompt into the name label, only when the existing choice has no
     * customer. The flags are already set on the runnable by then, but the controller does not run
     * it.
     */
    public boolean configureRunnable(PersonCloneRunnable runnable) {

        runnable.setCloneCommunications(this.communicationsCheckBox
                .isSelected());
        runnable.setCloneAttributes(this.attributesCheckBox.isSelected());
        runnable.setCloneNotes(this.notesCheckBox.isSelected());
        runnable.setCloneToDos(this.todosCheckBox.isSelected());
        runnable.setCloneNewsletter(this.newsletterCheckBox.isSelected());

        if (this.sameCustomerRadio.isSelected()) {

            runnable.setDestinationCustomer(this.model.getCustomer());

        } else if (this.newCustomerRadio.isSelected()) {

            runnable.setDestinationCustomer(null);

        } else if (this.existingCustomerRadio.isSelected()) {

            // Null here covers a non-numeric entry, a number that found no customer, a number
            // changed since the last lookup, or a lookup that has not finished yet.
            if (this.destinationCustomer == null) {
                this.customerNameLabel
                        .setText("Bitte geben Sie eine gültige Kunden-Nr ein!");
                return false;
            }

            runnable.setDestinationCustomer(this.destinationCustomer);

        }
        return true;

    }

    private class SearchFocusListener extends FocusAdapter {

        /**
         * Runs on every focus loss, even when the text did not change, so each time the user
         * leaves the field a new lookup thread starts.
         */
        public void focusLost(FocusEvent e) {

            // A changed number drops the customer of the last lookup until its own lookup ends.
            CustomerModel last = PersonCloneOptionsView.this.destinationCustomer;
            // Compares the decimal form of the last customer's ID with the raw field text: last ID
            // 1042 with text "1042" keeps the customer, while "1043" or " 1042" clears it.
            if (last != null && !String.valueOf(last.getID()).equals(
                    PersonCloneOptionsView.this.searchField.getText())) {
                PersonCloneOptionsView.this.destinationCustomer = null;
            }
            // The lookup runs on a thread of its own, so the dialog stays responsive while the
            // customer is fetched.
            Thread t = new Thread() {
                public void run() {

                    try {

                        PersonCloneOptionsView.this.setCursor(new Cursor(
                                Cursor.WAIT_CURSOR));

                        // Non-numeric text such as "12a" throws a NumberFormatException, which
                        // leads to the catch block.
                        Long id = new Long(
                                PersonCloneOptionsView.this.searchField.getText());
                        PersonCloneOptionsView.this.destinationCustomer = ModelHelper
                                .getCustomer(id);

                        // No customer for a valid number: the name is blanked and the radio
                        // selection is left unchanged.
                        if (PersonCloneOptionsView.this.destinationCustomer == null) {
                            PersonCloneOptionsView.this.customerNameLabel
                                    .setText(" ");
                        } else {
                            PersonCloneOptionsView.this.customerNameLabel
                                    .setText(PersonCloneOptionsView.this.destinationCustomer
                                            .getName());
                            // A successful lookup switches the destination choice to the existing
                            // customer without the user clicking the radio button.
                            PersonCloneOptionsView.this.existingCustomerRadio
                                    .setSelected(true);
                        }

                        PersonCloneOptionsView.this.setCursor(new Cursor(
                                Cursor.DEFAULT_CURSOR));

                    } catch (Exception exc) {

                        // Any failure, in parsing or in the lookup, clears the destination and the
                        // name, then puts the focus back in the field with its text selected so it
                        // can be retyped.
                        PersonCloneOptionsView.this.setCursor(new Cursor(
                                Cursor.DEFAULT_CURSOR));

                        PersonCloneOptionsView.this.destinationCustomer = null;
                        PersonCloneOptionsView.this.customerNameLabel
                                .setText(" ");
                        PersonCloneOptionsView.this.searchField
                                .requestFocusInWindow();
                        PersonCloneOptionsView.this.searchField.selectAll();

                    }

                }
            };
            t.start();

        }

    }

}
