/*
 * Asks the user, in a modal dialog, whether a price should be recalculated after a currency
 * change. It shows the old price, an exchange rate and the resulting new price side by side. The
 * constructor stores the old value and both currencies, builds the whole layout, and starts a
 * background thread that fills the rate field and computes the new value once. show() then packs
 * and centers the dialog and blocks until a button closes it. After show() returns, the caller
 * reads getOption() and, on OK_OPTION, getNewValue().
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Currency;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;

/**
 * Listens only to the OK and cancel buttons; the convert and rate buttons carry their own inner
 * actions instead.
 */
public class CurrencyConversionDialog implements ActionListener {

	public static final int CANCEL_OPTION = 0;
	public static final int OK_OPTION = 1;
	
	private JDialog _frame;
	
	private JButton _cancelButton	= new JButton("Preis nicht ändern");
	private JButton _okButton	 	= new JButton("Neuen Preis einsetzen");
	
	/**
	 * The pattern forces five decimal places, so a rate of 1.08 is displayed as 1.08000.
	 */
	private WJFormattedTextField _rateField		= WJNumberFields.createDecimal("##0.00000");
	private WJFormattedTextField _newValueField = WJNumberFields.createDecimal();
	/**
	 * The old price is a plain label rather than a field, because only the new price is handed
	 * back to the caller.
	 */
	private JLabel _oldValueField				= new JLabel();
	
	private JButton _convertButton	= new JButton(new ConvertAction());
	private JButton _loadRateButton	= new JButton(new GetRateAction());
	
	/**
	 * Only the two button branches in actionPerformed change this, so closing the window any other
	 * way leaves CANCEL_OPTION.
	 */
	private int _option = CANCEL_OPTION;
	
	private Currency _oldCurrency;
	private Currency _newCurrency;
	/**
	 * Fixed base for every conversion; convert() multiplies this value and never changes it.
	 */
	private double _oldValue = 0;
	
	public CurrencyConversionDialog(Currency oldCurrency, Currency newCurrency, double value) {

		this._oldCurrency = oldCurrency;
		this._newCurrency = newCurrency;
		this._oldValue = value;
		
		this._frame	= new JDialog();
		this._frame.setTitle("Währungs-Änderung");

		this._frame.setModal(true);
		this._frame.setResizable(false);
		
		// A single UI instance is shared by both icon buttons so they look alike.
		ButtonUI ui	= new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE);

		this._convertButton.setUI(ui);
		this._loadRateButton.setUI(ui);
		
		// The bold font is derived from the label's own font so that all three value widgets match
		// in size and family.
		Font boldFont	= this._oldValueField.getFont().deriveFont(Font.BOLD);
		
		this._oldValueField.setFont(boldFont);
		this._rateField.setFont(boldFont);
		this._newValueField.setFont(boldFont);
		
		this._rateField.setColumns(10);
		this._newValueField.setColumns(10);

		GridBagConstraints oneCellLeftConstraints = new GridBagConstraints();
		oneCellLeftConstraints.anchor	= GridBagConstraints.WEST;
		oneCellLeftConstraints.gridwidth= 1;
		oneCellLeftConstraints.insets   = new Insets(4,8,4,8);

		// REMAINDER makes a component the last one in its row, so the next add starts a new grid
		// row.
		GridBagConstraints remainerLeftConst = new GridBagConstraints();
		remainerLeftConst.anchor 	 = GridBagConstraints.WEST;
		remainerLeftConst.gridwidth  = GridBagConstraints.REMAINDER;
		remainerLeftConst.insets   	 = new Insets(4,8,4,8);

		GridBagConstraints remainerRightConst = new GridBagConstraints();
		remainerRightConst.anchor 	  = GridBagConstraints.WEST;
		remainerRightConst.gridwidth  = GridBagConstraints.REMAINDER;
		remainerRightConst.insets     = new Insets(4,8,4,8);
		
		String message	= "<html><b>Sie haben eine neue Währung ausgewählt.</b><br>";
		message	+= "Soll der Preis neu berechnet werden?</html>";
		
