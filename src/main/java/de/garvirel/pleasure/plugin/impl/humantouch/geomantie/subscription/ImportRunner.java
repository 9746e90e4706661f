/*
 * Turns a parsed web order into customer records, and runs as a Runnable. run() first resolves the
 * customer: it merges into the customer chosen in the action model or creates one from the import
 * data. It then adds an optional note, shows the customer in the main window and stores the
 * imported bank details. Finally it dispatches on the order kind: print, mini or sponsor
 * subscriptions, an online subscription, or single issue orders. Each order path picks a product
 * by a fixed stock number, asks the product service's price selection strategy for prices, saves
 * the subscription or invoice procedure with positions and opens the result in the main window.
 * The customer field is set once in run() and read by every later step.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.subscription;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ImportRunner implements Runnable {

	private static final Log log = LogFactory.getLog(ImportRunner.class);

	/**
	 * Fixed ID of the subscribeable loaded in the constructor; its ressort, direct debit bank and
	 * delivery counts feed every order path.
	 */
	private static final Long SUBSCRIBEABLE_ID = new Long(10);

	/**
	 * Stock numbers select products through getProductForStockNo; the five subscription ones also
	 * identify an existing subscription when an update is requested.
	 */
	private static final String ISSUE_STOCK_NO = "hce";

	private static final String STOCK_NO_ABO = "hcabo";

	private static final String STOCK_NO_MINI_ABO = "hcminiabo";

	private static final String STOCK_NO_ONLINE_ABO = "hcwebabo";

	private static final String STOCK_NO_SPONSOR_ABO = "hcförderabo";

	private static final String STOCK_NO_GIFT_ABO = "hcschenkabo";

	private OrderImportModel importModel;

	private ImportActionModel actionModel;

	private CustomerModel customer;

	private ProductService service;

	private final SubscribeableModel subscribeable;

	/**
	 * Resolves the product service and the subscribeable when the runner is built, not when it
	 * runs.
	 */
	public ImportRunner(ImportActionModel action,
			OrderImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
		this.service = ModelHelper.getServices().getProductService();
		this.subscribeable = ModelHelper.getServices().getSubscribeableService()
				.getByID(SUBSCRIBEABLE_ID);
	}

	public void run() {
		MainFrame mainFrame = Application.getMainFrame();
		Long id;
		// append to an existing customer
		if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			id = actionModel.getMiniCustomer().getID();
		}
		else {
			CustomerCreator creator = new CustomerCreator(importModel);
			id = creator.getCustomer().getID();
		}
		// Both branches only supply an ID; the full model is loaded here and kept in the customer
		// field for all later steps.
		customer = ModelHelper.getCustomer(id);

		// A missing or blank note adds nothing.
		if (StringUtils.isNotBlank(importModel.getNote())) {
			NoteModel note = customer.createNote();
			note.setBody(importModel.getNote());
			note.save();
		}
		
		mainFrame.setModel(customer);
		
		// Must run before the order methods, which take the imported bank for direct debit.
		createPaymentInfos();
	
		try {
			// Branch order decides the order kind. Basic, mini and sponsor flags go to
			// createSubscription and the online flag to createOnlineSubscription. Issue lines
			// become an invoice only when no flag is set. With no flag and no issue lines, only
			// the customer, note and bank are kept.
			if (importModel.isBasic() || importModel.isMini() || importModel.isSponsor()) {
				createSubscription();
			}
			else if (importModel.isOnline()){
				createOnlineSubscription();
			}
			else  if (importModel.getIssueDetails().size() > 0){
				createIssueOrder();
			}
		} catch (OrdersBlockedException exc) {
			log.fatal("error processing order", exc);
			DialogFactory.showExceptionDialog(exc);
		}
	
	}

	/**
	 * Does nothing without an imported BLZ. A stored bank counts as the same only if BLZ and
	 * account both match, so an import with a BLZ but no account adds a new bank every time.
	 */
	private void createPaymentInfos() {
		if (importModel.getBankBLZ() != null) {
			// check if bank is already present
			for (CustomerBankModel bank : customer.getBanks()) {
				if (importModel.getBankBLZ().equals(bank.getBLZ())
						&& importModel.getBankAccount() != null
						&& importModel.getBankAccount().equals(bank.getAccount())) {
					return;
				}
			}
			
			// create new bank information
			CustomerBankModel bank = customer.createBank();
			bank.setBLZ(importModel.getBankBLZ());
			bank.setAccount(importModel.getBankAccount());
			bank.setBIC(importModel.getBankBIC());
			bank.setIBAN(importModel.getBankIBAN());
			BLZService blzService = ModelHelper.getServices().getBLZService();
			// With exactly one bank-code entry, its name replaces the imported one and its BIC
			// fills a blank BIC; with zero or several entries, the imported bank name is used.
			Collection<BLZModel> blzModels = blzService.getByBLZ(importModel.getBankBLZ());
			if (blzModels.size() == 1) {
				BLZModel blzModel = blzModels.iterator().next();
				// use BIC from BLZ database when none was given
				if (StringUtils.isBlank(bank.getBIC())) {
					bank.setBIC(blzModel.getBic());
				}
				bank.setName(blzModel.getName());
			}
			else {
				bank.setName(importModel.getBankName());
			}
			bank.save();
		}
	}

	/**
	 * The customer bank with the imported BLZ and account, else the first customer bank.
	 */
	private CustomerBankModel getImportedBank() {
		// The comparison is null-safe, so with no imported BLZ and account, a bank whose BLZ and
		// account are both null matches.
		for (CustomerBankModel bank : customer.getBanks()) {
			if (StringUtils.equals(importModel.getBankBLZ(), bank.getBLZ())
					&& StringUtils.equals(importModel.getBankAccount(), bank.getAccount())) {
				return bank;
			}
		}
		// Needs at least one customer bank; with none, next() throws NoSuchElementException.
		return customer.getBanks().iterator().next();
	}
	
	/**
	 * Builds one invoice procedure with one position per issue line, each priced by the single
	 * matching price of the issue product.
	 */
	private void createIssueOrder() throws OrdersBlockedException {
		// get issue product
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(ISSUE_STOCK_NO);
		// Takes layout, numbering and style from the subscribeable's ressort, whereas the
		// subscription invoices use the ressort with the fixed ID 40.
		RessortModel ressort = subscribeable.getRessort();

		// create new invoice procedure
		ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
		// copy layout information
		procedure.setPerson(customer.getDefaultPerson());
		procedure.setRessort(ressort);
		// Order and serial numbers are taken from the ressort's sequences while the procedure is
		// filled.
		procedure.setOrderNumber(ressort.getOrderSequence().getNext());
		procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
		procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
		procedure.setUserName(Application.getUser().getLoginName());
		procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, customer.getLocale()));
		procedure.setAddress(customer.getMainAddress());
		procedure.setPaymentType(importModel.getPaymentType());
		
		// set direct debit bank information
		if (importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT)) {
			CustomerBankModel bank = getImportedBank();
			procedure.setCustomerBank(bank);
			procedure.setBank(subscribeable.getDirectDebitBank());
		}
		
		// Saved before any position is added, so when there is no single price the invoice stays
		// without positions.
		procedure.save();
		
		PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
		Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer.getCurrency());
		PriceModel price = null;
		// Zero or several matching prices leave price null and skip every issue line.
		if (prices.size() == 1) {
			price = prices.iterator().next();
		}
		if (price != null) {
			for (IssueImportModel issue : importModel.getIssueDetails()) {
				PositionModel position = procedure.createPosition();
				position.setData(price);
				Integer quantity = new Integer(1);
				// Quantity text that is missing or not an integer, e.g. "two", falls back to 1;
				// "3" gives 3.
				try {
					quantity = new Integer(issue.getQuantity());
				}
				catch (NumberFormatException e) {
					// ignore, quantity is 1
				}
				position.setQuantity(quantity);
				position.setDescription("Ausgabe: " + issue.getIssue());
				position.save();
			}
		}

		Application.getMainFrame().show(procedure);
	}

	/**
	 * Creates an online subscription marked as already first delivered and invoiced, then its
	 * first invoice under the ressort with ID 40, with one position at the subscription price.
	 */
	private void createOnlineSubscription() {
		// get product
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(STOCK_NO_ONLINE_ABO);

		// create subscription
		SubscriptionModel subscription;
		try {
			subscription = customer.createSubscription();
		} catch (OrdersBlockedException exc) {
			log.fatal("error processing order", exc);
			DialogFactory.showExceptionDialog(exc);
			return;
		}
		subscription.setSubscribeable(subscribeable);
		subscription.setPerson(customer.getDefaultPerson());
		subscription.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
		subscription.setPaymentType(importModel.getPaymentType());
		if (importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT)) {
			subscription.setPaymentType(PaymentType.DIRECTDEBIT);
			subscription.setBank(getImportedBank());
		}
		// Exactly one matching price is required; otherwise IllegalArgumentException is thrown
		// before the subscription is saved.
		PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
		Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer.getCurrency());
		PriceModel price = null;
		if (prices.size() == 1) {
			price = prices.iterator().next();
		}
		if (price == null) {
			throw new IllegalArgumentException("no matching price found");
		}
		subscription.setPrice(prices.iterator().next());
		// Counter starts one below the deliveries per invoice, e.g. 4 gives 3, and is set together
		// with the flags for first delivery and first invoice.
		subscription.setDeliverCountUntilNextInvoice(subscribeable.getDeliveriesPerInvoice() - 1);
		subscription.setRecievedFirstDelivery(true);
		subscription.setRecievedFirstInvoice(true);
		
		// Saved before the invoice is built, so a block on createProcedure leaves the subscription
		// without its first invoice.
		subscription.save();
		
		// create first invoice according to customer settings
		RessortModel ressort = ModelHelper.getServices().getRessortService().getByID(new Long(40));
		ProcedureModel procedure = null;
		try {
			procedure = customer.createProcedure(ProcedureState.INVOICE);
		} catch (OrdersBlockedException exc) {
			log.fatal("error processing order", exc);
			DialogFactory.showExceptionDialog(exc);
			return;
		}
		// copy layout information
		procedure.setPerson(customer.getDefaultPerson());
		procedure.setRessort(ressort);
		procedure.setOrderNumber(ressort.getOrderSequence().getNext());
		procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
		procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
		procedure.setUserName(Application.getUser().getLoginName());
		procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, customer.getLocale()));
		procedure.setAddress(customer.getMainAddress());
		procedure.setPaymentType(importModel.getPaymentType());
		// add bank information
		if (importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT)) {
			CustomerBankModel bank = getImportedBank();
			procedure.setCustomerBank(bank);
			procedure.setBank(subscribeable.getDirectDebitBank());
		}
		
		procedure.save();
		
		PositionModel position = procedure.createPosition();
		position.setData(price);
		position.save();

		Application.getMainFrame().show(procedure);
	}
	
	/**
	 * Creates a print, mini or sponsor subscription, or updates one when the import asks for a
	 * change; only new subscriptions get a first invoice.
	 */
	private void createSubscription() {

		ProductModel product;
		// Sponsor values of 100 or more use the gift product and lower ones the sponsor product:
		// foerder60 gives the sponsor product, while a free amount of 150 gives the gift product.
		// Basic and mini orders both use the basic product, and mini adds a mini price further
		// down.
		if (importModel.isSponsor()) {
			if (importModel.getSponsorValue() >= 100) {
				product = ModelHelper.getServices().getProductService().getProductForStockNo(STOCK_NO_GIFT_ABO);
			}
			else {
				product = ModelHelper.getServices().getProductService().getProductForStockNo(STOCK_NO_SPONSOR_ABO);
			}
		}
		else {
			product = ModelHelper.getServices().getProductService().getProductForStockNo(STOCK_NO_ABO);
		}
		
		// check for existing subscription if update was chosen
		SubscriptionModel  subscription = null;
		// Any subscription whose price's product has one of the five subscription stock numbers
		// counts; when several do, the last one in iteration order is updated.
		if (importModel.isUpdate()) {
			for (SubscriptionModel m : customer.getSubscriptions()) {
				String stockNo = m.getPrice().getProduct().getStockNo();
				if (STOCK_NO_ABO.equals(stockNo) || STOCK_NO_ONLINE_ABO.equals(stockNo) ||
						STOCK_NO_MINI_ABO.equals(stockNo) || 
						STOCK_NO_GIFT_ABO.equals(stockNo) ||
						STOCK_NO_SPONSOR_ABO.equals(stockNo)) {
					subscription = m;
				}
			}
		}
		
		// not updating existing or not found existing --> create new subscription
		if (subscription == null) {
			try {
				subscription = customer.createSubscription();
			} catch (OrdersBlockedException exc) {
				log.fatal("error processing order", exc);
				DialogFactory.showExceptionDialog(exc);
				return;
			}
			subscription.setSubscribeable(subscribeable);
			subscription.setPerson(customer.getDefaultPerson());
			subscription.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
			subscription.setDeliverCountUntilNextInvoice(subscribeable.getDeliveriesPerInvoice() - 1);
			subscription.setRecievedFirstDelivery(true);
			subscription.setRecievedFirstInvoice(true);
		}
		// Payment type and bank are replaced on new and updated subscriptions alike.
		subscription.setPaymentType(importModel.getPaymentType());
		if (importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT)) {
			subscription.setBank(getImportedBank());
		}
		PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
		Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer.getCurrency());
		log.info("found " + prices.size() + " prices");
		PriceModel price = null;

		// Sponsor orders look for a price equal to the sponsor value and keep the last match.
		if (importModel.isSponsor()) {
			for (PriceModel p : prices) {
				if (p.getPrice() == importModel.getSponsorValue()) {
					price = p;
					log.info("found matching price ID: " + price.getID());
				}
			}
			// no matching price found --> copy first price and set value
			if (price == null) {
				log.info("creating price for " + importModel.getSponsorValue());
				// With no matching prices at all, next() throws NoSuchElementException; otherwise
				// the copy carries the sponsor value and is saved as its own price.
				PriceModel p = prices.iterator().next();
				price = p.replicate();
				price.setPrice(importModel.getSponsorValue());
				price.save();
			}
		}
		else if (prices.size() == 1) {
			price = prices.iterator().next();
		}
		if (price == null) {
			log.error("no matching price found");
			throw new IllegalArgumentException("no matching price found");
		}
		
		subscription.setPrice(price);

		// enable mini price
		PriceModel miniPrice = null;
		// Mini flag, mini price and the mini delivery counter are set only when exactly one mini
		// price matches; a mini deliver count of 2 sets the counter to 1. Otherwise the
		// subscription is saved with the main price only.
		if (importModel.isMini()) {
			ProductModel miniProduct = ModelHelper.getServices().getProductService().getProductForStockNo(STOCK_NO_MINI_ABO);
			Collection<PriceModel> miniPrices = strategy.getMatchingPrices(miniProduct, customer, customer.getCurrency());
			miniPrice = null;
			if (miniPrices.size() == 1) {
				miniPrice = miniPrices.iterator().next();
				subscription.setMini(true);
				subscription.setMiniPrice(miniPrice);
				subscription.setDeliverCountUntilNextInvoice(subscribeable.getMiniDeliverCount() - 1);
			}
		}
		subscription.save();

		// Updates end after saving, and no invoice is created.
		if (!importModel.isUpdate()) {
			// create first invoice according to customer settings
			RessortModel ressort = ModelHelper.getServices().getRessortService().getByID(new Long(40));
			ProcedureModel procedure;
			try {
				procedure = customer.createProcedure(ProcedureState.INVOICE);
			} catch (OrdersBlockedException exc) {
				log.fatal("error processing order", exc);
				DialogFactory.showExceptionDialog(exc);
				return;
			}
			// copy layout information
			procedure.setPerson(customer.getDefaultPerson());
			procedure.setRessort(ressort);
			procedure.setOrderNumber(ressort.getOrderSequence().getNext());
			procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
			procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
			procedure.setUserName(Application.getUser().getLoginName());
			procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, customer.getLocale()));
			procedure.setAddress(customer.getMainAddress());
			procedure.setPaymentType(importModel.getPaymentType());
			if (importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT)) {
				CustomerBankModel bank = getImportedBank();
				procedure.setCustomerBank(bank);
				procedure.setBank(subscribeable.getDirectDebitBank());
			}
			
			procedure.save();
			
			PositionModel position = procedure.createPosition();
			// The first invoice position uses the mini price when one was applied, else the main
			// price.
			if (importModel.isMini() && miniPrice != null) {
				position.setData(miniPrice);
			}
			else {
				position.setData(price);
			}
			position.save();
	
			Application.getMainFrame().show(procedure);
		}
	}

}
