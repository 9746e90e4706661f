/*
 * Asks in a modal dialog whether an extra form should be printed and lets the user pick its style
 * from a combo box. show() builds the layout and blocks until OK or Cancel disposes the frame;
 * after that, getOption and getSelectedModel report the result. The chosen style name is saved in
 * user preferences and preselected the next time show() runs.
 */
package de.garvirel.pleasure.mainwindow.order.procedure.print;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.editor.element.ProcedureStyleComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BeforePrintDialog implements ActionListener {
	private static final String PREFS_SELECTED_NAME = "selectedFormName";
	
	public static final int CANCEL_OPTION = 0;
	public static final int OK_OPTION = 1;
	
	private JDialog _frame;
	private JButton _cancelButton = new JButton("Abbrechen");
	private JButton _okButton = new JButton("OK");
	/**
	 * Starts as OK_OPTION and changes only when one of the two buttons is pressed.
	 */
	private int _option = OK_OPTION;
	/**
	 * Preferences node tied to this class's package; it holds just the last selected style name.
	 */
	private Preferences _prefs = Preferences.userNodeForPackage(getClass());

	private ProcedureStyleComboBox _transferFormCombo = new ProcedureStyleComboBox();

	public BeforePrintDialog() {
		_frame = new JDialog();
		_frame.setTitle("Drucken");
	}
	
	public void show() {
		// On first use the key is missing, so null is passed to selectByName.
		String selectedName = _prefs.get(PREFS_SELECTED_NAME, null);
		_transferFormCombo.selectByName(selectedName);
		
		JLabel icon = new JLabel( WJResources.getLoader().getIcon("images/dialog/print.png"));
		
		FormLayout layout = new FormLayout("pref", "p, 9dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		builder.add(new JLabel("Möchten Sie ein zusätzliches Formular bedrucken?"), 1, 1);
		builder.add(_transferFormCombo, 1, 3);
		
		JPanel panel = builder.getPanel();
		panel.setBorder( BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		JPanel content = new JPanel( new BorderLayout(10,10));
		content.setBorder( BorderFactory.createEmptyBorder(12, 12, 12, 12));
		
		content.add( icon, BorderLayout.WEST);
		content.add(panel, BorderLayout.CENTER);
		content.add(createButtonPanel(), BorderLayout.SOUTH);
		
		// Modal, so setVisible(true) below does not return until a button handler disposes the
		// frame.
		_frame.setModal(true);
		_frame.setContentPane( content);
		_frame.setResizable(false);
		_frame.pack();
		AppUtilities.centerWindowOnScreen( _frame);
		_frame.setVisible( true);
	}
	public StyleModel getSelectedModel() {
		return _transferFormCombo.getSelectedModel();
	}
	public int getOption() {
		return _option;
	}

	/**
	 * Both buttons dispose the frame, and the current style is saved either way, so a choice made
	 * before cancelling is remembered too.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == _okButton) {
			_option = OK_OPTION;
			_frame.dispose();
		}
		else if(e.getSource() == _cancelButton) {
			_option = CANCEL_OPTION;
			_frame.dispose();
		}
		
		StyleModel m = _transferFormCombo.getSelectedModel();
		if( m != null) {
			_prefs.put(PREFS_SELECTED_NAME, m.getName());
		}
	}
	
	private JComponent createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(_cancelButton);
		panel.add(_okButton);
		
		_cancelButton.addActionListener(this);
		_okButton.addActionListener(this);
		// Pressing Enter in the dialog triggers OK.
		_frame.getRootPane().setDefaultButton(_okButton);
		// The focus request is deferred until the dialog is shown, because a component that is not
		// yet visible cannot take focus.
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					_okButton.requestFocus();
				}
			});
		return panel;
	}
}
