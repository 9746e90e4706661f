/*
 * Performs one web shop import on a background thread. It merges the data into an existing
 * customer or creates a new one, saves the customer and stores any info text as a note. It then
 * builds an invoice with one position per resolvable cart item plus a shipping position. Listeners
 * registered through addListener hear when the run starts and finishes. The transfer is marked
 * processed only when invoice creation throws nothing. Errors are logged and shown in a dialog,
 * but the customer and note saved earlier remain. Finally the main window shows the invoice and
 * reloads the customer.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;

import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Interner Runnable fuer den Import eines WebShopImports.
 */
class WebImportRunner implements Runnable
{
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Fetched once when the runner is constructed, then reused for every product and price lookup.
	 */
	ProductService productService = ModelHelper.getServices().getProductService();
	
	private WebImportModel importModel;
	private ImportActionModel actionModel;
	private WebShopSettings settings;

	/**
	 * Both are set at the start of run and read by processCart, so processCart depends on that
	 * branch having run first.
	 */
	private CustomerModel customer;
	private PersonModel person;
	
	private ProcessHelper processHelper = new ProcessHelper();
	
	public WebImportRunner(ImportActionModel actionModel, WebImportModel importModel, WebShopSettings settings)
	{
		this.settings = settings;
		this.importModel = importModel;
		this.actionModel = actionModel;
	}

	public void addListener(ProcessListener l)
	{
		processHelper.addListener(l);
	}
	
	public void run()
	{
		processHelper.fireStarted(this);
		log.info("ImportAction.TYPE " + actionModel.getType());
		
		MainFrame mainFrame = Application.getMainFrame();
		// bestehenden Kunden aktualisieren, sonst neuen Kunden anlegen
		if (actionModel.getType() == ImportActionModel.TYPE_MERGE)
		{
			// Merge path: the customer picked in the import dialog is loaded by ID, and
			// CustomerUpdater applies the import data to it.
			Long customerID = actionModel.getMiniCustomer().getID();
			customer = ModelHelper.getCustomer(customerID);
			CustomerUpdater updater = new CustomerUpdater(customer, importModel);
			person = updater.getPerson();
		}
		else
		{
			// Any other action type creates a new customer from the import data, with its source
			// set to Internet.
			CustomerCreator creator = new CustomerCreator(importModel);
			creator.setSource("Internet");
			customer = creator.getCustomer();
			person = creator.getPerson();		
		}
		
		// The customer is saved before the invoice is built, so it and its changes persist even if
		// processCart fails later.
		customer.save();
		
		// evtl. Info-Message (Zusatzinfo bzgl. Kundenwunsch)
		if (importModel.getInfoMessage() != null)
		{
			// A note is created whenever the message is non-null, even when the message is an
			// empty string.
			NoteModel note = customer.createNote();
			note.setPerson(person);
			note.setBody(importModel.getInfoMessage());
			note.save();
		}
		
		log.info("working with customer " + customer.getName() + " ( " + customer.getID() + " )");

		// Transfer durchfuehren
		ProcedureModel invoice = null;
		try
		{
			// For an empty cart, processCart returns null. The transfer is then still marked
			// processed, with no invoice.
			invoice = processCart();
			
			// wenn alles erfolgreich ist, Transfer markieren
			settings.getService().markProcessed(importModel.getTransferID());
		}
		catch (Exception exc)
		{
			// Exceptions from both processCart and markProcessed land here. If only the marking
			// failed, invoice is already set and is still shown below, while the transfer stays
			// unmarked.
			log.fatal("error creating invoice", exc);
			DialogFactory.showExceptionDialog(exc);
		}
		
		// This step runs after success and failure alike. A non-null invoice is shown after
		// looking it up again on the customer by its serial number.
		if (invoice != null)
		{
			// Vorgang anzeigen
			mainFrame.show(customer.getProcedure(invoice.getSerialNumber()));
		}
		
		// Listeners are told of the finish before the customer reload below. The dashboard reacts
		// to this by reloading its transfer list.
		processHelper.fireFinished(this);

		// Aktuellen Kunden mit frisch gespeichertem Vorgang aktualisieren
		CustomerModel c = ModelHelper.getCustomer(customer.getID());
		// The customer is reloaded by ID, so the main window shows the procedure and positions as
		// they were just saved.
		mainFrame.setModel(c);

		// Unlike the note above, this dialog is skipped for an empty message.
		if (StringUtils.isNotEmpty(importModel.getInfoMessage()))
		{
			DialogFactory.showInfoDialog("Anmerkungen", importModel.getInfoMessage());
		}
	}
	
