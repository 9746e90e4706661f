/*
 * Tells the user that no valid licence was found, with a warning icon and a single button that
 * disposes the dialog and exits the JVM with status 0. Everything is built and shown inside the
 * constructor, so creating an instance displays it. The dialog is not set modal, so the
 * constructor returns right after setVisible. Only the button ends the application; the dialog's
 * default close operation is left as it is.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InvalidLicenceDialog {

    private JDialog _frame = new JDialog();

    /**
     * Constructor for the InvalidLicenceDialog object
     */
    public InvalidLicenceDialog() {
        // create message and icon labels
        JLabel message = new JLabel();
        message.setText("Es konnte keine gültige Lizenz gefunden werden!");
        JPanel textPanel = new JPanel(new VFlowLayout(0, 0, 10));
        textPanel.add(message);
        textPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        JLabel iconLabel = new JLabel(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
        // build message panel
        JPanel msgPanel = new JPanel(new BorderLayout());
        msgPanel.add(iconLabel, BorderLayout.WEST);
        msgPanel.add(textPanel, BorderLayout.CENTER);
        // create button and pre-select it
        JButton closeButton = new JButton("Beenden");
        closeButton.requestFocus();
        closeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                _frame.dispose();
                System.exit(0);
            }
        });
        // create the buttons panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);
        // put everything together
        JPanel content = new JPanel(new BorderLayout());
        content.add(msgPanel, BorderLayout.NORTH);
        content.add(buttonPanel, BorderLayout.CENTER);
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // add content and pack frame
        _frame.setTitle("Lizenz");
        // Makes Enter trigger the exit button.
        _frame.getRootPane().setDefaultButton(closeButton);
        _frame.setContentPane(content);
        _frame.setResizable(false);
        _frame.pack();
        AppUtilities.centerWindowOnScreen(_frame);
        _frame.setVisible(true);
    }
}
