/*
 * Builds a Swing panel that lists the prices of one corporation in a table and narrows them with
 * filter controls above it. Prices are loaded per corporation into rawData, which is shared with
 * PriceManagerTableModel; on every refresh the inner Filter reads the current state of each
 * control, and the control listeners call fireFilterChanged to start that refresh. The flags
 * rawDataInChange and blockFilterListener suppress refreshes while data is reloaded or several
 * controls are reset together. init selects the default corporation, fills the combo boxes and
 * first loads the data. Double-clicking a row opens a single-price editor, and the button below
 * the table opens a bulk editor for the selected rows.
 */
package de.garvirel.pleasure.product.pricemanager;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CurrencyModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.impl.CurrencyModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductGroupModelImpl;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.global.PriceEditor;
import de.garvirel.pleasure.gui.dialog.product.ProductSelectionDialog;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

public class PriceManagerPanel
{
   /**
    * Sentinel entry for the currency combo box. Filter compares it by identity, so selecting it
    * switches the currency check off; toString only supplies the visible label.
    */
   private static final CurrencyModel ALL_CURRENCIES = new CurrencyModelImpl()
   {
      public String toString()
      {
         return "alle";
      }
   };
   
   /**
    * Sentinel that makes Filter keep only prices whose currency differs from the home currency.
    */
   private static final CurrencyModel ALL_OVERSEA_CURRENCIES = new CurrencyModelImpl()
   {
      public String toString()
      {
         return "alle Fremdwährungen";
      }
   };

    
   /**
    * Sentinel for "every VAT rate"; Filter compares it by identity, so any other MwstModel, even
    * an equal one, does not switch the check off.
    */
   public static final MwstModel ALL_MWST = new MwstModelImpl()
   {
      public String toString()
      {
         return "alle";
      }
   };

   /**
    * Sentinel for "every product group", compared by identity in Filter.
    */
   private static ProductGroupModel ALL_PRODUCTGROUPS = new ProductGroupModelImpl()
   {
      public String toString()
      {
         return "alle";
      }
   };

	private JPanel contentPanel;
	private JPanel filterPanel;
	private JPanel buttonPanel;
	private CorporationComboBox corporationSelector = new CorporationComboBox();
	/**
	 * The same set instance is handed to the table model by refreshRawData, so clearing and
	 * refilling it here changes the model's raw data directly.
	 */
	private Collection<PriceModel> rawData = new HashSet<PriceModel>();
	private CollectionComboBoxModel<ProductGroupModel> productGroupsComboBoxModel = new CollectionComboBoxModel<ProductGroupModel>();
	private JComboBox productGroupsComboBox = new JComboBox(productGroupsComboBoxModel);
	private CollectionComboBoxModel<MwstModel> mwstComboBoxModel = new CollectionComboBoxModel<MwstModel>();
	private JComboBox mwstComboBox = new JComboBox(mwstComboBoxModel);
	private CollectionComboBoxModel<CurrencyModel> currencyComboBoxModel = new CollectionComboBoxModel<CurrencyModel>();
	private JComboBox currencyComboBox = new JComboBox(currencyComboBoxModel);
	private AccountSelector accountSelector = new AccountSelector(true);
	private JTextField stockNumberField = new JTextField(14);
	private WJPriceTextField minSaldoField = new WJPriceTextField(false);
	private WJPriceTextField maxSaldoField = new WJPriceTextField(false);
   private PriceManagerTableModel tableModel = new PriceManagerTableModel();
   private Filter filter = new Filter();
   /**
    * True only inside refreshRawData, so that events fired while the data is swapped do not start
    * a refresh on a half-filled set.
    */
   private boolean rawDataInChange = false;
   /**
    * Set while several controls are reset in one go, so their item and document events do not each
    * trigger a refresh; the caller refreshes once afterwards.
    */
   private boolean blockFilterListener = false;
   private JCheckBox nettoCheckBox = new JCheckBox("nur netto");
   private JCheckBox autoCheckBox = new JCheckBox("nur mit \"aus Heimatwährung\"");
   private JCheckBox roundedCheckBox = new JCheckBox("nur gerundete");
   private JCheckBox ceilCheckBox = new JCheckBox("nur mit \"immer aufrunden\"");
   private SelectProductAction selectProductAction = new SelectProductAction();
   private JFrame parent;


