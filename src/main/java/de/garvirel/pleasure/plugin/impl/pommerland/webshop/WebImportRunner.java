/*
 * Imports one web shop order into the customer database and opens the invoice it produces. run()
 * resolves the customer, adds fixed catalog attributes and a discount group, then calls
 * createPaymentInfos() to pick or create a bank record and processCart() to build an invoice with
 * one position per cart item plus shipping. The fields customer, person and customerBank are set
 * by run() and createPaymentInfos() and then read by processCart(), so that call order must hold.
 * Listeners added through addListener are told when the run starts and finishes.
 */
package de.garvirel.pleasure.plugin.impl.pommerland.webshop;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.exception.MissingProductException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;
import de.garvirel.pleasure.plugin.impl.CustomerUpdater;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.pleasure.plugin.webshop.PriceMismatchException;

import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebImportRunner implements Runnable {
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * Resolved once at construction and used for every product and price lookup in processCart.
	 */
	ProductService productService = ModelHelper.getServices().getProductService();

	private WebImportModel importModel;

	private ImportActionModel actionModel;

	private CustomerModel customer;

	private PersonModel person;
	
	/**
	 * Stays null when the import has no bank code; processCart attaches a bank to a direct-debit
	 * invoice only when this is set.
	 */
	private CustomerBankModel customerBank;

	/**
	 * Holds the listeners from addListener and fires start and finish events with this runner as
	 * the source.
	 */
	private ProcessHelper processHelper = new ProcessHelper();

	public WebImportRunner(ImportActionModel action, WebImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
	}

	public void addListener(ProcessListener l) {
		processHelper.addListener(l);
	}

	@Override
	public void run() {
		// These fixed lookups run on every import, before listeners are told the process has
		// started.
		DiscountGroupModel enduserGroup = ModelHelper.getServices()
				.getDiscountGroupService().getByID(12);
		CatalogItemModel catalogItem1 = CatalogTreeModel.sharedInstance()
				.getItemByID(442L);
		CatalogItemModel catalogItem2 = CatalogTreeModel.sharedInstance()
				.getItemByID(351L);
		CatalogItemModel catalogItem3 = CatalogTreeModel.sharedInstance()
				.getItemByID(455L);

		// Only exceptions from processCart and markProcessed are caught below; an exception thrown
		// earlier leaves run() without firing finished.
		processHelper.fireStarted(this);

		log.info("ImportAction.TYPE " + actionModel.getType());
		
		MainFrame mainFrame = Application.getMainFrame();
		// import into the selected existing customer
		if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			// A merge updates the customer picked in the action. Any other type creates a new
			// customer tagged with source "WebShop".
			Long customerID = actionModel.getMiniCustomer().getID();

			customer = ModelHelper.getCustomer(customerID);

			CustomerUpdater updater = new CustomerUpdater(customer, importModel);

			person = updater.getPerson();
		} else {
			CustomerCreator creator = new CustomerCreator(importModel);
			creator.setSource("WebShop");

			customer = creator.getCustomer();
			person = creator.getPerson();
		}

		// Reloads the customer by ID so the attribute and discount changes below are made on a
		// fresh model, whichever branch produced it.
		customer = ModelHelper.getCustomer(customer.getID());
		customer.addAttributeIfNotExists(catalogItem1, null);
		customer.addAttributeIfNotExists(catalogItem2, null);
		customer.addAttributeIfNotExists(catalogItem3, null);

		// Unlike the attributes above, no membership check is made before adding the group.
		customer.getDiscountGroups().add(enduserGroup);
		customer.save();
	
		// Must run before processCart, which reads customerBank for direct debit.
		createPaymentInfos();

		// Any non-null message becomes a note, but the dialog at the end uses isNotEmpty, so an
		// empty string still creates an empty note while showing no dialog.
		if (importModel.getInfoMessage() != null) {
			NoteModel note = customer.createNote();
			note.setPerson(person);
			note.setBody(importModel.getInfoMessage());
			note.save();
		}

		log.info("working with customer " + customer.getName() + " ( "
				+ customer.getID() + " )");

		ProcedureModel invoice = null;
		try {
			invoice = processCart();
			
			// Reached only when processCart returned without throwing, so a failed import is not
			// marked processed.
			new WebDataService().markProcessed(importModel.getTransferID());
		} catch (Exception exc) {
			log.fatal("error creating invoice", exc);
			DialogFactory.showExceptionDialog(exc);
		}
		// invoice is null both when the cart was empty and when creating it failed; in either case
		// no procedure is opened.
		if (invoice != null) {
			mainFrame.show(customer.getProcedure(invoice.getSerialNumber()));
		}

		processHelper.fireFinished(this);

		// Reloads again so the main frame shows the customer with the invoice and note just
		// written.
		CustomerModel c = ModelHelper.getCustomer(customer.getID());
		mainFrame.setModel(c);

		if (StringUtils.isNotEmpty(importModel.getInfoMessage())) {
			DialogFactory.showInfoDialog("Anmerkungen",
					importModel.getInfoMessage());
		}
	}

	/**
	 * Reuses a customer bank whose BLZ and account both equal the import's values; an import with
	 * a BLZ but a null account never matches and gets a new bank. With several matches the last
	 * one iterated wins.
	 */
	private void createPaymentInfos() {
		if (importModel.getBankBLZ() != null) {
			for (CustomerBankModel bank : customer.getBanks()) {
				if (importModel.getBankBLZ().equals(bank.getBLZ())
						&& importModel.getBankAccount() != null
						&& importModel.getBankAccount().equals(bank.getAccount())) {
					customerBank = bank;
				}
			}

			if (customerBank == null) {
				customerBank = customer.createBank();
				customerBank.setBLZ(importModel.getBankBLZ());
				customerBank.setAccount(importModel.getBankAccount());
				customerBank.setBIC(importModel.getBankBIC());
				customerBank.setIBAN(importModel.getBankIBAN());
				
				// Bank details come from the BLZ service only when the code yields exactly one
				// entry: one hit supplies the name, and the BIC if the imported one is blank; zero
				// or two hits use the imported bank name and keep the imported BIC.
				BLZService blzService = ModelHelper.getServices().getBLZService();
				Collection<BLZModel> blzModels = blzService.getByBLZ(importModel.getBankBLZ());
				if (blzModels.size() == 1) {
					BLZModel blzModel = blzModels.iterator().next();
					if (StringUtils.isBlank(customerBank.getBIC())) {
						customerBank.setBIC(blzModel.getBic());
					}
					customerBank.setName(blzModel.getName());
				} else {
					customerBank.setName(importModel.getBankName());
				}
				
				customerBank.save();
			}
		}
	}

	/**
	 * Returns null without touching the database when the cart is empty. Otherwise the invoice
	 * header is saved first so positions can be created on it; a missing product throws
	 * MissingProductException after the header and earlier positions are already saved.
	 */
	private ProcedureModel processCart() throws Exception {
		ProcedureModel procedure = null;
		if (importModel.getCartItems().size() > 0) {
			RessortModel ressort = ModelHelper.getServices().getRessortService()
					.getDefaultRessort();
			Locale locale = ModelHelper.getPreferences().getDefaultLocale();

			AddressLookup addressLookup = new AddressLookup(customer, person);
			AddressModel address = addressLookup.getInvoiceAddress();

			// Checked before any sequence number is drawn, so a missing invoice address uses up no
			// order or invoice number.
			if (address == null) {
				throw new IllegalStateException("invalid or missing address");
			}

			String label = ModelHelper.getServices().getAddressLabelService()
					.createLabel(address, person);

			procedure = customer.createProcedure(ProcedureState.INVOICE);
			procedure.setRessort(ressort);
			procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE,
					locale));
			// Both sequences advance once for every invoice created here.
			procedure.setOrderNumber(ressort.getOrderSequence().getNext());
			procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
			procedure.setAddressLabel(label);
			procedure.setUserName(Application.getUser().getLoginName());
			procedure.setPaymentType(importModel.getPaymentType());
			procedure.setPerson(person);
			
			// A single SEPA mandate with a new ID and today's date is attached only when the
			// payment type is direct debit and createPaymentInfos found or created a bank.
			if (PaymentType.DIRECTDEBIT.equals(procedure.getPaymentType()) && customerBank != null) {
 				procedure.setCustomerBank(customerBank);
 				procedure.setSepaMandateType(SEPAUtil.TYPE_SINGLE);
 				procedure.setSepaMandateID(SEPAUtil.createMandateID(customer));
 				procedure.setSepaMandateDate(new Date());
 			}
			
			// A null or zero sconto leaves both sconto fields unset, including the days.
			if (importModel.getSconto() != null && importModel.getSconto() > 0) {
				procedure.setSconto(importModel.getSconto());
				procedure.setScontoDays(importModel.getScontoDays());
			}

			procedure.save();

			for (CartItemModel cartItem : importModel.getCartItems()) {
				ProductModel product = productService
						.getProductForStockNo(cartItem.getStockNo());
				if (product == null) {
					throw new MissingProductException(cartItem.getStockNo());
				}

				Collection<PriceModel> prices = productService.lookupPrices(
						product, customer);
				if (prices.size() > 0) {
					// Only the first price found for the customer serves as the position template;
					// the cart price then overrides price and home price, so the shop price is
					// billed even when it differs.
					PriceModel price = prices.iterator().next();

					PositionModel position = procedure.createPosition();
					position.setData(price);
					position.setQuantity(cartItem.getQuantity());
					if (cartItem.isNetto()) {
						position.setNetto(true);
					}
					position.setPrice(cartItem.getPrice());
					position.setHomePrice(cartItem.getPrice());
					
					if (price.getPrice() != cartItem.getPrice()) {
						log.warn("position with different price", new PriceMismatchException(price, cartItem.getPrice()));
						
						DialogFactory.showCautionDialog("Achtung", "Der Artikel wurde zu einem anderen Preis bestellt als im Warenstamm geführt!");
					}

					// The discount arrives as a percentage and is stored as a fraction, so 15
					// becomes 0.15; zero or negative discounts add no addon.
					if (cartItem.getDiscount() > 0.0) {
						PositionAddonModel positionAddon = position.createAddon();
						positionAddon.setValue(cartItem.getDiscount() / 100.0);
						positionAddon.setName(cartItem.getDiscountName());

						position.getAddons().add(positionAddon);
					}

					position.save();
				} else {
					DialogFactory
							.showCautionDialog(
									"Achtung",
									"Es wurde kein passendes Preismodell zu diesem Artikel gefunden ("
											+ cartItem.getStockNo() + ")!");
				}
			}

			// shipping costs are added as a position of the shipping product
			if (importModel.getShippingCost() > 0) {
				// Shipping is left off without notice when the product is missing or has no price
				// for the customer; no quantity is set on this position.
				ProductModel product = productService
						.getProductForStockNo("ve1-ver");
				if (product != null) {
					Collection<PriceModel> prices = productService.lookupPrices(
							product, customer);
					if (prices.size() > 0) {
						PriceModel price = prices.iterator().next();

						PositionModel position = procedure.createPosition();
						position.setData(price);
						position.setPrice(importModel.getShippingCost());
						position.setHomePrice(importModel.getShippingCost());

						position.save();
					}
				}
			}
		}
		return procedure;
	}

}
