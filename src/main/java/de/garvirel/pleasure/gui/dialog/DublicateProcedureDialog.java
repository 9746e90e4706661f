/*
 * Lets the user copy a procedure into a chosen procedure state. It offers one radio button per
 * ProcedureState plus check boxes for "new order" and "proforma". The constructor only creates the
 * dialog owned by the main frame, sets the title from the source procedure and presets the
 * proforma box. show() builds the layout and blocks while the modal dialog is open. Afterwards the
 * caller reads getOption(), getSelectedState() and the two check-box getters; the chosen state is
 * captured only when OK is pressed.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class DublicateProcedureDialog implements ActionListener {

	public static final int CANCEL_OPTION = 0;
	public static final int OK_OPTION = 1;
	
	private JDialog frame;
	
	private JButton cancelButton	= new JButton("Abbrechen");
	private JButton okButton	 	= new JButton("Kopieren");
	
	private int option = CANCEL_OPTION;
	/**
	 * Stays null on cancel or window close; it is set only in the OK branch of actionPerformed.
	 */
	private ProcedureState selectedState = null;
	
	/**
	 * The group keeps at most one radio selected, and actionPerformed walks it to find the chosen
	 * state.
	 */
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	
	private JCheckBox asNewOrderCheckBox	= new WJCheckBox("als neuer Auftrag");
	private JCheckBox proformaCheckBox		= new WJCheckBox("Proforma");
	
	public DublicateProcedureDialog(ProcedureModel m) {
		
		this.frame = new JDialog(Application.getMainFrame().getFrame());
		
		StringBuilder sb = new StringBuilder();
		// Title example: with no serial number and state name S, it reads "Proforma-S kopieren
		// nach:"; with serial 42, it reads "S 42 kopieren nach:".
		if (m.getSerialNumber() == null) {
			sb.append("Proforma-");
			sb.append(m.getState().getName());
		}
		else {
			sb.append(m.getState().getName());
			sb.append(" ").append(m.getSerialNumber());
		}
		sb.append(" kopieren nach:");
		this.frame.setTitle(sb.toString());
		// The proforma box starts with the source procedure's own flag; the new-order box starts
		// unchecked.
		this.proformaCheckBox.setSelected(m.isProforma());
	}
	
	public void show() {
		
		JPanel radioPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT,0,0));
		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

		JLabel icon	= new JLabel();
		icon.setIcon(WJResources.getLoader().getIcon("images/dialog/hard_disk_48.png"));

		// One radio button per state in getAll() order, with the first one preselected so OK
		// yields a state whenever at least one exists. With no states, selectedState stays null
		// even after OK.
		Iterator<ProcedureState> i = ProcedureState.getAll().iterator();
		boolean firstElement = true;
		while (i.hasNext()) {
			ProcedureState state = i.next();
			JRadioButton radio = new ProcedureStateRadioButton(state);
			radio.setAlignmentX(Component.RIGHT_ALIGNMENT);
			radioButtonGroup.add(radio);
			radioPanel.add(radio);
			if (firstElement) {
				radio.setSelected(true);
				firstElement = false;
			}
		}		
		radioPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		
		JPanel checkBoxPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT,0,0));
		checkBoxPanel.add(asNewOrderCheckBox);
		checkBoxPanel.add(proformaCheckBox);
		checkBoxPanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		
		JPanel buttonPanel	= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(this.cancelButton);
		buttonPanel.add(this.okButton);
		
		this.cancelButton.addActionListener(this);
		this.okButton.addActionListener(this);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(radioPanel,BorderLayout.CENTER);
		contentPanel.add(checkBoxPanel,BorderLayout.SOUTH);
		
		// The invisible strut fixes a minimum content width of 350 pixels.
		content.add(Box.createHorizontalStrut(350), BorderLayout.NORTH);
		content.add(contentPanel, BorderLayout.CENTER);
		content.add(icon, BorderLayout.WEST);
		content.add(buttonPanel, BorderLayout.SOUTH);
		
		// Modality is set before setVisible, so setVisible(true) blocks until a button disposes
		// the frame.
		this.frame.setModal(true);
		// Enter triggers the copy button.
		this.frame.getRootPane().setDefaultButton(this.okButton);		
		this.frame.setContentPane(content);
		this.frame.setResizable(false);
		this.frame.pack();

		AppUtilities.centerWindowOnScreen(this.frame);
		this.frame.setVisible(true);
		
		SwingUtilities.invokeLater(new Runnable() {
			
						public void run()  {
			
							okButton.requestFocus();
						}
					});
	}
	
	public boolean createAsNewOrder() {
		return this.asNewOrderCheckBox.isSelected();
	}
	public boolean createAsProforma() {
		return this.proformaCheckBox.isSelected();
	}
	
	public int getOption() {
		
		return this.option;
	}
	
	public ProcedureState getSelectedState() {
		return this.selectedState;
	}
	
	public void actionPerformed(ActionEvent event) {
		
		if (event.getSource() == this.okButton) {

			this.option	= OK_OPTION;
			
			// get the selected procedure state
			Enumeration e = this.radioButtonGroup.getElements();
			while (e.hasMoreElements()) {
				
				// The cast holds because show() adds only ProcedureStateRadioButton instances to
				// the group.
				ProcedureStateRadioButton button = (ProcedureStateRadioButton)e.nextElement();
				if (button.isSelected())
					this.selectedState = button.getState();
			}
			
			this.frame.dispose();
		} else if (event.getSource() == this.cancelButton) {
			
			this.option	= CANCEL_OPTION;
			
			this.frame.dispose();
		}
	}

	
	/**
	 * Radio button that remembers the state it stands for and is labelled with that state's name.
	 */
	private class ProcedureStateRadioButton extends JRadioButton {

		private ProcedureState _state;
		
		public ProcedureStateRadioButton(ProcedureState state) {
			
			super();
			
			this._state = state;
			this.setText(this._state.getName());
		}
		
		public ProcedureState getState() {
			return this._state;
		}
	}
}
