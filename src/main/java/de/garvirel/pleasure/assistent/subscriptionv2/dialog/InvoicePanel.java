/*
 * Builds the invoice tab: a master checkbox for creating invoices, plus confirmation, invoice date
 * and extra-form controls, all read directly by the controller. A listener on the master box
 * enables or disables the dependent controls and keeps the date filled only while invoices are on.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.editor.element.ProcedureStyleComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class InvoicePanel
{
   private JPanel panel;
   
    protected JCheckBox createInvoicesCheckBox = new JCheckBox("Rechnungen erstellen");
    protected JCheckBox createConfirmationCheckBox = new JCheckBox("Auftragsbestätigungen erstellen");
    protected WJDateField invoiceDateField = new WJDateField();
    protected JCheckBox createExtraFormCheckBox = new JCheckBox("Zusätzliches Formular drucken:");
    /**
     * Enabled together with the master box, independent of the extra-form checkbox; the controller
     * reads it only when that box is checked.
     */
    protected ProcedureStyleComboBox xtraFormsCombo = new ProcedureStyleComboBox(true);

   public InvoicePanel()
   {
      createInvoicesCheckBox.setOpaque(false);
      createConfirmationCheckBox.setOpaque(false);
      createExtraFormCheckBox.setOpaque(false);
      xtraFormsCombo.setOpaque(false);
      
      // Four columns: a label column, a 3dlu gap, a preferred-size column and a growing filler;
      // odd rows hold controls, even rows are 3dlu gaps.
      FormLayout layout = new FormLayout(
                                "pref, 3dlu, p, p:grow",
                                "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");

      WJFormBuilder builder = new WJFormBuilder(layout);

        builder.add(createInvoicesCheckBox, 3, 1);
        builder.add(createConfirmationCheckBox, 3, 3);
        builder.addLabel("Rechnungsdatum", 1, 5);
        builder.addWrapped(invoiceDateField, 3, 5);
        builder.add(createExtraFormCheckBox, 3, 7);
        builder.addWrapped(xtraFormsCombo, 3, 9);

      panel = builder.getPanel();
      panel.setOpaque(false);
      panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        // Selected before the listener is registered, so no event fires; the explicit update
        // afterwards applies the initial state, which fills in today's date.
        createInvoicesCheckBox.setSelected(true);

        // Listener eintragen

        ItemListener listener = new CheckBoxListener();
        createInvoicesCheckBox.addItemListener(listener);

        updateCheckBoxSelection();
    }

   public JComponent getView()
   {
      return panel;
   }

    private void updateCheckBoxSelection()
    {
        boolean enabled = createInvoicesCheckBox.isSelected();
        createExtraFormCheckBox.setEnabled(enabled);
        createConfirmationCheckBox.setEnabled(enabled);
        xtraFormsCombo.setEnabled(enabled);
        invoiceDateField.setEnabled(enabled);
        if (enabled)
        {
            // Turning invoices on sets today's date only if the field is empty; turning them off
            // clears it, so switching off and on again resets the date to today.
            if (invoiceDateField.getDate() == null)
            {
                invoiceDateField.setToday();
            }
        }
        else
        {
            invoiceDateField.setDate(null);
        }
    }

    private class CheckBoxListener implements ItemListener
    {
      public void itemStateChanged(ItemEvent e)
      {
            updateCheckBoxSelection();
        }
    }
}
