/*
 * Collects an account, a date and an amount for a receipt; the account can be typed or picked from
 * a list of banks and extra entries. The constructor loads the banks returned by the bank service
 * into the chooser. The caller may preset values with the setters and add accounts, then show
 * builds the form and blocks while the modal dialog is open. Afterwards getOption reports whether
 * Erstellen passed validation, and the getters read straight from the fields.
 */
package de.garvirel.pleasure.gui.dialog;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.element.AccountChooseButton;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJIntegerTextField;
import de.garvirel.ui.swing.WJPriceTextField;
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ReturnDebitReceiptDialog implements ActionListener {
	public static final int CANCEL_OPTION = 0;
	public static final int OK_OPTION = 1;
	
	private JDialog frame;
	private JButton cancelButton = new JButton("Abbrechen");
	private JButton okButton = new JButton("Erstellen");
	
	/**
	 * Stays CANCEL_OPTION unless Erstellen passes validation, so closing the dialog by its frame
	 * counts as a cancel.
	 */
	private int option = CANCEL_OPTION;
	private WJDateField dateField = new WJDateField();
	private WJPriceTextField amountField = new WJPriceTextField();
	
	private WJTextField accountField = new WJIntegerTextField(4, false);
	
	private AccountChooseButton accountChooseButton = new AccountChooseButton(accountField);
	
	public ReturnDebitReceiptDialog() {
		frame = new JDialog(Application.getMainFrame().getFrame());
		frame.setTitle("Datum");
		
		accountChooseButton.addBanks(ModelHelper.getServices().getBankService().getAll());
	}
	
	public void show() {
		// Two columns, with labels right-aligned at 115 px and fields at preferred width, across
		// rows 1, 3 and 5 with 3dlu gaps between them.
		FormLayout layout = new FormLayout(
                "right:115px, 3dlu, pref",
                "p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		// 1
		builder.add("Konto", 1, 1);
		builder.addWrapped(accountField, accountChooseButton, 3, 1);
		
		// 3
		builder.addLabel("Datum", 1, 3);
		builder.addWrapped(dateField, 3, 3);
		
		// 5
		builder.addLabel("Betrag", 1, 5);
		builder.add(amountField, 3, 5);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);
		
		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		
		frame.getRootPane().setDefaultButton(okButton);
		// Enter presses Erstellen as the default button. The focus request is queued so it takes
		// effect once the modal dialog below is showing.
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
	 * Each call inserts a separator before its entry, so two calls give two separated groups after
	 * the banks loaded in the constructor.
	 */
	public void addAccount(String title, Integer account) {
		accountChooseButton.addSeparator();
		accountChooseButton.add(title, account);
	}
	
	/**
	 * These getters read the field contents directly, even after a cancel, so check getOption
	 * first.
	 */
	public double getAmount() { return amountField.getDoublePrimitiveValue(); }
	public void setAmount(double value) { amountField.setValue(Double.valueOf(value)); }
	
	public int getOption() { return option; }
	
	public Date getDate() { return dateField.getDate(); }
	public void setDate(Date date) { dateField.setDate(date); }
	
	public void setAccount(Integer accountID) { accountField.setValue(accountID); }
	public Integer getAccount() { return accountField.getIntegerValue(); }

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// A missing date or account beeps and returns without closing, which leaves the dialog
			// open for correction.
			if (dateField.getDate() == null) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			if (accountField.getIntegerValue() == null) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			option = OK_OPTION;
			frame.dispose();
		}
		else if (e.getSource() == cancelButton) {
			option = CANCEL_OPTION;
			frame.dispose();
		}
		
	}

}
