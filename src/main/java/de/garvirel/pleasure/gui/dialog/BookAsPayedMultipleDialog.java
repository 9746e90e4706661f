/*
 * Modal dialog that asks for an account number and a date; after show returns, the caller reads
 * getOption, getDate and getAccount. The account field takes integers and can be filled through a
 * chooser button, which is preloaded with every bank from the bank service; addAccount appends
 * more titled entries. show builds the layout on each call and blocks until OK or Cancel disposes
 * the window. OK is refused with a beep while either field is empty.
 */
package de.garvirel.pleasure.gui.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.element.AccountChooseButton;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJIntegerTextField;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BookAsPayedMultipleDialog implements ActionListener {

    // ===========================================================
	// Konstante
	// ===========================================================

    public static final int CANCEL_OPTION = 0;
    /**
     * Set only when both fields hold values and the user presses OK.
     */
    public static final int OK_OPTION = 1;

    // ===========================================================
	// Variablen
	// ===========================================================

    private JDialog frame;

    private JButton cancelButton = new JButton("Abbrechen");
    private JButton okButton = new JButton("Erstellen");

    /**
     * Starts as cancel, so closing the window without a button reads as cancel on first use.
     */
    private int option = CANCEL_OPTION;

    private WJDateField dateField = new WJDateField();
	private WJTextField accountField = new WJIntegerTextField(4, false);
	private AccountChooseButton accountChooseButton = 
			new AccountChooseButton(accountField);

	// ===========================================================
	// Konstruktor
	// ===========================================================

    public BookAsPayedMultipleDialog(JFrame parentFrame) {
        frame = new JDialog(parentFrame);
        frame.setTitle("Datum");
        // Banks are added at construction, so entries from addAccount always follow them.
        accountChooseButton.addBanks(
        		ModelHelper.getServices().getBankService().getAll());
    }

    // ===========================================================
	// Methoden
	// ===========================================================

    public void show() {
        // Resets the date to today on every show call.
        dateField.setDate(new Date());
        FormLayout layout = new FormLayout(
        		"right:115px, 3dlu, pref", 
        		"p, 3dlu, p, 3dlu, p");
        WJFormBuilder builder = new WJFormBuilder(layout);
        // Labels go in column 1 and inputs in column 3, on rows 1 and 3; column 2 and row 2 are
        // the 3dlu gaps.
        builder.add("Konto", 1, 1);
        builder.addWrapped(accountField, accountChooseButton, 3, 1);
        builder.addLabel("Datum", 1, 3);
        builder.addWrapped(dateField, 3, 3);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(okButton);

        // Each show call attaches this listener again.
        cancelButton.addActionListener(this);
        okButton.addActionListener(this);

        // Enter anywhere in the dialog triggers OK.
        frame.getRootPane().setDefaultButton(okButton);
        // setVisible blocks for a modal dialog, so the focus request is queued and runs once the
        // window is showing.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                okButton.requestFocus();
            }
        });

        JPanel formPanel = builder.getPanel();

        JPanel content = new JPanel(new BorderLayout());
        content.add(formPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        frame.setModal(true);
        frame.setContentPane(content);
        frame.setResizable(false);
        frame.pack();

        AppUtilities.centerWindowOnScreen(frame);
        frame.setVisible(true);
    }

    /**
     * Each added entry is preceded by its own separator.
     */
    public void addAccount(String title, Integer account) {
    	accountChooseButton.addSeparator();
    	accountChooseButton.add(title, account);
    }
    
    public int getOption() {
        return option;
    }
    
    public Date getDate() {
        return dateField.getDate();
    }

    public Integer getAccount() {
		// May be null when the field holds no number; actionPerformed refuses OK in that case.
		return accountField.getIntegerValue();
	}

	public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            // The beep and return keep the dialog open, with option unchanged.
            if (dateField.getDate() == null) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            
            if (accountField.getIntegerValue() == null) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            option = OK_OPTION;
            // dispose ends the modal wait inside show.
            frame.dispose();
        } else if (event.getSource() == cancelButton) {
            option = CANCEL_OPTION;
            frame.dispose();
        }
    }
}