	/**
	 * The filter is set after build, and the first fireFilterChanged does nothing yet because the
	 * model has no raw data until refreshRawData runs.
	 */
	public PriceManagerPanel(JFrame parent)
	{
	   this.parent = parent;
	   build();
	   tableModel.setFilter(filter);
	   fireFilterChanged();
	}
	
	/**
	 * Loads the default corporation and its data, then resets the currency list, which does not
	 * depend on the corporation and is therefore not part of submitCorporation.
	 */
	public void init()
	{
      final CorporationModel currentCorporation = ModelHelper.getServices().getCorporationService().getDefaultCorporation();
      corporationSelector.setSelectedItem(currentCorporation);
      submitCorporation(currentCorporation);
	   resetCurrencies();
	   fireFilterChanged();
	}

   /**
    * Single entry point for listener-triggered refreshes; it is ignored while either guard flag is
    * set.
    */
   private void fireFilterChanged()
   {
      if (!rawDataInChange && !blockFilterListener)
         tableModel.refresh();
   }

	/**
	 * Resets every corporation-dependent control to its "all" state and then reloads the prices.
	 * The listener block keeps the five resets from causing five refreshes; refreshRawData
	 * refreshes the table itself.
	 */
	private void submitCorporation(final CorporationModel currentCorporation)
	{
	   blockFilterListener = true;
	   resetProductGroups(currentCorporation);
	   resetMwst(currentCorporation);
	   resetAccount(currentCorporation);
	   stockNumberField.setText("");
	   minSaldoField.setText("");
	   maxSaldoField.setText("");
	   refreshRawData();
	   blockFilterListener = false;
	}

   /**
    * Calls tableModel.refresh directly rather than through fireFilterChanged, so the reload still
    * happens while blockFilterListener is set by submitCorporation.
    */
   private void refreshRawData()
   {
      rawDataInChange = true;
      rawData.clear();
      rawData.addAll(ModelHelper.getServices().getProductService().getAllPrices(corporationSelector.getSelectedModel()));
      tableModel.setRawdata(rawData);
      tableModel.refresh();
      tableModel.fireTableDataChanged();
      rawDataInChange = false;
   }

   /**
    * Both sentinels are inserted at index 0, the oversea one first, so the list reads "alle",
    * "alle Fremdwährungen", then the service currencies, and index 0 selects ALL_CURRENCIES.
    */
   private void resetCurrencies()
	{
		final List<CurrencyModel> currencyModels = new LinkedList<CurrencyModel>(ModelHelper.getServices().getCurrencyService().getAll());
		currencyModels.add(0, ALL_OVERSEA_CURRENCIES);
		currencyModels.add(0, ALL_CURRENCIES);
		currencyComboBoxModel.setData(currencyModels);
		currencyComboBox.setSelectedIndex(0);
	}

	/**
	 * A null account means Filter applies no account check.
	 */
	private void resetAccount(CorporationModel currentCorporation)
   {
      accountSelector.setCorporation(currentCorporation);
      accountSelector.setAccount(null);
   }
	
	/**
	 * Selecting index 0 picks ALL_MWST, so the VAT filter starts switched off.
	 */
	private void resetMwst(CorporationModel currentCorporation)
	{
		final List<MwstModel> mwstModels = new LinkedList<MwstModel>(ModelHelper.getServices().getMwstService().getByCorporation(currentCorporation));
		mwstModels.add(0, ALL_MWST);
		mwstComboBoxModel.setData(mwstModels);
		mwstComboBox.setSelectedIndex(0);
	}

