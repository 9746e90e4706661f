/*
 * Applies one imported order (OrderImportModel) to a customer. run picks the merged existing
 * customer or creates a new one, adds the note, shows the customer, stores the imported bank
 * details, and then books either a single-issue invoice or a subscription. The customer field is
 * set by run and read by every helper, so the helpers must run after it. Products are found by
 * stock number and prices through the product service's price selection strategy. The
 * subscribeable loaded in the constructor supplies the ressort and its numbering sequences.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.abo.subscription;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ImportRunner implements Runnable {
	
	private static final Log log = LogFactory.getLog(ImportRunner.class);
	/**
	 * ID of the subscribeable loaded in the constructor; its ressort and order sequence serve both
	 * order kinds, its direct debit bank only issue orders.
	 */
	private static final Long SUBSCRIBEABLE_ID = new Long(110L);
	private static final String ISSUE_STOCK_NO = "oyaeinzel";			// stock number of the product for single issues
	/**
	 * Maps import type to product stock number; static but filled in every constructor call, where
	 * repeated puts overwrite the same entries.
	 */
	private static final HashMap<String, String> stockNoMap = new HashMap<String, String>();
	private OrderImportModel importModel;
	private ImportActionModel actionModel;
	private CustomerModel customer;
	private ProductService service;
	private final SubscribeableModel subscribeable;
	
	public ImportRunner(ImportActionModel action, OrderImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
		this.service = ModelHelper.getServices().getProductService();
		this.subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(SUBSCRIBEABLE_ID);
		stockNoMap.put(OrderImportModel.TYPE_STANDARD, "oyastandard");
		stockNoMap.put(OrderImportModel.TYPE_MINI, "oyamini");
		stockNoMap.put(OrderImportModel.TYPE_LOW_INCOME, "oyagering");
		stockNoMap.put(OrderImportModel.TYPE_FOERDER, "oyaförder");
		stockNoMap.put(OrderImportModel.TYPE_SPONSOR, "oyaschenk");
	}
	
	public void run() {
		MainFrame mainFrame = Application.getMainFrame();
		Long id;
		// use the selected existing customer, otherwise create a new one
		if (this.actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			id = this.actionModel.getMiniCustomer().getID();
		} else {
			CustomerCreator creator = new CustomerCreator(importModel);
			creator.setSource("Internet");
			id = creator.getCustomer().getID();
		}
		// Both branches end with an ID, and the customer is loaded through ModelHelper from it.
		this.customer = ModelHelper.getCustomer(id);
		// insert note
		if (StringUtils.isNotBlank(this.importModel.getNote())) {
			NoteModel note = this.customer.createNote();
			note.setBody(this.importModel.getNote());
			note.save();
		}
		mainFrame.setModel(this.customer);
		createPaymentInfos();
		try {		
			// Any issue detail turns the import into an invoice for single issues; only an empty
			// list yields a subscription.
			if (this.importModel.getIssueDetails().size() > 0) {
				createIssueOrder();
			} else {
				createSubscription();
			}
		} catch (OrdersBlockedException exc) {
			log.fatal("error processing order", exc);
			DialogFactory.showExceptionDialog(exc);
		}
	}

	private void createPaymentInfos() {
		// Nothing is stored unless both IBAN and BIC were imported.
		if (this.importModel.getBankIBAN() != null && this.importModel.getBankBIC() != null) {
			// first check if payment info already exist
			for (CustomerBankModel bank : this.customer.getBanks()) {
				// A bank with the same BIC and IBAN means the data is already there, so no
				// duplicate bank is created.
				if (this.importModel.getBankBIC().equals(bank.getBIC())) {
					if (this.importModel.getBankIBAN() != null && this.importModel.getBankIBAN().equals(bank.getIBAN()))
						return; // nothing to be done for this customer
				}
			}
			// get BLZ and account from IBAN
			String account = BankUtil.getAccountFromIBAN(this.importModel.getBankIBAN());
			String blz = BankUtil.getBLZFromIBAN(this.importModel.getBankIBAN());
			CustomerBankModel bank = this.customer.createBank();
			bank.setBLZ(blz);
			bank.setAccount(account);
			bank.setBIC(this.importModel.getBankBIC());
			bank.setIBAN(this.importModel.getBankIBAN());
			BLZService blzService = ModelHelper.getServices().getBLZService();
			Collection<BLZModel> blzModels = blzService.getByBLZ(blz);
			// Exactly one bank directory hit supplies the name, and the BIC only if it is blank;
			// zero or several hits fall back to the imported bank name.
			if (blzModels.size() == 1) {
				BLZModel blzModel = blzModels.iterator().next();
				if (StringUtils.isBlank(bank.getBIC()))
					bank.setBIC(blzModel.getBic());
				bank.setName(blzModel.getName());
			} else {
				bank.setName(this.importModel.getBankName());
			}
			bank.save();
		}
	}

	/**
	 * The customer bank with the imported BIC and IBAN, else the first customer bank.
	 */
	private CustomerBankModel getImportedBank() {
		for (CustomerBankModel bank : this.customer.getBanks()) {
			if (StringUtils.equals(this.importModel.getBankBIC(), bank.getBIC())
					&& StringUtils.equals(this.importModel.getBankIBAN(), bank.getIBAN())) {
				return bank;
			}
		}
		// Callers first check that the customer has a bank, since next() on an empty collection
		// throws NoSuchElementException.
		return this.customer.getBanks().iterator().next();
	}
	
	private void createIssueOrder() throws OrdersBlockedException {		
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(ISSUE_STOCK_NO);
		RessortModel ressort = subscribeable.getRessort();
		// The procedure starts in invoice state; order and invoice numbers are drawn from the
		// ressort sequences, so each call advances both.
		ProcedureModel procedure = this.customer.createProcedure(ProcedureState.INVOICE);
		procedure.setPerson(this.customer.getDefaultPerson());
		procedure.setRessort(ressort);
		procedure.setOrderNumber(ressort.getOrderSequence().getNext());
		procedure.setSerialNumber(ressort.getInvoiceSequence().getNext());
		procedure.setPaymentDays(ModelHelper.getPreferences().getPaymentDays());
		procedure.setUserName(Application.getUser().getLoginName());
		procedure.setStyle(ressort.getStyleForState(ProcedureState.INVOICE, this.customer.getLocale()));
		procedure.setAddress(this.customer.getMainAddress());
		procedure.setPaymentType(this.importModel.getPaymentType());
		// assign bank
		if (this.importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT) && this.customer.getBanks().size() > 0) {
			CustomerBankModel bank = getImportedBank();
			procedure.setCustomerBank(bank);
			procedure.setSepaMandateType(SEPAUtil.TYPE_SINGLE);
			procedure.setSepaMandateID(SEPAUtil.createMandateID(this.customer));
			procedure.setSepaMandateDate(new Date());
			procedure.setBank(subscribeable.getDirectDebitBank());
		}
		procedure.save();
		PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
		Collection<PriceModel> prices = strategy.getMatchingPrices(product, this.customer, this.customer.getCurrency());
		PriceModel price = null;
		// Only a unique matching price is used; with none or several, the saved procedure gets no
		// positions.
		if (prices.size() == 1) {
			price = prices.iterator().next();
		}
		if (price != null) {
			Iterator<IssueImportModel> iterator = this.importModel.getIssueDetails().iterator();
			while (iterator.hasNext()) {
				IssueImportModel issue = iterator.next();
				PositionModel position = procedure.createPosition();
				position.setData(price);
				// Quantity falls back to 1 when the text is null or not an integer, e.g. "3" gives
				// 3 and "drei" gives 1.
				Integer quantity = new Integer(1);
				try {
					quantity = new Integer(issue.getQuantity());
				} catch (NumberFormatException exc) {			
				}
				position.setQuantity(quantity.intValue());
				position.setDescription("Ausgabe: " + issue.getIssue()); 
				position.save();
			}
		}
		Application.getMainFrame().show(procedure);		
	}
		
	private void createSubscription() {
		// Unknown import types and stock numbers without a product are only logged, leaving the
		// customer without an order.
		String stockNo = stockNoMap.get(this.importModel.getType());
		if (stockNo == null) {
			log.error("no matching stockNo found for type " + this.importModel.getType());
			return;
		}
		log.info("found stockNo " + stockNo + " found for type " + this.importModel.getType());
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
		if (product == null) {
			log.error("no matching product found for " + stockNo);			
			return;
		}
		else 
			log.error("found product " + product.getID() + " for " + stockNo);
		SubscriptionModel subscription = null;
		try {
			// Blocked orders end the method with a dialog instead of reaching run.
			subscription = this.customer.createSubscription();
		} catch (OrdersBlockedException exc) {
			log.error("orders blocked", exc);
			DialogFactory.showExceptionDialog(exc);
			return;
		}
		subscription.setSubscribeable(this.subscribeable);
		subscription.setPerson(customer.getDefaultPerson());
		subscription.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
		subscription.setPaymentType(this.importModel.getPaymentType());
		if (this.importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT) && customer.getBanks().size() > 0) {
			subscription.setBank(getImportedBank());
		}
		PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
		Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer.getCurrency());
		log.info("found " + prices.size() + " prices");
		PriceModel price = null;
		// Sponsor imports need a price equal to the sponsor value; if several match, the loop
		// keeps the last.
		if (OrderImportModel.TYPE_SPONSOR.equals(this.importModel.getType())) {
			for (PriceModel p : prices) {
				if (p.getPrice() == this.importModel.getSponsorValue()) {
					price = p;
					log.info("found matching price ID: " + price.getID());
				}
			}
			// create new price if required
			if (price == null) {
				log.info("creating price for " + this.importModel.getSponsorValue());
				// Without a match, the first matching price is copied with the sponsor value and
				// saved; this requires at least one matching price.
				PriceModel p = prices.iterator().next();
				price = p.replicate();
				price.setPrice(this.importModel.getSponsorValue());
				price.save();
			}
		} else {
			// Other types need exactly one matching price.
			if (prices.size() == 1)
				price = prices.iterator().next();
		}
		if (price == null) {
			log.error("no matching price found");
			// run does not catch this, so it propagates out of the runner.
			throw new IllegalArgumentException("no matching price found");
		}
		subscription.setPrice(price);
		if (OrderImportModel.TYPE_MINI.equals(this.importModel.getType())) {
			// The mini flag and mini price are set only when the strategy returns exactly one
			// price for the same product, customer and currency.
			Collection<PriceModel> miniPrices = strategy.getMatchingPrices(product, customer, customer.getCurrency());
			if (miniPrices.size() == 1) {
				PriceModel miniPrice = miniPrices.iterator().next();
				subscription.setMini(true);
				subscription.setMiniPrice(miniPrice);
			}				
		}
		subscription.save();		
	}
	
}
