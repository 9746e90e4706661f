/*
 * Edits an AddonModel, a named discount or surcharge given either as a fixed amount or as a
 * percentage, with an optional account, an optional validity period and a set of product groups.
 * The two radio buttons form a group whose TypeListener enables only the value field of the
 * selected kind, and the cbExpires checkbox enables the two date fields through
 * ExpCheckedListener. modelToInterface and interfaceToModel copy between model and form, and
 * isSaveableState reports the first invalid input by beep and dialog or caution mark.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.editor.element.DiscountSurchargeComboBox;
import de.garvirel.pleasure.editor.element.productgroup.ProductGroupsPanel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPercentTextField;
import de.garvirel.ui.swing.WJRadioButton;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

public class AddonPanel implements AdministrationEditorView<AddonModel> {
	
	private WJTextField nameField = new WJTextField(35);
	private WJPercentTextField percentField = new WJPercentTextField();
	private WJFormattedTextField fixedValueField = WJNumberFields.createDecimal(); 
	
	private WJDateField startDateField = new WJDateField();
	private WJDateField endDateField = new WJDateField();
	private AccountSelector accountSelector = new AccountSelector();

	private JRadioButton percentRadio = new WJRadioButton("Prozentwert");
	private JRadioButton fixedValueRadio = new WJRadioButton("fester Betrag");
	private DiscountSurchargeComboBox discountSurchargeComboBox = new DiscountSurchargeComboBox();
	
	private JCheckBox cbExpires = new WJCheckBox("nur innerhalb Zeitraum"); 
	private ProductGroupsPanel productGroupsPanel = new ProductGroupsPanel();
	
	private JPanel panel = new JPanel();

	
	public AddonPanel() {
		// The date fields start disabled to match the unchecked checkbox; the listener enables
		// them once it is ticked.
		cbExpires.addItemListener( new ExpCheckedListener() ); 
		startDateField.setEnabled( false );
		endDateField.setEnabled( false );
		
		panel.setOpaque( false );
		panel.setLayout( new BorderLayout() );
		panel.add( buildForm(), BorderLayout.CENTER );
	}
	
	
	@Override
	public boolean isSaveableState() {
		// A blank name marks the field with a caution sign and stops; a valid name clears a mark
		// left by an earlier check.
		if ( StringUtils.isBlank( nameField.getText()) ) { // pruefe Namensfeld
			Toolkit.getDefaultToolkit().beep();
			nameField.setCautionVisible( true );
			return false;
		} else {
			nameField.setCautionVisible( false );
		}
		
		// Passes when either value field holds more than zero, whichever radio is selected; for
		// example fixed 0 and percent 5 passes. Because modelToInterface and reset empty the
		// unused field, normally only the active one carries a value.
		if (percentField.getDoublePrimitiveValue() <= 0 && fixedValueField.getDoublePrimitiveValue() <= 0) {
			Toolkit.getDefaultToolkit().beep();
			DialogFactory.showInfoDialog("Eingabe-Fehler", "Bitte geben Sie einen Prozentsatz oder einen festen Betrag ein.");
			return false;
		}

		// Dates are required only for a time-limited addon; focus moves to the first missing date.
		if (cbExpires.isSelected()) {
			if (startDateField.getDate() == null)  {
				Toolkit.getDefaultToolkit().beep();
				DialogFactory.showInfoDialog("Eingabe-Fehler", "Bitte geben Sie ein gültiges Start-Datum ein.");
				startDateField.requestFocus();
				return false;
			}
			if (endDateField.getDate() == null) {
				Toolkit.getDefaultToolkit().beep();
				DialogFactory.showInfoDialog("Eingabe-Fehler", "Bitte geben Sie ein gültiges End-Datum ein.");
				endDateField.requestFocus();
				return false;
			}
		}
		return true;
	}

	
	@Override
	public void setEnabled(boolean enable) {
		// Turns every control on or off together, including the date fields and both value fields
		// regardless of cbExpires and the radio selection.
		nameField.setEnabled(enable);
		percentField.setEnabled(enable);
		fixedValueField.setEnabled(enable);
		startDateField.setEnabled(enable);
		endDateField.setEnabled(enable);
		accountSelector.setEnabled(enable);
		percentRadio.setEnabled(enable);
		fixedValueRadio.setEnabled(enable);
		discountSurchargeComboBox.setEnabled(enable);
		cbExpires.setEnabled(enable);
		productGroupsPanel.setEnabled(enable);
	}

	@Override
	public JComponent getView() {
		return panel;
	}

	@Override
	public void reset() {
		nameField.setText(null);
		percentField.setValue(null);
		fixedValueField.setValue(null);
		// Both dates default to today but stay disabled, since the period checkbox is cleared.
		startDateField.setDate(new Date());
		endDateField.setDate(new Date());
		cbExpires.setSelected(false);
		startDateField.setEnabled(false);
		endDateField.setEnabled(false);
		
		// Makes the fixed amount the default kind; when the radio changes state, TypeListener
		// enables its field.
		fixedValueRadio.setSelected(true);
		productGroupsPanel.setSelectedItems(null); 
	}

	@Override
	public void addEditListener(EditListener l) {
		nameField.getDocument().addDocumentListener( l );
		percentField.getDocument().addDocumentListener( l );
		fixedValueField.getDocument().addDocumentListener( l );
		startDateField.getDocument().addDocumentListener( l );
		endDateField.getDocument().addDocumentListener( l );
		cbExpires.addItemListener( l );
		accountSelector.addEditListener( l );
		fixedValueRadio.addItemListener( l ); 
		percentRadio.addItemListener( l );
		discountSurchargeComboBox.addItemListener( l );
		productGroupsPanel.addItemListener( l );
	}

	@Override
	public void modelToInterface(AddonModel m) {		
		nameField.setText( m.getName() );
		startDateField.setDate( m.getStartDate() );
		endDateField.setDate( m.getEndDate() );
		// Dates are loaded even for addons that do not expire, but the fields are only enabled
		// when they do.
		cbExpires.setSelected( m.getExpires() );
		startDateField.setEnabled( m.getExpires() );
		endDateField.setEnabled( m.getExpires() );
		accountSelector.setAccountNo( m.getAccount() );
		discountSurchargeComboBox.setIsDiscount( m.isDiscount() ); 
		productGroupsPanel.setSelectedItems( m.getProductGroups() );
		
		// The single stored value goes into the field of its kind and the other field is emptied;
		// the radio selection lets TypeListener enable the matching field.
		if ( m.isFixedPrice() ) {
			fixedValueRadio.setSelected( true );
			fixedValueField.setValue( m.getValue() );
			percentField.setValue( null );
		} else {
			percentRadio.setSelected( true );
			percentField.setValue( m.getValue() );
			fixedValueField.setValue( null );
		}
	}

	@Override
	public void interfaceToModel(AddonModel m) {
		m.setName( nameField.getText() );
		
		// Without the period checkbox the dates are dropped, so a non-expiring addon carries no
		// start or end date even if the fields show one.
		if (cbExpires.isSelected()) {
			m.setStartDate( startDateField.getDate() );
			m.setEndDate( endDateField.getDate() );
		} else {
			m.setStartDate( null );
			m.setEndDate( null );
		}
		
		m.setExpires( cbExpires.isSelected() );
		
		// Stores the number of the selected account, or null when none is selected.
		if ( accountSelector.getAccount() == null ) 
			m.setAccount( null );
		else 
			m.setAccount( accountSelector.getAccount().getNumber() );

		m.setIsDiscount( discountSurchargeComboBox.getIsDiscountSelected() );

		// Only the field belonging to the selected radio is stored; the value in the other field
		// is ignored.
		if ( fixedValueRadio.isSelected() ) {
			m.setIsFixedPrice( true );
			m.setValue( fixedValueField.getDoublePrimitiveValue() );
		} else {
			m.setIsFixedPrice( false );
			m.setValue( percentField.getDoublePrimitiveValue() );
		}

		// The model's own product group collection is emptied and refilled in place rather than
		// replaced.
		m.getProductGroups().clear();
		m.getProductGroups().addAll( productGroupsPanel.getSelectedItems() );		
	}
	
	
	private JComponent buildForm() {
		// Odd columns and rows hold components and the even ones are 3dlu gaps, so builder
		// positions 1, 3, 5, 7 and rows 1 to 15 refer to content cells.
		FormLayout layout = new FormLayout("p, 3dlu, p, 3dlu, p, 3dlu, p", 
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		WJFormBuilder builder = new WJFormBuilder(layout);
		
		// The ButtonGroup keeps the two radios exclusive, so fixedValueRadio changes state on
		// every switch and listening to it alone is enough.
		ButtonGroup bg= new ButtonGroup();
		bg.add( fixedValueRadio );
		bg.add( percentRadio );
		fixedValueRadio.addItemListener( new TypeListener() );

		// Starts disabled; TypeListener updates it on the first radio change.
		percentField.setEnabled( false );
		
		builder.addLabel("Titel",	1, 1);       
                builder.add(nameField, 3, 1, 3, 1);            
                builder.add(discountSurchargeComboBox, 7, 1);
		
		builder.add(fixedValueRadio, 3, 3);               
                builder.add(fixedValueField, 5, 3);               
		
		builder.add(percentRadio, 3, 5);             
                builder.add(percentField, 5, 5);      
		
		builder.addLabel("Konto", 1, 7);
		builder.add( accountSelector.getView(), 3, 7, 3, 1 ); 
                
		builder.add(cbExpires, 3, 9, 3, 1);           
		builder.add(startDateField, 3, 11);      
		builder.add(endDateField, 3, 13);        
		builder.addLabelTopAlign("nur für Warengruppe", 1, 15);    
		builder.add(productGroupsPanel.getView(), 3, 15, 5, 1);
		
		JPanel contentPanel = builder.getPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		contentPanel.setOpaque( false );
		return contentPanel;
	}
	
	
	/**
	 * Enables the value field for the selected kind and disables the other.
	 */
	private class TypeListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if ( fixedValueRadio.isSelected() ) {
				fixedValueField.setEnabled( true );
				percentField.setEnabled( false );
			} else {
				fixedValueField.setEnabled( false );
				percentField.setEnabled( true );
			}
		} 
	}
	
	
	/**
	 * Keeps the date fields enabled exactly while cbExpires is checked.
	 */
	private class ExpCheckedListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if ( cbExpires.isSelected() ) {
				startDateField.setEnabled( true );
				endDateField.setEnabled( true );
			} else {
				startDateField.setEnabled( false );
				endDateField.setEnabled( false );
			}
		} 
	}
	

}