		JPanel dataPanel	= new JPanel(new GridBagLayout());
		dataPanel.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 4));
		
		dataPanel.add(new JLabel(message), remainerLeftConst);
		
		// The header row has five cells: old price, spacer, rate, spacer, new price. The value row
		// below puts the load and convert buttons in the spacer columns, between the values they
		// connect.
		dataPanel.add(new JLabel("Preis (" + this._oldCurrency.getCurrencyCode() + ")"), oneCellLeftConstraints);
		dataPanel.add(Box.createHorizontalStrut(20), oneCellLeftConstraints);
		dataPanel.add(new JLabel("Kurs"), oneCellLeftConstraints);
		dataPanel.add(Box.createHorizontalStrut(20), oneCellLeftConstraints);
		dataPanel.add(new JLabel("neuer Preis (" + this._newCurrency.getCurrencyCode() + ")"), remainerLeftConst);
		
		dataPanel.add(this._oldValueField, oneCellLeftConstraints);
		dataPanel.add(this._loadRateButton, oneCellLeftConstraints);

		dataPanel.add(this._rateField, oneCellLeftConstraints);
		dataPanel.add(this._convertButton, oneCellLeftConstraints);
		
		dataPanel.add(this._newValueField, remainerLeftConst);
		
		JPanel buttonPanel	= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(this._cancelButton);
		buttonPanel.add(this._okButton);
		
		dataPanel.add(buttonPanel, remainerRightConst);

		/*
		 * Icon panel
		 */
		JLabel iconHolder	= new JLabel();
		iconHolder.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		
		JPanel iconPanel	= new JPanel(new VFlowLayout(FlowLayout.LEFT,0,0));
		iconPanel.add(iconHolder);
		
		/*
		 * Content panel
		 */
		JPanel content	= new JPanel(new BorderLayout());
					
		content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		content.add(iconPanel, BorderLayout.WEST);
		content.add(dataPanel, BorderLayout.CENTER);
		
		this._cancelButton.addActionListener(this);
		this._okButton.addActionListener(this);

		this._frame.setContentPane(content);

		// Formats with the application's default number format and wraps the result in bold HTML
		// for the label.
		String oldValueString	= "<html><b>";
		oldValueString	+= GUI.getDefaultNumberformat().format(this._oldValue);
		oldValueString	+= "</b></html>";
		
		this._oldValueField.setText(oldValueString);

		// The wait cursor stays until the background thread below resets it.
		this._frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		Thread t	= new Thread() {

			public void run() {
				
				// loadRate runs before convert so that the first new price is computed from the
				// rate just set.
				loadRate();
				convert();
				
				_frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		};
		t.start();
		
				
	}

	/**
	 * pack() must come before centering so the window's final size is known; with the modal flag,
	 * setVisible(true) blocks until actionPerformed disposes the frame.
	 */
	public void show() {
		
		this._frame.pack();
		
		AppUtilities.centerWindowOnScreen(this._frame);
		
		// Queued on the event thread, so it runs once the modal dialog is pumping events and makes
		// OK the Enter-key button with focus.
		SwingUtilities.invokeLater(
							new Runnable() {
								
				public void run()  {
					
					_frame.getRootPane().setDefaultButton(_okButton);
					_okButton.requestFocus();
				}
			});

		this._frame.setVisible(true);
	}
	
	public int getOption() {
		
		return this._option;
	}
	
	/**
	 * Reads whatever the field holds at call time, including manual edits or the last conversion,
	 * regardless of which button closed the dialog; check getOption() first.
	 */
	public double getNewValue() {
		
		return this._newValueField.getDoublePrimitiveValue();
	}
	
	/**
	 * Disposing the frame ends the blocking setVisible call in show().
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == this._okButton) {

			this._option	= OK_OPTION;
			
			this._frame.dispose();
		} else if (e.getSource() == this._cancelButton) {
			
			this._option	= CANCEL_OPTION;
			
			this._frame.dispose();
		}
	}

	/**
	 * Example: old value 120.0 with rate 0.85 gives about 102.0. The float rate is widened to
	 * double, and 0.85f is not exact, so tiny trailing digits can appear before the field formats
	 * them.
	 */
	private void convert() {
		
		float rate	= this._rateField.getFloatValue();
		double newValue	= this._oldValue * rate;
		
		this._newValueField.setValue(new Double(newValue));
	}

	private void loadRate() {
		
		this._rateField.setValue(new Float(0));
	}

	/**
	 * Icon-only button with a tooltip that recomputes the new price from the rate currently in the
	 * field.
	 */
	private class ConvertAction extends AbstractAction {

		public ConvertAction() {
			
			this.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/options.png"));
			this.putValue(Action.SHORT_DESCRIPTION, "Berechnen");
		}

		public void actionPerformed(ActionEvent e) {
			
			convert();
		}
	}

	/**
	 * Reruns loadRate on a separate thread under a wait cursor. It does not call convert, so the
	 * new price stays as it was until the convert button is pressed.
	 */
	private class GetRateAction extends AbstractAction {

		public GetRateAction() {
			
			this.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/web_16.png"));
			this.putValue(Action.SHORT_DESCRIPTION, "Kurs laden");
		}

		public void actionPerformed(ActionEvent e) {
			
			_frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			Thread t	= new Thread() {

				public void run() {

					loadRate();
	
					_frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};
			t.start();
		}
	}
}
