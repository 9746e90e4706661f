/*
 * Lets the user derive a new price for a position by adding or subtracting a percentage of a
 * chosen base amount, with a live preview. The constructor computes the procedure's gross and net
 * sums once via ProcedureCalculator and builds the HUD window. show recalculates, opens the modal
 * window and returns the stored price once it closes. The combo listeners and the percent field's
 * document listener all route to updatePrice, which picks the base and hands it to calculate, the
 * only place price and the preview label are written.
 */
package de.garvirel.pleasure.gui.dialog;

import com.explodingpixels.macwidgets.HudWidgetFactory;
import com.explodingpixels.macwidgets.HudWindow;
import com.explodingpixels.macwidgets.plaf.HudLabelUI;
import com.explodingpixels.macwidgets.plaf.HudTextFieldUI;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PositionCalculatorDialog {
	
	public static final String SUB_TOTAL = "Zwischensumme";
	/**
	 * Source labels used as combo items and matched with equals in updatePrice, so the shown text
	 * is also the key that selects the branch.
	 */
	public static final String POSITION = "Positionsbetrag";
	public static final String PROCEDURE_TOTAL = "Gesamtbetrag";
	public static final String PROCEDURE_TOTAL_NETTO = "Gesamtbetrag (Netto)";
	
	/**
	 * Sign labels; calculate subtracts for any value other than PLUS.
	 */
	public static final String PLUS = "zuzüglich";
	public static final String MINUS = "abzüglich";
	
	private HudWindow frame;
	private JButton applyButton = HudWidgetFactory.createHudButton(Application.getResources().getString("apply"));
	private JButton cancelButton = HudWidgetFactory.createHudButton(Application.getResources().getString("cancel"));
	
	private double procedureNettoPrice = 0.0;
	private double procedurePrice = 0.0;
	private double subtotal = 0.0;
	/**
	 * Result returned by show. It is null until calculate first runs, and null again after Cancel,
	 * which tells the caller there is nothing to apply.
	 */
	private Double price;
	
	private PositionModel position;
	
	private JComboBox signCombo;
	private JComboBox sourceCombo;
	
	private JLabel pricePreviewLabel;
	private WJPercentTextField percentField;
	
	
	public PositionCalculatorDialog(JFrame parent, PositionModel position) {
		price = null;
		
		// Keeps a preferred width of at least 120 px because buildUI packs the window while the
		// text is still "=", before any amount is shown, and the window cannot be resized
		// afterwards.
		pricePreviewLabel = new JLabel("=") {
			public Dimension getPreferredSize() {
				Dimension d = super.getPreferredSize();
				if (d.width<120) d.width = 120;
				return d;
			}
		};
		percentField = new WJPercentTextField();
		
		frame = new HudWindow("Rechner", parent);
		this.position = position;
		ProcedureCalculator calc = new ProcedureCalculator();
		calc.setModel(position.getProcedure());
		procedurePrice = calc.getSum();
		procedureNettoPrice = calc.getNettoPositionSum();
		pricePreviewLabel.setUI(new HudLabelUI());
		percentField.setUI(new HudTextFieldUI());
		
		buildUI();
	}
	
	private void buildUI() {
		percentField.setValue(0);
		
		DefaultComboBoxModel sourceModel = new DefaultComboBoxModel(new String[] {POSITION, PROCEDURE_TOTAL, PROCEDURE_TOTAL_NETTO});
		sourceCombo = HudWidgetFactory.createHudComboBox(sourceModel);
		sourceCombo.addItemListener( new SourceItemListener() );
		// MINUS is listed first, so the default is to subtract; by sourceModel's order, the
		// default base is the position's own price.
		DefaultComboBoxModel signModel = new DefaultComboBoxModel(new String[] {MINUS, PLUS});
		signCombo = HudWidgetFactory.createHudComboBox(signModel);
		signCombo.addItemListener( new SourceItemListener() );
		
		pricePreviewLabel.setFont(GUI.CONTENT_BOLD_FONT);
		
		ActionListener l = new ButtonListener();
		cancelButton.addActionListener(l);
		applyButton.addActionListener(l);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(applyButton);
		buttonPanel.setOpaque(false);
		
		JPanel dataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		dataPanel.add(sourceCombo);
		dataPanel.add(signCombo);
		dataPanel.add(percentField);
		dataPanel.add(pricePreviewLabel);
		
		dataPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		dataPanel.setOpaque(false);
		
		percentField.getDocument().addDocumentListener( new DocumentListener() {
			
			public void insertUpdate(DocumentEvent e) {
				updatePrice();
			}
			
			public void removeUpdate(DocumentEvent e) {
				updatePrice();
			}
			
			public void changedUpdate(DocumentEvent e) {
				updatePrice();
			}
		});
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(dataPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		mainPanel.setOpaque(false);
		
		this.frame.getContentPane().add(mainPanel);
		this.frame.getJDialog().setModal(true);
	    this.frame.getJDialog().setResizable(false);
	    this.frame.getJDialog().pack();
	    AppUtilities.centerWindowOnScreen(frame.getJDialog());
	}
	
	/**
	 * Updates price before setVisible because the modal window blocks there. The value returned is
	 * whatever price holds once a button has closed the window.
	 */
	public Double show() {
		updatePrice();
		frame.getJDialog().setVisible(true);
		return price;
	}
	
	private void updatePrice() {
		String selection = (String) sourceCombo.getSelectedItem();
		
		if (PROCEDURE_TOTAL.equals(selection)) {
			calculate(procedurePrice);
		}
		else if (PROCEDURE_TOTAL_NETTO.equals(selection)) {
			calculate(procedureNettoPrice);
		}
		else if (POSITION.equals(selection)) {
			calculate(position.getPrice());
		}
	}
	
	/**
	 * Applies the percent field as a factor: with a base of 200 and a field value of 0.1, PLUS
	 * gives 200 + 20 = 220 and MINUS gives 180. The result then passes through Round.twoDecimals
	 * and is shown with the position's currency code.
	 */
	private void calculate(double source) {
		String sign = (String) signCombo.getSelectedItem();
		if (PLUS.equals(sign)) {
			price = source + source * percentField.getDoublePrimitiveValue();
		}
		else {
			price = source - source * percentField.getDoublePrimitiveValue();
		}
		price = Round.twoDecimals(price);
		pricePreviewLabel.setText("= " + GUI.getDefaultNumberformat().format(price) + " " + position.getCurrency().getCurrencyCode());
	}
	
	private class SourceItemListener implements ItemListener {
		
		/**
		 * A combo fires one event for the deselected item and one for the new item; reacting only
		 * to SELECTED recalculates once per change.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) PositionCalculatorDialog.this.updatePrice();
		}
	}
	
	private class ButtonListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			// Apply leaves the last calculated price in place and only Cancel clears it; both then
			// close the window.
			if (e.getSource() == cancelButton) price = null;
			
			frame.getJDialog().setVisible(false);
			frame.getJDialog().dispose();
		}
	}
}