	/**
	 * Selecting index 0 picks ALL_PRODUCTGROUPS, so the group filter starts switched off.
	 */
	private void resetProductGroups(final CorporationModel currentCorporation)
	{
      final List<ProductGroupModel> productGroups = new LinkedList<ProductGroupModel>(ModelHelper.getServices().getProductService().getAllProductGroups(currentCorporation));
      productGroups.add(0, ALL_PRODUCTGROUPS);
      productGroupsComboBoxModel.setData(productGroups);
      productGroupsComboBox.setSelectedIndex(0);
	}


	private void build()
	{
	   final JTable table = new PleasureTable();
	   table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	   table.setModel(tableModel);
	   // Column indexes follow PriceManagerTableModel's nine columns; columns 4 and 6 (the
	   // amounts) keep the default width.
	   table.getColumnModel().getColumn(0).setPreferredWidth(80);
	   table.getColumnModel().getColumn(1).setPreferredWidth(200);
	   table.getColumnModel().getColumn(2).setPreferredWidth(30);
	   table.getColumnModel().getColumn(3).setPreferredWidth(120);
	   table.getColumnModel().getColumn(5).setPreferredWidth(20);
	   table.getColumnModel().getColumn(7).setPreferredWidth(20);
	   table.getColumnModel().getColumn(8).setPreferredWidth(20);

	   table.addMouseListener(new DoubleClickListener()
	   {
		   public void doubleClicked(MouseEvent e)
		   {
				// The selected row index is used directly as an index into the model's data list.
				final int selectedRow = table.getSelectedRow();
		      if (selectedRow > -1)
               new PriceEditor(tableModel.getData().get(selectedRow));
		   }
	   });

		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);

		createFilterPanel();
		contentPanel.add(filterPanel, BorderLayout.NORTH);
		
		final LinedScrollPane summaryScroll = new LinedScrollPane(table);
      contentPanel.add(summaryScroll, BorderLayout.CENTER);

