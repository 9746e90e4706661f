/*
 * Asks the user whether to print all notes or only the selected ones, and records the choice for
 * the caller. A caller may first disable either radio button and then call show, which builds the
 * dialog and blocks because it is modal. When show returns, getOption tells whether Drucken was
 * pressed and getPrintSelection tells which radio was chosen. Both results are written only in
 * actionPerformed, so closing the window by its frame leaves the defaults CANCEL_OPTION and
 * PRINT_ALL.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class NotePrintDialog implements ActionListener {
	/**
	 * Result codes for getOption. The print-scope codes below are for getPrintSelection and share
	 * the value 1 with OK_OPTION, so compare each only against its own group.
	 */
	public static final int CANCEL_OPTION = 0;
	public static final int OK_OPTION = 1;
	public static final int PRINT_ALL = 1;
	public static final int PRINT_SELECTION = 2;
	
	private JDialog dialog;
	private JButton cancelButton = new JButton("Abbrechen");
	private JButton printButton = new JButton("Drucken");
	
	private JRadioButton printAllRadio = new WJRadioButton("Alle drucken");
	private JRadioButton printSelectionRadio = new WJRadioButton("Ausgewählte drucken");
	
	private int option = CANCEL_OPTION;
	private int printSelection = PRINT_ALL;
	
	public NotePrintDialog() {
		dialog = new JDialog();
	}
	
	/**
	 * Lays out and opens the dialog. The setVisible call at the end blocks until a button disposes
	 * it, so every listener and the default button must be in place before that call.
	 */
	public void show() {
		dialog.setTitle("Notizen drucken");

		JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JLabel icon = new JLabel();
        icon.setIcon(WJResources.getLoader().getIcon("images/dialog/print.png"));
        
		printAllRadio.setAlignmentX(Component.RIGHT_ALIGNMENT);
		printSelectionRadio.setAlignmentX(Component.RIGHT_ALIGNMENT);
		
		radioPanel.add(printAllRadio);
		radioPanel.add(printSelectionRadio);
		
		radioPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(printAllRadio);
		bg.add(printSelectionRadio);
		printAllRadio.setSelected(true);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(printButton);
		
		cancelButton.addActionListener(this);
		printButton.addActionListener(this);
		
		dialog.getRootPane().setDefaultButton(printButton);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				printButton.requestFocus();
			}
		});
		
		// A 350-pixel strut in the otherwise empty north slot gives the packed dialog at least
		// that width.
		content.add(Box.createHorizontalStrut(350), BorderLayout.NORTH);
		
		content.add(radioPanel, BorderLayout.CENTER);
		content.add(icon, BorderLayout.WEST);
		content.add(buttonPanel, BorderLayout.SOUTH);
		
		dialog.setModal(true);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(content);
		dialog.setResizable(false);
		dialog.pack();
		AppUtilities.centerWindowOnScreen(dialog);
		dialog.setVisible(true);
	}
	
	public void setPrintAllEnabled(boolean value) {
		printAllRadio.setEnabled(value);
	}
	
	public void setPrintSelectionEnabled(boolean value) {
		printSelectionRadio.setEnabled(value);
	}
	
	public int getOption() { return option; }
	public int getPrintSelection() { return printSelection; }

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == printButton) {
			option = OK_OPTION;
			// The radios are read only on Drucken. Because show selects printAllRadio and the
			// group keeps only one selected, one of these branches matches.
			if (printAllRadio.isSelected()) printSelection = PRINT_ALL;
			else if (printSelectionRadio.isSelected()) printSelection = PRINT_SELECTION;
			dialog.dispose();
		}
		else if (e.getSource() == cancelButton) {
			option = CANCEL_OPTION;
			dialog.dispose();
		}
	}
}
