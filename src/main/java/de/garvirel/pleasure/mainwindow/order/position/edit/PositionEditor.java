/*
 * Edits one order position in a Swing panel: it copies a PositionModel into the MainDataPanel
 * fields, writes the fields back, and shows a live HTML price summary built from the current
 * inputs. The constructor builds the panel and wires the account, calculator, addon and two-way
 * currency-price listeners. modelToInterface then loads a position with both price locks held,
 * adds the recalculation listeners and computes the summary once. On save, doSave rebuilds the
 * position's addons from the addon proxies before handing over to the superclass. The fields mwst,
 * priceLock, homePriceLock and defaultCurrency are shared by these methods and listeners.
 */
package de.garvirel.pleasure.mainwindow.order.position.edit;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.PositionCalculatorDialog;
import de.garvirel.pleasure.mainwindow.order.position.PositionListController;
import de.garvirel.pleasure.mainwindow.order.position.addon.AddonChangeListener;
import de.garvirel.pleasure.mainwindow.order.position.addon.AddonController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Currency;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;

public class PositionEditor extends AbstractEditor<PositionModel>
						    implements EditorView<PositionModel>
{
	/**
	 * The position being edited; modelToInterface replaces it. The calculator dialog, the
	 * procedure discount and the currency listeners read it.
	 */
	private PositionModel positionModel;
	/**
	 * Supplies the discount panel and the addon proxy list; its change events trigger
	 * recalculation, and doSave turns its proxies back into addons.
	 */
	private AddonController addonController;

	private MainDataPanel mainGUI = new MainDataPanel();

	/**
	 * Receives the current unit, price, quantity, tax, addons and discount in updateCalculation
	 * and renders the summary HTML.
	 */
	private HTMLCalculation htmlCalculation = new HTMLCalculation();

	// MwstModel muss verfuegbar sein, was nur indirekt i.db.
	// der Fall ist, da sie ja mit aus Accountauswahl kommt!
	private MwstModel mwst = null;

	/**
	 * Held while one price field writes the other, so the listener on the other field does not
	 * convert back and start a loop. modelToInterface holds both locks while loading so that
	 * neither loaded price overwrites the other.
	 */
	private boolean priceLock                           = false;
	private boolean homePriceLock                       = false;
	/**
	 * Read from the currency service in modelToInterface and compared in interfaceToModel, so it
	 * stays null until a position has been loaded.
	 */
	private Currency defaultCurrency;


	/**
	 * Builds the panel, adds the addon view as discount panel and registers the listeners that
	 * must exist before any data arrives. initView runs last, after all wiring is done.
	 */
	public PositionEditor(PositionModel model)
	{
		super(model);
		positionModel = model;

		addonController = new AddonController();

		// Discount panel belegen
		mainGUI.setDiscountPanel(addonController.getView());

		mainGUI.make();

		// These two listeners convert a price entered in one currency into the other field; they
		// are added only here, once per editor.
		mainGUI.priceField.getDocument().addDocumentListener(new PriceDocumentListener());
		mainGUI.homeCurrencyPriceField.getDocument().addDocumentListener(new HomePriceDocumentListener());

		// accountSelector wird mit spezifischem Listener aktualisiert
		mainGUI.accountSelector.addEditListener(new AbstractEditListener()
		{
			@Override
			public void editPerformed()
			{
				// A newly chosen account brings its own tax rate, so the label and mwst follow the
				// selection before the summary is recomputed.
				AccountModel account = mainGUI.accountSelector.getAccount();
				if (account != null)
				{
					if (account.getMwst() != null)
						mainGUI.mwstLabel.setText(account.getMwst().getName());
					else
						mainGUI.mwstLabel.setText("ohne");
					mwst = account.getMwst();
				}
				else
				{
					mainGUI.mwstLabel.setText("ohne");
				}

				// Preis woandes rechnen, innerhalb Calculationu passiert das
				updateCalculation();
			}
		});

		// Clicking the calculator label opens a dialog on the current position; a null result
		// leaves the price alone. Otherwise the new value goes through the price field's listeners
		// like typed input.
		mainGUI.calculatorLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				PositionCalculatorDialog dialog = new PositionCalculatorDialog(
					getFrame(), positionModel);
				Double price = dialog.show();
				if (price != null)
					mainGUI.priceField.setValue(price);
			}
		});

		addonController.addListener(new AddonChangeListener()
		{
			@Override
			public void addonsChanged()
			{
				updateCalculation();
			}
		});

		// Save and save-and-create are offered; deletion is switched off, matching doDelete, which
		// returns false.
		allowSaveAndCreate(true);
		setSaveable(true);
		setDeletable(false);

		// nun die ganze view
		initView(this, "Position");
	}


	/**
	 * Hooks recalculation to quantity, price, discountable, units and the netto checkbox.
	 * modelToInterface calls this only after it has filled the fields, so loading does not trigger
	 * one recalculation per field.
	 */
	private void installListeners()
	{
		DocumentListener changeListener = new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				updateCalculation();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				updateCalculation();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				updateCalculation();
			}
		};

		mainGUI.quantityField.getDocument().addDocumentListener(
			changeListener);
		mainGUI.priceField.getDocument().addDocumentListener(
			changeListener);

		ItemListener itemListener = new UpdateListener();
		mainGUI.cbProcedureDiscountable.addItemListener(itemListener);

		mainGUI.unitComboBox.addItemListener(itemListener);
		mainGUI.baseUnitComboBox.addItemListener(itemListener);
		// An ActionListener fires on user clicks but not on setSelected, so the conversion prompt
		// does not appear when modelToInterface sets the checkbox.
		mainGUI.cbNetto.addActionListener(new PriceUpdateListener());
	}


	/**
	 * This editor does not support reset; a call throws NotImplementedException.
	 */
	@Override
	public void reset() {
		throw new NotImplementedException(getClass());
	}

	@Override
	public void addEditListener(EditListener listener)
	{
		mainGUI.accountSelector.addEditListener(listener);
		mainGUI.cbProcedureDiscountable.addItemListener(listener);
		mainGUI.cbNetto.addItemListener(listener);
		mainGUI.unitComboBox.addItemListener(listener);
		mainGUI.baseUnitComboBox.addItemListener(listener);
		mainGUI.statsGroupCombo.addItemListener(listener);
		mainGUI.statsSubGroupCombo.addItemListener(listener);
		mainGUI.cbShowGroup.addItemListener(listener);
		mainGUI.forceStatsGroupCheckbox.addItemListener(listener);
		mainGUI.forceInventoryBatchCheckbox.addItemListener(listener);
		mainGUI.cbOptional.addItemListener(listener);
		mainGUI.weightUnitComboBox.addItemListener(listener);

		mainGUI.deliverDateField.getDocument().addDocumentListener(
			listener);
		mainGUI.rrtPriceField.getDocument().addDocumentListener(listener);
		mainGUI.typeField.getDocument().addDocumentListener(listener);
		mainGUI.projectInfoField.getDocument().addDocumentListener(listener);
		mainGUI.quantityField.getDocument().addDocumentListener(listener);
		mainGUI.descField.getDocument().addDocumentListener(listener);
		mainGUI.deliverableCheckBox.addItemListener(listener);
		mainGUI.infoField.getDocument().addDocumentListener(listener);
		mainGUI.noteField.getDocument().addDocumentListener(listener);
		mainGUI.homeCurrencyPriceField.getDocument().addDocumentListener(listener);
		mainGUI.nameField.getDocument().addDocumentListener(listener);
		mainGUI.orderNoField.getDocument().addDocumentListener(listener);
		mainGUI.priceField.getDocument().addDocumentListener(listener);
		mainGUI.weightField.getDocument().addDocumentListener(listener);
		mainGUI.batchSelector.addDocumentListener(listener);

		addonController.addListener(() -> listener.editPerformed());
	}


	/**
	 * The checks run in this order and stop at the first failure, each showing its own caution
	 * dialog. A missing account is reported before a missing tax rate.
	 */
	@Override
	public boolean isSaveableState()
	{
		if (mainGUI.accountSelector.getAccount() == null)
		{
			DialogFactory.showCautionDialog("Fehlendes Konto",
					"Bitte wählen Sie ein Ertragskonto.");

			return false;
		}

		if (mainGUI.accountSelector.getAccount().getMwst() == null)
		{
			DialogFactory.showCautionDialog("Fehlender Steuersatz",
					"Bitte wählen Sie ein Ertragskonto mit MwSt");

			return false;
		}

		// When stats groups are forced, both the group and the subgroup must be selected; one
		// missing value blocks saving.
		if (mainGUI.forceStatsGroupCheckbox.isSelected() &&
				(mainGUI.statsGroupCombo.getSelectedItem() == null ||
				mainGUI.statsSubGroupCombo.getSelectedItem() == null))				
		{
			DialogFactory.showCautionDialog("Fehlende Auswertungsgruppen",
				"Bitte wählen Sie eine Auswertungsgruppe.");

			return false;
		}

		if (mainGUI.forceInventoryBatchCheckbox.isSelected() &&
				StringUtils.isEmpty(mainGUI.batchSelector.getText()))
		{
			DialogFactory.showCautionDialog("Fehlende Chargen-Nummer",
				"Bitte wählen Sie eine Chargen-Nummer.");

			return false;
		}


		return true;
	}


	@Override
	public JComponent getView() {
		return mainGUI.getView();
	}


	/**
	 * Both locks are held for the whole load, so setting the price and home-price fields does not
	 * convert between them. Each listener still records the loaded value as its last seen amount.
	 */
	@Override
	public void modelToInterface(PositionModel position)
	{
		/**  bilde daten aus Model ab.
		 */

		priceLock = true;
		homePriceLock = true;

		positionModel = position;

		// Werte aus DB auch auf Panel uebertragen
		addonController.setData(positionModel.getSortedAddons());

		mainGUI.infoPanel.setModel(position);
		// The position must have a procedure with a ressort and corporation, because the account
		// selector is scoped to that corporation.
		mainGUI.accountSelector.setCorporation(position.getProcedure()
				.getRessort().getCorporation());
		mainGUI.accountSelector.setAccountNo(position.getAccount());
		mainGUI.rrtPriceField.setValue(position.getRecommendedRetailPrice());

		mainGUI.quantityField.setValue(position.getQuantity());
		mainGUI.unitComboBox.setSelectedModel(position.getUnit());
		mainGUI.baseUnitComboBox.setSelectedModel(position.getBaseUnit());
		mainGUI.deliverableCheckBox.setSelected(position.isDeliverable());
		mainGUI.cbOptional.setSelected(position.isOptional());

		mainGUI.descField.setText(position.getDescription());
		mainGUI.typeField.setText(position.getProductType());
		mainGUI.infoField.setText(position.getInfo());
		mainGUI.noteField.setText(position.getNote());
		mainGUI.projectInfoField.setText(position.getProjectInfo());

		mainGUI.statsGroupCombo.setSelectedItem(position.getStatsGroup());
		mainGUI.statsSubGroupCombo.setSelectedItem(position.getStatsSubGroup());

		mainGUI.nameField.setText(position.getName());
		mainGUI.orderNoField.setText(position.getStockNo());
		mainGUI.deliverDateField.setDate(position.getDeliverDate());

		mainGUI.priceField.setValue(position.getPrice());
		mainGUI.homeCurrencyPriceField.setValue(position.getHomePrice());
		mainGUI.priceLabel.setText("Einzelpreis in " + position.getCurrency().getCurrencyCode());

		mainGUI.cbProcedureDiscountable.setSelected(position
				.isProcedureDiscountable());

		mainGUI.cbNetto.setSelected(position.isNetto());

		mainGUI.forceStatsGroupCheckbox.setSelected(position.isForceStatsGroup());
		mainGUI.forceInventoryBatchCheckbox.setSelected(position.isForceInventoryBatch());
		mainGUI.cbShowGroup.setSelected(position.showGroup());
		mainGUI.customerReferenceField.setText(position.getCustomerReference());
		Double weight = position.getWeight();
		// A stored weight over 1000 is shown divided by 1000 with unit "kg": 2500 is shown as 2.5
		// kg. A weight of exactly 1000 keeps the default unit. interfaceToModel multiplies by 1000
		// again when "kg" is selected.
		if (weight != null && weight > 1000)
		{
			weight = weight / 1000;
			mainGUI.weightUnitComboBox.setSelectedItem("kg");
		}
		mainGUI.weightField.setValue(weight);

		// setze den Caret auf 0 (Beschreibung anfang jedes Mal anzeigen)
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				mainGUI.descField.setCaretPosition(0);
			}
		}
		);

		// Taken from the position itself, not from the selected account; the account listener
		// replaces it only when the user picks another account.
		mwst = position.getMwst();

		if (mwst == null)
			mainGUI.mwstLabel.setText("ohne");
		else
			mainGUI.mwstLabel.setText(mwst.getName());

		// The label names the procedure's state, the only case in which the extra info applies.
		StringBuffer infoLabelBuffer = new StringBuffer();
		infoLabelBuffer.append("<html><div align=\"right\">Zusatz<br>(nur ");
		infoLabelBuffer.append(position.getProcedure().getState().getName());
		infoLabelBuffer.append(")</div></html>");
		mainGUI.infoLabel.setText(infoLabelBuffer.toString());

		// Looks up the product by stock number; with no match the batch selector keeps its model
		// and the addon controller gets a null product group.
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(position.getStockNo());
		ProductGroupModel group = null;
		if (product != null)
		{
			mainGUI.batchSelector.setModel(product);
			group = product.getProductGroup();
		}
		this.addonController.setProductGroup(group);

		mainGUI.batchSelector.setText(model.getInventoryBatch());

		defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
		// With the position already in the default currency, a second price is not needed, so the
		// home-price field and its label are hidden.
		if (position.getCurrency().equals(defaultCurrency))
		{
			mainGUI.homeCurrencyPriceField.setVisible(false);
			mainGUI.homeCurrencyLabel.setVisible(false);
		}

		installListeners();

		// One explicit recalculation replaces the calls the field setters above did not trigger.
		updateCalculation();

		// setze den Focus auf den Preis, falls keine Einheit gesetzt ist,
		// sonst auf die Menge
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (positionModel.getUnit() == null)
				{
					mainGUI.priceField.requestFocus();
				}
				else
				{
					mainGUI.quantityField.requestFocus();
					mainGUI.quantityField.selectAll();
				}
			}
		});

		// Released only after every field is set and the listeners are installed; from here on,
		// edits to either price convert into the other.
		priceLock = false;
		homePriceLock = false;
	}


	/**
	 * Copies panel values into the given model; super.doSave, called at the end of doSave,
	 * receives the rebuilt addon list.
	 */
	@Override
	public void interfaceToModel(PositionModel model)
	{
		/**  bilde daten von GUI auf Model ab
		 */

		model.setRecommendedRetailPrice(mainGUI.rrtPriceField.getDoubleValue());
		model.setQuantity(mainGUI.quantityField.getDoublePrimitiveValue());
		model.setUnit(mainGUI.unitComboBox.getSelectedModel());
		model.setBaseUnit(mainGUI.baseUnitComboBox.getSelectedModel());
		// Must follow setUnit and setBaseUnit, since the factor is derived from both units.
		model.calculateUnitConversionFactor();

		model.setDeliverable(mainGUI.deliverableCheckBox.isSelected());
		model.setOptional(mainGUI.cbOptional.isSelected());
		model.setForceStatsGroup(mainGUI.forceStatsGroupCheckbox.isSelected());
		model.setForceInventoryBatch(mainGUI.forceInventoryBatchCheckbox.isSelected());

		model.setName(mainGUI.nameField.getText());
		model.setDescription(mainGUI.descField.getText());
		model.setInfo(mainGUI.infoField.getText());
		model.setProductType(mainGUI.typeField.getText());
		model.setNote(mainGUI.noteField.getText());
		model.setProjectInfo(mainGUI.projectInfoField.getText());
		model.setStockNo(mainGUI.orderNoField.getText());
		model.setDeliverDate(mainGUI.deliverDateField.getDate());

		model.setAccount(mainGUI.accountSelector.getAccountNo());
		model.setProcedureDiscountable(mainGUI.cbProcedureDiscountable.isSelected());
		model.setNetto(mainGUI.cbNetto.isSelected());
		model.setShowGroup(mainGUI.cbShowGroup.isSelected());
		model.setCustomerReference(mainGUI.customerReferenceField.getText());

		model.setMwst(mwst);

		model.setInventoryBatch(mainGUI.batchSelector.getText());

		Double weight = mainGUI.weightField.getDoubleValue();
		if (weight != null && mainGUI.weightUnitComboBox.getSelectedItem().equals("kg"))
		{
			weight = weight * 1000;
		}
		model.setWeight(weight);

		model.setPrice(mainGUI.priceField.getDoublePrimitiveValue());

		// In the default currency the home price equals the entered price, because the home-price
		// field is hidden then.
		if (model.getCurrency().equals(defaultCurrency))
			model.setHomePrice(mainGUI.priceField.getDoublePrimitiveValue());
		else
			model.setHomePrice(mainGUI.homeCurrencyPriceField.getDoublePrimitiveValue());

		// Only String selections are stored; they are trimmed, a blank one becomes null, and any
		// other item type clears the group.
		Object selected = mainGUI.statsGroupCombo.getSelectedItem();
		if (selected instanceof String)
			model.setStatsGroup(StringUtils.trimToNull((String) selected));
		else
			model.setStatsGroup(null);
		selected = mainGUI.statsSubGroupCombo.getSelectedItem();
		if (selected instanceof String)
			model.setStatsSubGroup(StringUtils.trimToNull((String) selected));
		else
			model.setStatsSubGroup(null);
	}

	/**
	 * Reads every input straight from the panel, not from the model, so the summary reflects
	 * unsaved edits. The procedure discount is applied only while "discountable" is checked, and
	 * the currency comes from the edited model.
	 */
	public void updateCalculation()
	{
		htmlCalculation.setUnit(mainGUI.unitComboBox.getSelectedModel());
		htmlCalculation.setBaseUnit(mainGUI.baseUnitComboBox.getSelectedModel());

		htmlCalculation.setNetto(mainGUI.cbNetto.isSelected());

		// update MwstModel
		htmlCalculation.setMwst(mwst);

		// Properties (QUANTITY und PRICE)
		htmlCalculation.setQuantity(mainGUI.quantityField.getDoublePrimitiveValue());
		htmlCalculation.setPrice(mainGUI.priceField.getDoublePrimitiveValue());

		htmlCalculation.setPositionAddonProxys(addonController.getData());

		if (mainGUI.cbProcedureDiscountable.isSelected())
			htmlCalculation.setProcedureDiscount(positionModel
			                                     .getProcedure()
			                                     .createDiscountProxy());
		else
			htmlCalculation.setProcedureDiscount(null);

		// htmlcalculation waehlt waehrung anhand betroffender position.
		htmlCalculation.setCurrency(this.model.getCurrency());

		// update
		mainGUI.setSumText(htmlCalculation.createHTML());
	}


	/**
	 * Addons are not edited in place; the list is emptied and refilled from the controller's
	 * proxies in their current order.
	 */
	@Override
	protected boolean doSave()
	{
		// Addons werden aus den Proxies neu aufgebaut
		positionModel.getAddons().clear();

		int index = 0;
		for (AddonProxyModel proxy : addonController.getData())
		{
			PositionAddonModel addon = proxy.getAddonModel();
			// A proxy without an addon model stands for a new entry, so the position creates an
			// addon for it.
			if (addon == null)
				addon = positionModel.createAddon();

			// MODIFIED copies the edited proxy values into the addon; other flags keep the addon
			// values as they are.
			if (proxy.getFlag() == AddonProxyModel.MODIFIED)
			{
				addon.setCode(proxy.getCode());
				addon.setName(proxy.getName());
				addon.setIsDiscount(proxy.isDiscount());
				addon.setValue(proxy.getValue());
				addon.setIsCumulative(proxy.isCumulative());
				addon.setAccount(proxy.getAccount());
				addon.setIsFixedPrice(proxy.isFixedPrice());
			}
			// DELETED deletes the addon from persistence and leaves it out of the position's list;
			// its sort index is still set and still uses up an index.
			if (proxy.getFlag() == AddonProxyModel.DELETED)
				PersistUtil.getInstance().delete(addon);
			else
				positionModel.getAddons().add(addon);

			// Aktualisiere die Reihenfolge
			addon.setSortIndex(index);
			// Proxies A, B (DELETED) and C give A index 0 and C index 2, leaving a gap at 1 in the
			// saved list.
			index++;
		}
		boolean saved = super.doSave();

		if (saved)
		{
			// The stats group cache is refreshed on a separate thread, so the save returns without
			// waiting for it; failures there do not affect the result.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable()
			{
				@Override
				public void run()
				{
					ModelHelper.getStatsGroupCache().refresh();
				}
			});
		}

		return saved;
	}


	/**
	 * The next position is created only after a successful save, and the creation is deferred to
	 * run after the current event finishes.
	 */
	@Override
	protected boolean doSaveAndCreate()
	{
		if (doSave())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					PositionListController.getInstance().create();
				}
			});
			return true;
		}
		return false;
	}

	@Override
	protected boolean doDelete() {
		return false;
	}

	/**
	 * Reacts only to changes of the "value" property and ignores every other property name.
	 */
	private class AmountPricePropertyListener implements
			PropertyChangeListener
	{

		@Override
		public void propertyChange(PropertyChangeEvent e)
		{
			if (e.getPropertyName().equals("value"))
				updateCalculation();
		}
	}


	/**
	 * Any item state change, whether made by the user or by the program, recomputes the summary.
	 */
	private class UpdateListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			updateCalculation();
		}
	}

	/**
	 * Converts an entered foreign price into the home currency. amount holds the last value seen
	 * and starts at 0, so a remove followed by an insert that yields the same number does nothing.
	 * Typing "1" then "12" converts twice, once for 1 and once for 12.
	 */
	private class PriceDocumentListener implements DocumentListener
	{
		private double amount = 0;


		@Override
		public void insertUpdate(DocumentEvent e) {
			priceChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			priceChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			priceChanged();
		}


		private void priceChanged()
		{
			double newPrice = mainGUI.priceField.getDoublePrimitiveValue();
			if (newPrice != amount)
			{
				amount = newPrice;
				// Skipped while the home-price listener is writing this field, otherwise each
				// conversion would trigger the reverse one.
				if (!homePriceLock)
				{
					priceLock = true;
					Currency defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
					// Prices already in the default currency need no conversion.
					if (!defaultCurrency.equals(positionModel.getCurrency()))
					{
						double homePrice = ModelHelper.getServices().getCurrencyService().convertPrice(
								positionModel.getCurrency(), defaultCurrency, newPrice);
						mainGUI.homeCurrencyPriceField.setValue(homePrice);
					}
					priceLock = false;
				}
			}
		}
	}

	/**
	 * Mirror of PriceDocumentListener: converts a home-currency price into the position's currency
	 * and writes the price field, holding homePriceLock while it does so.
	 */
	private class HomePriceDocumentListener implements DocumentListener
	{
		private double amount = 0;


		@Override
		public void insertUpdate(DocumentEvent e) {
			priceChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			priceChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			priceChanged();
		}


		private void priceChanged()
		{
			double newPrice = mainGUI.homeCurrencyPriceField.getDoublePrimitiveValue();
			if (newPrice != amount)
			{
				amount = newPrice;
				if (!priceLock)
				{
					homePriceLock = true;
					Currency defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
					if (!defaultCurrency.equals(positionModel.getCurrency()))
					{
						double foreignPrice = ModelHelper.getServices().getCurrencyService().convertPrice(
								defaultCurrency, positionModel.getCurrency(), newPrice);
						mainGUI.priceField.setValue(foreignPrice);
					}
					homePriceLock = false;
				}
			}
		}
	}


	/**
	 * Offers to convert the current price when the netto checkbox is toggled. Checking it treats
	 * the field as gross and subtracts the tax from it: if calculateFromBrutto(119) returned 19,
	 * the field would become 100. Unchecking it adds the tax to a net price. If the user declines
	 * or mwst is null, the value stays, but the summary is always recomputed.
	 */
	private class PriceUpdateListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			boolean updatePrice;
			if (mainGUI.cbNetto.isSelected())
			{
				updatePrice = DialogFactory.showConfirmDialog("Preis umrechnen?",
						"Möchten Sie den bestehenden Nettopreis umrechnen?",
						"Umrechnen", "Betrag beibehalten");
				if (updatePrice && mwst != null)
				{
					double bruttoPrice = mainGUI.priceField.getDoublePrimitiveValue();
					mainGUI.priceField.setValue(bruttoPrice - mwst.calculateFromBrutto(bruttoPrice));
				}
			}
			else
			{
				updatePrice = DialogFactory.showConfirmDialog("Preis umrechnen?",
						"Möchten Sie den bestehenden Bruttopreis umrechnen?",
						"Umrechnen", "Betrag beibehalten");
				if (updatePrice && mwst != null)
				{
					double nettoPrice = mainGUI.priceField.getDoublePrimitiveValue();
					mainGUI.priceField.setValue(nettoPrice + mwst.calculateFromNetto(nettoPrice));
				}
			}
			updateCalculation();
		}
	}
}