      createButtonPanel(table);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	private JPanel createButtonPanel(final JTable table)
   {
      buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      buttonPanel.setOpaque(false);
      
      // Each selected price is wrapped in a PriceWrapper2 and the list is passed with the current
      // corporation to PriceEditorController2; the work is queued with invokeLater and reads the
      // selection at the time it runs.
      final JButton editButton = new JButton(new AbstractAction("Auswahl bearbeiten")
		{
			public void actionPerformed(ActionEvent e)
			{
			   SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						final int[] selectedRows = table.getSelectedRows();
						final List<PriceWrapper2> data = new LinkedList<PriceWrapper2>();
						for (int index : selectedRows)
							data.add(new PriceWrapper2(tableModel.getData().get(index)));
							
						new PriceEditorController2(corporationSelector.getSelectedModel(), data);
					}
				});
			}
		});
      // Disabled until a selection exists; the listener below enables it when at least one row is
      // selected.
      editButton.setEnabled(false);
      
      table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            final List<PriceModel> selectedPrices = new LinkedList<PriceModel>();
            for (int selected : table.getSelectedRows())
               selectedPrices.add(tableModel.getData().get(selected));
            editButton.setEnabled(selectedPrices.size() > 0);
         }
      });
      
      buttonPanel.add(editButton);
      
      return buttonPanel;
   }

   private void createFilterPanel()
	{
		// Columns 2, 6 and 10 hold labels and columns 4, 8 and 12 hold their fields; column 14
		// holds the home currency code next to the amount fields. Controls sit in rows 2, 4, 6 and
		// 8.
		final FormLayout layout = new FormLayout("0,p,3dlu,120dlu,23dlu,p,3dlu,120dlu,23dlu,p,3dlu,100dlu,3dlu,p,100dlu", "0,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
		final WJFormBuilder builder = new WJFormBuilder(layout);
		
		corporationSelector.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
            // A corporation change reloads the prices and resets the dependent filters.
            submitCorporation(corporationSelector.getSelectedModel());
			}
		});				

		builder.addLabel("Unternehmen", 2, 2);
		builder.add(corporationSelector, 4, 2);

		
		// One listener instance serves every combo box, check box and amount field that only needs
		// a plain refresh.
		final FilterChangeListener filterListener = new FilterChangeListener();
		
		productGroupsComboBox.addItemListener(filterListener);
		productGroupsComboBox.setOpaque(false);
		
		builder.addLabel("Warengruppe", 2, 4);
		builder.add(productGroupsComboBox, 4, 4);

		final JButton selectProductButton = new JButton(selectProductAction);
	   selectProductButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));

		stockNumberField.getDocument().addDocumentListener(new DocumentChangeAdapter()
		{
         // Typing a stock number resets the product group to "alle" under the listener block, so
         // the group reset does not refresh on its own and only the refresh below runs.
         public void changedUpdate(DocumentEvent documentEvent)
         {
            blockFilterListener = true;
            productGroupsComboBox.setSelectedIndex(0);
            blockFilterListener = false;
            fireFilterChanged();
         }
		});
		
		builder.addLabel("Bestell-Nr.", 2, 6);
      builder.addWrapped(selectProductButton, stockNumberField, 4, 6);
		
		accountSelector.addEditListener(new AbstractEditListener()
		{
		   // Choosing an account resets the VAT filter to "alle" under the same block, followed by
		   // one refresh.
		   public void editPerformed()
		   {
            blockFilterListener = true;
            mwstComboBox.setSelectedIndex(0);
            blockFilterListener = false;
		      fireFilterChanged();
		   }
		});
		builder.addLabel("Konto", 2, 8);
		builder.add(accountSelector.getView(), 4, 8, 3, 1);
		
		currencyComboBox.setOpaque(false);
      currencyComboBox.addItemListener(filterListener);
		builder.addLabel("Währung", 6, 2);
		builder.add(currencyComboBox, 8, 2);

		mwstComboBox.setOpaque(false);
		mwstComboBox.addItemListener(filterListener);
		builder.addLabel("MwSt", 6, 4);
		builder.add(mwstComboBox, 8, 4);

		nettoCheckBox.addItemListener(filterListener);
		nettoCheckBox.setOpaque(false);
		builder.add(nettoCheckBox, 8, 6);

		autoCheckBox.addItemListener(filterListener);
		autoCheckBox.setOpaque(false);
		builder.add(autoCheckBox, 8, 8);
		
		
		minSaldoField.getDocument().addDocumentListener(filterListener);
		builder.addLabel("minimaler Referenzbetrag", 10, 2);
		builder.add(minSaldoField, 12, 2);

		maxSaldoField.getDocument().addDocumentListener(filterListener);
		builder.addLabel("maximaler Referenzbetrag", 10, 4);
		builder.add(maxSaldoField, 12, 4);
		
		// The amount bounds are compared with each price's home-currency amount, so the home
		// currency code is shown beside both fields.
		final String homeCurrencyCode = ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode();
		builder.addLabel(homeCurrencyCode, 14, 2);
		builder.addLabel(homeCurrencyCode, 14, 4);
		

		roundedCheckBox.addItemListener(filterListener);
		roundedCheckBox.setOpaque(false);
		builder.add(roundedCheckBox, 12, 6);

		ceilCheckBox.addItemListener(filterListener);
		ceilCheckBox.setOpaque(false);
		builder.add(ceilCheckBox, 12, 8);

		filterPanel = builder.getPanel();
		filterPanel.setOpaque(false);
	}


	public JComponent getView()
	{
		return contentPanel;
	}
	
	/**
	 * Lets the user pick a product in a dialog and copies its stock number into the filter field,
	 * which then triggers the field's document listener.
	 */
	private class SelectProductAction extends AbstractAction
	{
	   public SelectProductAction()
	   {
         putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/search.png"));
         putValue(SHORT_DESCRIPTION, "Produkt suchen");
      }
	   
      public void actionPerformed(ActionEvent e)
      {
         final ProductSelectionDialog dialog = new ProductSelectionDialog();
         dialog.setCorporation(corporationSelector.getSelectedModel());
         dialog.show();
         // The stock-number field is only filled when a product was actually chosen.
         if (dialog.getOption() == ProductSelectionDialog.OK_OPTION)
         {
            final ProductModel product = dialog.getSelectedProduct();
            if (product != null)
               stockNumberField.setText(product.getStockNo());
         }
      }
	   
	}
	
	
	/**
	 * Accepts a price only if it passes every active check in turn; the first failing check
	 * returns false. Each call asks the currency service for the home currency again.
	 */
	private class Filter implements PriceManagerTableModel.Filter
	{

      @Override
      public boolean isValid(PriceModel price)
      {
         final Currency homeCurrency = ModelHelper.getServices().getCurrencyService().getDefault().getCurrency();

         final CurrencyModel currency = currencyComboBoxModel.getSelectedItem();
         // A null selection is treated like "alle".
         if (currency != null && currency != ALL_CURRENCIES)
         {
            if (currency == ALL_OVERSEA_CURRENCIES)
            {
               if (homeCurrency.equals(price.getCurrency()))
                  return false;
            }
            else if (!currency.getCurrency().equals(price.getCurrency()))
               return false;
         }

         final MwstModel mwst = mwstComboBoxModel.getSelectedItem();
         if (mwst != null && mwst != PriceManagerPanel.ALL_MWST)
         {
            if (!mwst.equals(price.getMwst()))
               return false;
         }

         final ProductGroupModel productGroup = productGroupsComboBoxModel.getSelectedItem();
         if (productGroup != null && productGroup != PriceManagerPanel.ALL_PRODUCTGROUPS)
         {
            // With a group selected, prices without a product are rejected.
            if (price.getProduct() == null || !productGroup.equals(price.getProduct().getProductGroup()))
               return false;
         }
               
         final String stockNr = stockNumberField.getText();
         if (StringUtils.isNotBlank(stockNr))
         {
            // Prefix match: "12" keeps stock number "1234" but not "0123"; prices without a
            // product or stock number are rejected.
            if (price.getProduct() == null || StringUtils.isBlank(price.getProduct().getStockNo()) || !price.getProduct().getStockNo().startsWith(stockNr))
               return false;
         }

         final AccountModel account = accountSelector.getAccount();
         if (account != null)
         {
            // Accounts are matched by ID, not by object identity.
            if (account.getID() == null || price.getAccount() == null || (price.getAccount() == null) || !account.getID().equals(price.getAccount().getID()))
               return false;
         }
         
         if (nettoCheckBox.isSelected() && !price.isNetto())
            return false;

         if (autoCheckBox.isSelected() && !price.isAutoUpdate())
            return false;

         
         if (roundedCheckBox.isSelected())
         {
            // "Rounded" means a non-null, non-zero auto-round value.
            if (price.getAutoRoundValue() == null || price.getAutoRoundValue().doubleValue() == 0d)
               return false;
         }
         
         if (ceilCheckBox.isSelected() && !price.isAutoRoundCeil())
            return false;


         // Both bounds are inclusive: with min 10 and max 20, a home-currency amount of 20 passes
         // and 25 fails at the max check.
         if (minSaldoField.getDoubleValue() != null && minSaldoField.getDoubleValue() > price.getHomeCurrencyPrice())
            return false;

         if (maxSaldoField.getDoubleValue() != null && maxSaldoField.getDoubleValue() < price.getHomeCurrencyPrice())
            return false;


         return true;
      }
	   
	}
	
	
	/**
	 * Routes combo box and check box item events and edits of the amount fields to
	 * fireFilterChanged.
	 */
	private class FilterChangeListener extends DocumentChangeAdapter implements ItemListener
	{

      @Override
      public void itemStateChanged(ItemEvent e)
      {
         fireFilterChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent documentEvent)
      {
         fireFilterChanged();
      }
	   
   }

}
