/*
 * Swing editor for a price record, laid out as a form tab and a discount-group tab, that keeps the
 * entered price and its value in the default (home) currency in step. Edits to the price field are
 * converted into the home-currency field. While "aus Heimatwährung" is checked, edits to the
 * home-currency or rounding field are converted back into the price field, optionally rounded. The
 * flags priceFieldlocked and homePriceLocked stop these document listeners from triggering each
 * other in a loop, and modelToInterface sets both so that loading a model does not recalculate
 * anything. A button action switches the price between net and gross using the selected account's
 * VAT rate.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.event.CurrencyChangeListener;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.editor.element.CurrencySelector;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.editor.element.UnitComboBox;
import de.garvirel.pleasure.editor.element.discountGroup.DiscountGroupsPanel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Currency;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.NotImplementedException;

public class PricePanel extends JPanel implements EditorView<PriceModel> {
	
    private WJPriceTextField priceField = new WJPriceTextField(10, false);
    private WJPriceTextField roundField = new WJPriceTextField(false);
    private WJPriceTextField recommendedRetailPriceField = new WJPriceTextField(false);
    private WJPriceTextField homeCurrencyPriceField = new WJPriceTextField(false);
    private CurrencySelector currencySelector = new CurrencySelector();

    private WJComboBox countrySelector = new WJComboBox();
    private SpecialComboBoxModel<CountryGroupModel> countryGroupComboBoxModel = new SpecialComboBoxModel<CountryGroupModel>();
    private AccountSelector accountSelector = new AccountSelector();

    private JCheckBox discountableCheckbox = new WJCheckBox("Rabattfähig");
    private JCheckBox nettoCheckbox = new WJCheckBox("Netto");
    private JCheckBox autoUpdateCheckbox = new WJCheckBox("aus Heimatwährung");
    private JCheckBox autoCeilCheckbox = new WJCheckBox("immer aufrunden");

    private DiscountGroupsPanel discountGroupPanel = new DiscountGroupsPanel("als Festpreis verwenden für");
    /**
     * Read once at construction; every conversion in this panel goes to or from this currency, and
     * the home-price label shows its code.
     */
    private Currency defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();

    private WJTextField descriptionField = new WJTextField(24);
    
    /**
     * While true, changes to the home-price or rounding field do not recompute the price field.
     */
    private boolean priceFieldlocked = false;
    /**
     * While true, changes to the price field do not recompute the home-price field.
     */
    private boolean homePriceLocked = false;
    
    private BruttoNettoAction bruttoNettoAction = new BruttoNettoAction();
    private UnitComboBox unitComboBox = new UnitComboBox();

    private JTabbedPane tabPane = new JTabbedPane();

    
    public PricePanel() {
    	
    	setLayout(new BorderLayout());
    	// The tab pane goes into the BorderLayout centre, which leaves NORTH free for the info
    	// panel added in modelToInterface.
    	add(tabPane);
    	
    	tabPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    	
    	// The rounding controls start disabled; the second auto-update listener enables them only
    	// while auto update is checked.
    	roundField.setEnabled(false);
    	autoCeilCheckbox.setEnabled(false);
    	
    	// Actions
    	priceField.getDocument().addDocumentListener(new PriceDocumentListener());
    	// The rounding field shares the home-price listener, so changing the rounding step also
    	// recalculates the price.
    	roundField.getDocument().addDocumentListener(new HomePriceDocumentListener());
    	homeCurrencyPriceField.getDocument().addDocumentListener(new HomePriceDocumentListener());
    	
        currencySelector.addListener(new CurrencyChangeListener () {
			public void currencyChanged(Currency oldCurrency, Currency newCurrency) {
				setCurrency(newCurrency);
			}
        });
        
    	autoUpdateCheckbox.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent e) {
    			refreshPriceField();
    		}
    	});
    	
    	// Unchecking auto update clears the rounding value and the ceiling flag, so checking it
    	// again starts unrounded.
    	autoUpdateCheckbox.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent e) {
    			boolean selected = autoUpdateCheckbox.isSelected();
    			roundField.setEnabled(selected);
    			if (!selected) {
    				roundField.setValue(0);
    				autoCeilCheckbox.setSelected(false);
    			}
    			autoCeilCheckbox.setEnabled(selected);
    		}
    	});

    	autoCeilCheckbox.addItemListener(new ItemListener() {
    		public void itemStateChanged(ItemEvent e) {
    			refreshPriceField();
    		}
    	});

    	build();
    }
    
    private void build() {
		// Labels go in column 2, fields in 4, the currency selector in 6 and checkboxes in 8. The
		// zero-size first column and row make the content start at index 2. Rows 19 and 21 are
		// 7dlu gaps that set apart the net/gross row 20 and the discountable row 22.
		FormLayout formLayout = new FormLayout(
	    		"0,p,3dlu,p,3dlu,p,3dlu,p",
	    		"0,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,7dlu,p,7dlu,p,3dlu,p");
		WJFormBuilder builder = new WJFormBuilder(formLayout);
		
		// Account
		builder.addLabel("Konto", 2, 2);
		builder.add(accountSelector.getView(), 4, 2, 3, 1);
		
		// Preis
		builder.addLabel("Preis", 2, 4);
		builder.add(priceField, 4, 4);
		builder.add(currencySelector.getView(), 6, 4);
		builder.add(autoUpdateCheckbox , 8, 4);
		
		// Rundung
		builder.addLabel("runden auf", 2, 6);
		builder.add(roundField, 4, 6);
		builder.add(autoCeilCheckbox , 8, 6);

	    // Preis in Heimatwährung
		builder.addLabel("Preis in Heimatwährung (" + defaultCurrency.getCurrencyCode() + ")", 2, 8);
		builder.add(homeCurrencyPriceField, 4, 8, 3, 1);
		
		// Einheit
		builder.addLabel("Einheit", 2, 10);
		builder.add(unitComboBox, 4, 10, 3, 1);
		
		// Ländergruppe
		builder.addLabel("Ländergruppe", 2, 12);
		// The country groups are loaded once, when the form is built.
		countryGroupComboBoxModel.setData(ModelHelper.getServices().getCountryGroupService().getAll());
        countrySelector.setModel(countryGroupComboBoxModel);
        builder.add(countrySelector, 4, 12, 3, 1);

		//Beschreibung
		builder.addLabel("Beschreibung", 2, 14);
		builder.add(descriptionField , 4, 14, 3, 1);
		
		//UVP
		builder.addLabel("EVP", 2, 16);
		builder.add(recommendedRetailPriceField, 4, 16, 3, 1);

		// Re-evaluates whether the net/gross button is enabled when the price document reports a
		// change; currency and netto changes do the same through the item listener below.
		priceField.getDocument().addDocumentListener(new DocumentChangeAdapter() {
			public void changedUpdate(DocumentEvent documentEvent) {
				bruttoNettoAction.checkEnableBruttoNettoAction();
			}
		});
		
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				bruttoNettoAction.checkEnableBruttoNettoAction();
			}
		}; 
		currencySelector.addItemListener(itemListener);
		nettoCheckbox.addItemListener(itemListener);

		// Netto Action-Button
		bruttoNettoAction.checkActionName();
		JButton button = new JButton(bruttoNettoAction);
		button.putClientProperty("JButton.buttonType", "gradient");
		builder.add(nettoCheckbox, 4, 20, 3, 1);
		builder.add(button, 8, 20, 1, 1);
		
		// Rabattfähig-Checkbox
		builder.add(discountableCheckbox, 4, 22, 3, 1);
		
        JPanel formPanel = builder.getPanel();
        formPanel.setOpaque(false);
        formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        tabPane.addTab("Allgemein", formPanel);
        tabPane.addTab("Gruppen", discountGroupPanel.getView());
    }
    
    /**
     * Only the account, the unit and the currency are required; price and every other field may
     * stay empty.
     */
    public boolean isSaveableState() {
    	if (accountSelector.getAccount() == null) {
    		return false;
    	} else if (unitComboBox.getSelectedModel() == null) {
    		return false;
    	} else if (currencySelector.getSelectedModel() == null) {
    		return false;
    	} else {
    		return true;
    	}
    }

    public JComponent getView() {
    	return this;
    }
    
    public void reset() {
    	// Reset is not supported by this view and always throws.
    	throw new NotImplementedException(getClass());
    }
    
    /**
     * The same listener is registered as a DocumentListener on the text fields and as an
     * ItemListener on the selectors and checkboxes.
     */
    public void addEditListener(EditListener listener) {
        descriptionField.getDocument().addDocumentListener(listener);
        priceField.getDocument().addDocumentListener(listener);
        roundField.getDocument().addDocumentListener(listener);
        recommendedRetailPriceField.getDocument().addDocumentListener(listener);
        homeCurrencyPriceField.getDocument().addDocumentListener(listener);
        accountSelector.addEditListener(listener);
        
        currencySelector.addItemListener(listener);
        countrySelector.addItemListener(listener);
        discountableCheckbox.addItemListener(listener);
        discountGroupPanel.addItemListener(listener);
        nettoCheckbox.addItemListener(listener);
        autoUpdateCheckbox.addItemListener(listener);
        autoCeilCheckbox.addItemListener(listener);
        unitComboBox.addItemListener(listener);
    }
    

    public void modelToInterface(PriceModel model) {
    	// Both locks are held while fields are filled one by one, so a field set from the model is
    	// not overwritten by a conversion from one set earlier.
    	priceFieldlocked = true;
    	homePriceLocked = true;

    	currencySelector.setSelectedCurrency(model.getCurrency());
    	// Enables or disables auto update and the home-price field for the model's currency. It
    	// runs before priceField is filled, and the home price it writes is replaced from the
    	// model a few steps later.
    	setCurrency(model.getCurrency());
    	
    	// Only a stored model gets the info panel above the tabs.
    	if (!model.isNew()) {
			EditorInfoPanel info = new EditorInfoPanel();
			info.setModel(model); 
			add(info, BorderLayout.NORTH);
    	}
    	
        descriptionField.setText(model.getDescription());

        priceField.setValue(model.getPrice());
        roundField.setValue(model.getAutoRoundValue());
        recommendedRetailPriceField.setValue(model.getRecommendedRetailPrice());
        homeCurrencyPriceField.setValue(model.getHomeCurrencyPrice());
        accountSelector.setAccount(model.getAccount());
        countryGroupComboBoxModel.setSelectedItem(model.getCountryGroup());

        discountableCheckbox.setSelected(model.getDiscountable());
        nettoCheckbox.setSelected(model.isNetto());
        // Changing this checkbox fires its item listeners, which enable or clear the rounding
        // controls and set the price field's enabled state.
        autoUpdateCheckbox.setSelected(model.isAutoUpdate());
        autoCeilCheckbox.setSelected(model.isAutoRoundCeil());
        discountGroupPanel.setSelectedItems(model.getDiscountGroups());
        
        unitComboBox.setSelectedModel(model.getUnit());
        
        // Requires the model to have a product with a product group.
        accountSelector.setCorporation(model.getProduct().getProductGroup().getCorporation());
        
        priceFieldlocked = false;
        homePriceLocked = false;
    }

    public void interfaceToModel(PriceModel model) {
        model.setDescription(descriptionField.getText());    	
    	model.setPrice(priceField.getDoublePrimitiveValue());
    	model.setUnit(unitComboBox.getSelectedModel());

    	model.setRecommendedRetailPrice(recommendedRetailPriceField.getDoubleValue());
    	model.setAutoRoundValue(roundField.getDoubleValue());
    	model.setHomeCurrencyPrice(homeCurrencyPriceField.getDoublePrimitiveValue());
    	
    	model.setCurrency(currencySelector.getSelectedModel());
    	model.setAccount(accountSelector.getAccount());
    	model.setDiscountable(discountableCheckbox.isSelected());
    	model.setNetto(nettoCheckbox.isSelected());
    	model.setAutoUpdate(autoUpdateCheckbox.isSelected());
    	model.setAutoRoundCeil(autoCeilCheckbox.isSelected());
    	
    	// Only a CountryGroupModel selection is stored; any other selection, including none,
    	// stores null.
    	if (countrySelector.getSelectedItem() instanceof CountryGroupModel) {
    		model.setCountryGroup(countryGroupComboBoxModel.getSelectedItem());
    	} else {
    		model.setCountryGroup(null);
    	}
    	
    	// Replaces the contents of the model's own collection in place rather than assigning a new
    	// one.
    	model.getDiscountGroups().clear();
    	for (DiscountGroupModel discount : discountGroupPanel.getSelectedItems()) {
    		model.getDiscountGroups().add(discount); 
    	}
    }
    
    
    /**
     * Converts the price between net and gross with the account's VAT rate, and switches the netto
     * checkbox and the button label to match.
     */
    private class BruttoNettoAction extends AbstractAction {
    	public void actionPerformed(ActionEvent e) {
    	
        	AccountModel account = accountSelector.getAccount();
        	// Without an account nothing changes, not even the button label.
        	if (account == null) return;
	    	
	    	double price = priceField.getDoublePrimitiveValue();
	    	
	    	double mwst = 0;
	    	MwstModel mwstModel = account.getMwst();
	    	if (mwstModel != null) {
	    		mwst = mwstModel.getValue();
	    	}

	    	// A zero price or a zero rate leaves the price and the checkbox as they are; only the
	    	// label is refreshed.
	    	if ((price != 0) && (mwst != 0)) {
		    	double newPrice;
		    	if (nettoCheckbox.isSelected()) {
		    		// Net to gross: at a rate of 0.19, 100 becomes 100 * 1.19 = 119.00, and netto
		    		// is unchecked.
		    		newPrice = Round.twoDecimals(price * (1 + mwst));
		    		nettoCheckbox.setSelected(false);
		    	} else {
		    		// Gross to net: at a rate of 0.19, 119 becomes 119 / 1.19 = 100.00, and netto
		    		// is checked.
		    		newPrice = Round.twoDecimals(price / (1 + mwst));
		    		nettoCheckbox.setSelected(true);
		    	}
		    	
		    	// Setting the price fires PriceDocumentListener, which recomputes the
		    	// home-currency price from the new value.
		    	priceField.setValue(newPrice);
	    	}
	    	checkActionName();
    	}
    	
		/**
		 * The label names the conversion that the next click performs, which depends on the
		 * current netto state.
		 */
		private void checkActionName() {
			if (nettoCheckbox.isSelected() == false) {
				putValue(NAME, "In Netto umrechnen");
			} else {
				putValue(NAME, "In Brutto umrechnen");
			}
		}
		
		private void checkEnableBruttoNettoAction() {
        	AccountModel account = accountSelector.getAccount();
			// Enabled only when the account has a non-zero VAT rate, the price is non-zero and the
			// selected currency is the home currency.
			setEnabled((account != null) && (account.getMwst() != null) && (account.getMwst().getValue() != 0) && (priceField.getDoublePrimitiveValue() != 0) && (defaultCurrency.equals(currencySelector.getSelectedModel())));
		}
    }
    
    
    /**
     * Recomputes the home price for the chosen currency while holding priceFieldlocked. The
     * previous lock value is restored afterwards, so the lock stays held when this is called
     * during modelToInterface.
     */
    private void setCurrency(Currency newCurrency) {

    	boolean wasPriceFieldLocked = priceFieldlocked;
    	priceFieldlocked = true;
    	
    	// In the home currency both fields hold the same amount, so the home price is copied and
    	// auto update is unchecked and disabled.
    	if (newCurrency.equals(defaultCurrency)) {
    		
    		homeCurrencyPriceField.setValue(priceField.getDoublePrimitiveValue());
    		
    		// Unchecking fires the auto-update listeners: the price field is enabled again and the
    		// rounding value is cleared.
    		autoUpdateCheckbox.setSelected(false);
    		autoUpdateCheckbox.setEnabled(false);
    		homeCurrencyPriceField.setEnabled(false);
    		
    	} else {
    			
    		double price = priceField.getDoublePrimitiveValue();
    		// Only the home field is recomputed here, from the new currency into the home
    		// currency; the entered price keeps its number.
    		price = ModelHelper.getServices().getCurrencyService().convertPrice(newCurrency, defaultCurrency, price);
    		homeCurrencyPriceField.setValue(price);
    		
    		autoUpdateCheckbox.setEnabled(true);
    		homeCurrencyPriceField.setEnabled(true);
    	}
    	
    	priceFieldlocked = wasPriceFieldLocked;
   }

    /**
     * With auto update checked, derives the price from the home price and keeps the price field
     * disabled; otherwise it only enables the price field.
     */
    private void refreshPriceField() {

    	priceField.setEnabled(!autoUpdateCheckbox.isSelected());
    	
    	if (autoUpdateCheckbox.isSelected()) {
	    		
    		// A currency must be selected here, since equals is called on it.
    		Currency currency = currencySelector.getSelectedModel();
    	
    		// Holding homePriceLocked stops the rounded price from being converted back over the
    		// home price the user typed.
    		homePriceLocked = true;
	    	if (currency.equals(defaultCurrency)) {
	    		
	    		// With the same currency the home price is copied unrounded.
	    		priceField.setValue(homeCurrencyPriceField.getDoublePrimitiveValue());
	        		
	    	} else {
	    		double price = homeCurrencyPriceField.getDoublePrimitiveValue();
	    		price = ModelHelper.getServices().getCurrencyService().convertPrice(defaultCurrency, currency, price);
	    		
	    		double roundValue = roundField.getDoublePrimitiveValue();
	    		// A rounding value of zero means no rounding; otherwise Round.roundByValue is
	    		// used, or Round.ceilByValue when "immer aufrunden" is checked.
	    		if (roundValue != 0) {
	    	    	double roundedPrice;
	    	    	if (autoCeilCheckbox.isSelected() == false) {
	    	    		roundedPrice = Round.roundByValue(price, roundValue);
	    	    	} else {
	    	    		roundedPrice = Round.ceilByValue(price, roundValue);
	    	    	}
		    		
		    		priceField.setValue(roundedPrice);
	    		} else {
		    		priceField.setValue(price);
	    		}
	    	}
	    	
	    	homePriceLocked = false;
    	}
    }

    /**
     * Converts the price into the home currency. It does nothing while homePriceLocked is held,
     * and it holds priceFieldlocked so the home-field listener does not write a price back.
     */
    private void refreshHomePriceField() {

    	double newPrice = priceField.getDoublePrimitiveValue();

    	if (homePriceLocked == false) {
    		
    		priceFieldlocked = true;
    		
	    	if (defaultCurrency.equals(currencySelector.getSelectedModel()) == false) {
	        	double homePrice = ModelHelper.getServices().getCurrencyService().convertPrice(currencySelector.getSelectedModel(), defaultCurrency, newPrice);
	    		homeCurrencyPriceField.setValue(homePrice);
	    	} else {
	    		homeCurrencyPriceField.setValue(newPrice);
	    	}
	    	
	    	priceFieldlocked = false;
    	}

    }

    /**
     * Handles every kind of change to the price document the same way, by updating the home price
     * unless homePriceLocked is held.
     */
    private class PriceDocumentListener implements DocumentListener {
 		public void insertUpdate(DocumentEvent e) {
 			priceChanged();
 		}
 		
 		public void removeUpdate(DocumentEvent e) {
 			priceChanged();
 		}
 		
 		public void changedUpdate(DocumentEvent e) {
 			priceChanged();
     	}

 		private void priceChanged() {
 			if (homePriceLocked == false) {
 				refreshHomePriceField();
 			}
 		}
    };

    /**
     * Attached to both the home-price and the rounding field; it recalculates the price unless
     * priceFieldlocked is held.
     */
    private class HomePriceDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			priceChanged();
		}
		
		public void removeUpdate(DocumentEvent e) {
			priceChanged();
		}
		
		public void changedUpdate(DocumentEvent e) {
			priceChanged();
    	}
		
		private void priceChanged() {
			if (priceFieldlocked == false) {
				refreshPriceField();
			}
		}
    };
}
