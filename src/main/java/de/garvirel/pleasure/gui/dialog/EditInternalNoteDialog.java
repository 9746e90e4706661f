/*
 * A modal dialog for editing a free-text note. Callers preload the text with setNote, call show,
 * and then read the edited text with getNote. show blocks until a button closes the dialog and
 * returns which button was used. Both buttons share one listener, so the result is OK only when
 * save was pressed.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class EditInternalNoteDialog {
    public final static int CANCEL_OPTION = 0;
    public final static int OK_OPTION = 1;

    private JDialog frame;
    private JTextArea noteField = new JTextArea(3, 35);
    private JButton saveButton = new JButton(Application.getResources().getString("save"));
    private JButton cancelButton = new JButton(Application.getResources().getString("cancel"));
    /**
     * Starts as CANCEL_OPTION, so closing the window through its title bar also reports cancel,
     * because the button listener never runs in that case.
     */
    private int option = CANCEL_OPTION;

    public EditInternalNoteDialog(JFrame parent) {
        this.frame = new JDialog(parent, "interne Notiz");
        buildUI();
    }

    public void setNote(String note) {
        noteField.setText(note);
    }

    public String getNote() {
        return noteField.getText();
    }

    private void buildUI() {
        // create listener
        ActionListener listener = new ButtonListener();
        cancelButton.addActionListener(listener);
        saveButton.addActionListener(listener);
        // button panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(saveButton);
        // note field
        noteField.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel dataPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
        dataPanel.add(new LinedScrollPane(noteField));
        dataPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // main panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 4, 6));
        mainPanel.add(dataPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        // finally, put the stuff together and pack it
        frame.getRootPane().setDefaultButton(saveButton);
        frame.setContentPane(mainPanel);
        // Modality is what makes setVisible(true) in show block until the listener hides the
        // dialog; without it show would return the initial CANCEL_OPTION at once.
        frame.setModal(true);
        frame.setResizable(false);
        frame.pack();
        AppUtilities.centerWindowOnScreen(frame);
    }

    public int show() {
        frame.setVisible(true);
        return option;
    }

    private class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Any other source, here only the cancel button, leaves option unchanged, so it stays
            // CANCEL_OPTION.
            if (e.getSource() == saveButton) {
                option = OK_OPTION;
            }
            frame.setVisible(false);
            frame.dispose();
        }
    }
}
