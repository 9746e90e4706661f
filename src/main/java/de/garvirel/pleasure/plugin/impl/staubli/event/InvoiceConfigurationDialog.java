/*
 * Shows a modal dialog that asks for the payment term in days and the invoice date before invoices
 * are created. The constructor wires the two buttons, builds the form and makes the dialog
 * visible; because the dialog is modal, that call blocks until one of the buttons or the window
 * close hides it. Afterwards the caller checks getSelectedOption and, on OK_OPTION, reads
 * getPaymentDays and getInvoiceDate, which return the field values as the user left them.
 */
package de.garvirel.pleasure.plugin.impl.staubli.event;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJIntegerTextField;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InvoiceConfigurationDialog {
   
   // result constants //////////////////////////////////////////////////////////////////
   
   public static final int OK_OPTION = 1;
   public static final int CANCEL_OPTION = 0;
   
   // the dialog ////////////////////////////////////////////////////////////////////////
   
   private JDialog dialog = new JDialog();
   private WJIntegerTextField paymentDaysField = new WJIntegerTextField(2, false);
   private WJDateField invoiceDateField = new WJDateField();
   private JButton cancelButton = new JButton();
   private JButton continueButton = new JButton();
   /**
    * Starts as CANCEL_OPTION, so closing the window without pressing a button counts as a cancel.
    */
   private int selectedOption = CANCEL_OPTION;
  
   
   // methods ///////////////////////////////////////////////////////////////////////////
   
   public InvoiceConfigurationDialog() {
      
      // Both actions record the choice before hiding and disposing, so the value is already set
      // when the blocked constructor call returns.
      cancelButton.setAction(
            new AbstractAction("Abbrechen") {
               @Override
               public void actionPerformed(ActionEvent e) {
                  
                  selectedOption = CANCEL_OPTION;
                  dialog.setVisible(false);
                  dialog.dispose();
               }
            }
      );
      
      continueButton.setAction(
            new AbstractAction("Weiter") {
               @Override
               public void actionPerformed(ActionEvent e) {
                  
                  selectedOption = OK_OPTION;
                  dialog.setVisible(false);
                  dialog.dispose();
               }
   
            }
      );
      
      buildGUI();
   }
   
   public int getSelectedOption() {
      return selectedOption;
   }
   
   public int getPaymentDays() {
      return paymentDaysField.getIntegerPrimitiveValue();
   }
   
   public Date getInvoiceDate() {
      return invoiceDateField.getDate();
   }
   
   private void buildGUI() {
      
      PreferencesModel prefs = ModelHelper.getPreferences();
      // Pre-filled with the payment days from the preferences and today's date; the user may
      // change either.
      paymentDaysField.setValue(prefs.getPaymentDays());
      invoiceDateField.setToday();
      
      continueButton.setDefaultCapable(true);
      
      FormLayout layout = new FormLayout(
            "p, 3dlu, p",
            "p, 3dlu, p, 6dlu, p"
      );
      
      WJFormBuilder builder = new WJFormBuilder(layout);
      
      // first row
      builder.addLabel("Zahlungsziel", 1, 1);
      builder.addWrapped(paymentDaysField, new JLabel("Tage"), 3, 1);
      
      // second row
      builder.addLabel("Rechnungsdatum", 1, 3);
      builder.add(invoiceDateField, 3, 3);
      
      // third row
      builder.addWrapped(cancelButton, continueButton, 3, 5);
      
      JPanel panel = builder.getPanel();
      panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      
      dialog.setModal(true);
      // Pressing Enter triggers Weiter, which returns OK_OPTION.
      dialog.getRootPane().setDefaultButton(continueButton);
      dialog.setContentPane(panel);
      dialog.pack();
      dialog.setResizable(false);
      AppUtilities.centerWindowOnScreen(dialog);
      // Modal, so this call does not return until the dialog is hidden, which means construction
      // finishes only once the user has chosen.
      dialog.setVisible(true);
   }
}
