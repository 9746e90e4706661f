/*
 * Asks the user for a name for a set in a modal dialog and reports whether Save or Cancel ended
 * it. Field initialisers build all widgets and read the main frame from Application, then the
 * constructor lays them out. A caller may call setName to prefill the field, then calls show,
 * which blocks until the shared ButtonListener hides the dialog, and finally reads the text with
 * getName. The only state shared between the listener and show is selectedOption.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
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

public class SetFileSaveDialog {

    public static final int CANCEL_OPTION = 0;
    public static final int OK_OPTION = 1;

    /**
     * Read at construction, so the main frame must already exist when this dialog is created; it
     * becomes the owner of the dialog.
     */
    private JFrame parentFrame = Application.getMainFrame().getFrame();
    private JDialog frame = new JDialog(parentFrame, "Bitte geben Sie diesem Set einen Namen:");
    private JTextField nameField = new JTextField(24);

    private Icon icon = WJResources.getLoader().getIcon("images/dialog/hard_disk_48.png");
    private JButton saveButton = new JButton(Application.getResources().getString("save"));
    private JButton cancelButton = new JButton(Application.getResources().getString("cancel"));

    /**
     * Stays CANCEL_OPTION unless the Save button is pressed, so closing the window by its title
     * bar also counts as cancel.
     */
    private int selectedOption = CANCEL_OPTION;

    private class ButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // One listener serves both buttons; only the source decides the result, and either
            // button closes the dialog.
            if(e.getSource() == saveButton) {
                selectedOption = OK_OPTION;
            }
            frame.setVisible(false);
            frame.dispose();
        }
    }

    public SetFileSaveDialog() {
        buildUI();
    }

    public void setName(String name) {
        nameField.setText(name);
    }

    public String getName() {
        return nameField.getText();
    }

    private void buildUI() {
        // icon
        JLabel iconLabel = new JLabel(icon);
        iconLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        ActionListener l = new ButtonListener();
        cancelButton.addActionListener(l);
        saveButton.addActionListener(l);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(saveButton);

        nameField.setAlignmentX(JTextField.LEFT_ALIGNMENT);

        JPanel dataPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        dataPanel.add(nameField);

        dataPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6,6,4,6));
        mainPanel.add(iconLabel, java.awt.BorderLayout.WEST);
        mainPanel.add(dataPanel, java.awt.BorderLayout.CENTER);
        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // Enter in the name field triggers Save.
        frame.getRootPane().setDefaultButton(saveButton);
        frame.setContentPane(mainPanel);
        // Being modal makes setVisible(true) in show block until the listener hides the dialog,
        // which is what lets show return the chosen option.
        frame.setModal(true);
        frame.setResizable(false);
        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
    }

    /**
     * Returns OK_OPTION or CANCEL_OPTION; the name stays readable through getName after the dialog
     * is disposed.
     */
    public int show() {
        frame.setVisible(true);
        return selectedOption;
    }

}
