/*
 * Builds a modal dialog whose result is kept in option. Each button stores its choice and disposes
 * the window, and a close through the window frame leaves the initial cancel value.
 */
package de.garvirel.pleasure.editor;

import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog around an EditorView with delete, cancel and save buttons. After setVisible(true)
 * returns, isSaveOption and isDeleteOption tell which button closed it; the caller saves or
 * deletes the model itself.
 */
public class EditorDialog extends JDialog {

    private static final int CANCEL_OPTION = 0;
    private static final int SAVE_OPTION = 1;
    private static final int DELETE_OPTION = 2;

    /**
     * Starts as cancel, so closing the window by its frame reports neither save nor delete.
     */
    private int option = CANCEL_OPTION;
    private JButton deleteButton = new JButton("L\u00f6schen");
    private JButton cancelButton = new JButton("Abbrechen");
    private JButton saveButton = new JButton("Speichern");

    public EditorDialog(Frame owner, String title, final EditorView<?> view) {
        super(owner, title, true);

        // Speichern erst nach der ersten Änderung
        saveButton.setEnabled(false);
        // The first edit the view reports enables save, and nothing disables it again.
        view.addEditListener(new AbstractEditListener() {
            public void editPerformed() {
                saveButton.setEnabled(true);
            }
        });

        saveButton.addActionListener(e -> {
            // If the view rejects its input the dialog stays open and option keeps its value.
            if (view.isSaveableState()) {
                close(SAVE_OPTION);
            }
        });
        deleteButton.addActionListener(e -> close(DELETE_OPTION));
        cancelButton.addActionListener(e -> close(CANCEL_OPTION));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(deleteButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(saveButton);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(view.getView(), BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter triggers save, but only while that button is enabled.
        getRootPane().setDefaultButton(saveButton);
        // Schließen über das Fenster gilt als Abbrechen
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        AppUtilities.centerWindowOnScreen(this);
    }

    public void setDeleteOptionEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
    }

    public boolean isSaveOption() {
        return option == SAVE_OPTION;
    }

    public boolean isDeleteOption() {
        return option == DELETE_OPTION;
    }

    private void close(int option) {
        // option is set before dispose, because for this modal dialog setVisible(true) returns
        // once the window is disposed and the caller then reads option.
        this.option = option;
        dispose();
    }
}
