/*
 * A modal dialog that asks for an invoice number, with the field pre-filled from the constructor
 * argument. show blocks until a button closes the dialog and returns OK_OPTION only if save was
 * pressed. The caller then reads the possibly edited text with getInvoiceNumber.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InvoiceNumberDialog {
    private final JDialog frame;
    private final JTextField nameField = new JTextField(24);
    private final Icon icon = WJResources.getLoader().getIcon("images/dialog/invoice_48.png");
    private final JButton saveButton = new JButton(Application.getResources().getString("save"));
    private final JButton cancelButton = new JButton(Application.getResources().getString("cancel"));
    /**
     * Starts as CANCEL_OPTION, so closing through the title bar, where the listener does not run,
     * also reports cancel.
     */
    private int selectedOption = CANCEL_OPTION;

    public final static int CANCEL_OPTION = 0;
    public final static int OK_OPTION = 1;

    private class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The cancel button leaves selectedOption unchanged; both buttons hide and dispose the
            // dialog.
            if (e.getSource() == saveButton) {
                selectedOption = OK_OPTION;
            }
            frame.setVisible(false);
            frame.dispose();
        }
    }

    /**
     * The parameter named frame is the owner window and shadows the field; the new JDialog is
     * stored in the field. Its title carries the prompt text.
     */
    public InvoiceNumberDialog(JFrame frame, String presetInvoiceNumber) {
        this.nameField.setText(presetInvoiceNumber);
        this.frame = new JDialog(frame, "Bitte geben Sie eine Rechnungs-Nummer ein:");
        buildUI();
    }

    public String getInvoiceNumber() {
        return nameField.getText();
    }

    private void buildUI() {
        // setup icon label
        final JLabel iconLabel = new JLabel(icon);
        // Top alignment keeps the icon at the top next to the input field.
        iconLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // create listener
        ActionListener listener = new ButtonListener();
        cancelButton.addActionListener(listener);
        saveButton.addActionListener(listener);
        // button panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(saveButton);
        // invoice number field
        nameField.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel dataPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        dataPanel.add(nameField);
        dataPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // main panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 4, 6));
        mainPanel.add(iconLabel, BorderLayout.WEST);
        mainPanel.add(dataPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        // finally, put the stuff together and pack it
        frame.getRootPane().setDefaultButton(saveButton);
        frame.setContentPane(mainPanel);
        // Modality makes setVisible(true) in show block until a button hides the dialog, so the
        // returned option is already decided.
        frame.setModal(true);
        frame.setResizable(false);
        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
    }

    public int show() {
        frame.setVisible(true);
        return selectedOption;
    }
}