	/**
	 * Builds, saves and returns an invoice for the cart. With an empty cart it returns null and
	 * writes nothing. If no invoice address is found it throws before any procedure is created.
	 */
	private ProcedureModel processCart() throws Exception
	{
		ProcedureModel procedure = null;
		if (importModel.getCartItems().size() > 0)
		{			
			RessortModel ressort = this.settings.getRessort();
			// Standard-Locale aus den Einstellungen
			Locale locale = ModelHelper.getPreferences().getDefaultLocale();

			// Rechnungsadresse aus den bekannten Adressen gemaess des Default-Wertes ermitteln
			AddressLookup addressLookup = new AddressLookup(customer, person);
			AddressModel address = addressLookup.getInvoiceAddress();
			if (address == null)
			{			
				throw new IllegalStateException("invalid or missing address");
			}
			String label = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);

			// The bank may be null; the procedure then keeps no bank.
			BankModel bank = ressort.getDefaultBank();

			procedure = customer.createProcedure(ProcedureState.INVOICE);
			// dem Vorgang muss ein Ressort zugeordnet sein, da sonst keine eindeutige Nummer vergeben wird
			procedure.setRessort(ressort);
			// Vorgang wird mit Drucklayout ausgezeichnet
			procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, locale));			
			// neue Auftrags-Nummer berechnen...
			procedure.setOrderNumber(ressort.getOrderSequence().getNext());
			// neue Rechnungs-Nummer berechnen...
			procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());

			procedure.setAddressLabel(label);
			procedure.setUserName(Application.getUser().getLoginName());
			procedure.setPaymentType(PaymentType.INVOICE);
			procedure.setPerson(person);
			
			procedure.setDescription("Ihre Bestellung im WebShop www." + settings.getTitle());
			
			if (bank != null)
			{
				procedure.setBank(bank);
			}
			procedure.save();
						
			// Bestellung anlegen
			for (CartItemModel cartItem : importModel.getCartItems())
			{	
				// Items of type normal or reduced map to the fixed products ggv-19 or ggv-7, and
				// the position keeps the shop's stock number, title and description. Any other
				// type is looked up by its own stock number. The type must be non-null, since
				// equals is called on it.
				boolean overrideProductInfo = false;
				
				String productStockNo;
				if (cartItem.getType().equals("normal"))
				{
					productStockNo = "ggv-19";
					overrideProductInfo  = true;
				}
				else if (cartItem.getType().equals("reduced"))
				{
					productStockNo = "ggv-7";
					overrideProductInfo  = true;
				}
				else
				{
					productStockNo = cartItem.getStockNo();
				}

				log.debug("searching for product " + productStockNo);
				ProductModel product = productService.getProductForStockNo(productStockNo);
				// An unknown product only raises a caution dialog and the item is skipped. The
				// invoice is still saved and the transfer still marked processed, so the position
				// has to be added by hand.
				if (product == null)
				{
					// Wenn das Produkt nicht gefunden wurde, warnen wir darueber, dass das Produkt manuell hinzugefuegt werden muss!
					StringBuilder sb = new StringBuilder();
					sb.append("Es wurde kein passender Artikel gefunden:");
					sb.append("<br>");
					sb.append("<br>");
					sb.append(cartItem.getStockNo()).append(" <b>").append(cartItem.getTitle()).append("</b>");
					sb.append("<br>");
					sb.append("<br>");
					sb.append("Vermutlich ist im WebShop eine Bestellnr/ISBN falsch erfasst!");
					DialogFactory.showCautionDialog("Achtung", sb.toString());
				}
				else 
				{
					// Only the first price in the collection's iteration order is used, and only
					// for its product data. Price and home price are then overwritten with the
					// cart price.
					Collection<PriceModel> prices = productService.lookupPrices(product, customer);
					if (prices.size() > 0)
					{
						PriceModel price = prices.iterator().next();
						PositionModel position = procedure.createPosition();
						position.setData(price);
						position.setQuantity(cartItem.getQuantity());
						position.setPrice(cartItem.getPrice());
						position.setHomePrice(cartItem.getPrice());
						if (overrideProductInfo)
						{
							position.setStockNo(cartItem.getStockNo());
							position.setName(cartItem.getTitle());
							position.setDescription(cartItem.getDescription());
						}
						position.save();
					}
					else
					{
						DialogFactory.showCautionDialog("Achtung", "Es wurde kein passendes Preismodell zu diesem Artikel gefunden!");
					}
				}
			}		
			
			// Versandkosten einbuchen!
			// Falls Versandkosten uebertragen wurden, verwenden wir diese!
			String shippingStockNo = settings.getShippingStockNo();
			// If the shipping product is unknown or has no price, no shipping position is added,
			// and unlike cart items no warning is shown.
			ProductModel product = productService.getProductForStockNo(shippingStockNo);

			if (product != null)
			{
				 Collection<PriceModel> prices = productService.lookupPrices(product, customer);
				if (prices.size() > 0)
				{
					PriceModel price = prices.iterator().next();
					PositionModel position = procedure.createPosition();
					position.setData(price);
					// A transferred cost above zero is used as is; zero or negative falls back to
					// 8.00. For example, 4.90 stays 4.90, while 0.0, the value when no shipping
					// element was sent, becomes 8.00.
					if (importModel.getShippingCost() > 0.0)
					{
						position.setPrice(importModel.getShippingCost());
						position.setHomePrice(importModel.getShippingCost());
					}
					else
					{
						position.setPrice(8.00);
						position.setHomePrice(8.00);					
					}
					position.save();
				}
			}
			
			// TODO Rabatt?
			
		}
		
		// The result is null only when the cart was empty.
		return procedure;
	}
}
