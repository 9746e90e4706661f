/*
 * Applies a parsed order mail to a customer. run() either merges into the customer chosen in the
 * action model or creates a new one through CustomerCreator, then reloads that customer by ID. It
 * adds up to two notes, shows the customer in the main window and then adds a bank record unless
 * an equal one already exists. The customer field set by run() is the shared state the private
 * helpers work on, so they depend on run()'s earlier steps. The constructor loads the product
 * service and the subscribeable with ID 110 on the constructing thread, before run() is executed.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.emailimport;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.service.BLZModel;
import de.garvirel.pleasure.backend.service.BLZService;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.pleasure.mainwindow.MainFrame;
import de.garvirel.pleasure.plugin.impl.CustomerCreator;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ImportRunner implements Runnable {
	
	private static final Log log = LogFactory.getLog(ImportRunner.class);

	private static final Long SUBSCRIBEABLE_ID = new Long(110);
	
	
	private MailTextImportModel importModel;
	private ImportActionModel actionModel;
	/**
	 * Set in run() and read by createPaymentInfos and createSubscription; null until run() has
	 * resolved the customer.
	 */
	private CustomerModel customer;
	private ProductService service;
	private final SubscribeableModel subscribeable;
	
	public ImportRunner(ImportActionModel action, MailTextImportModel importModel) {
		this.importModel = importModel;
		this.actionModel = action;
		service = ModelHelper.getServices().getProductService();
		
		// Looked up once per runner; createSubscription reads its ressort's order sequence.
		subscribeable = ModelHelper.getServices().getSubscribeableService().getByID(SUBSCRIBEABLE_ID);
	}
	
	public void run() {
		MainFrame mainFrame = Application.getMainFrame();

		Long id;
		
		// import into an existing customer
		if (actionModel.getType() == ImportActionModel.TYPE_MERGE) {
			// Merge reuses the ID of the customer picked in the dialog, so no new customer is
			// created.
			id = actionModel.getMiniCustomer().getID();
		}
		else {
			CustomerCreator creator = new CustomerCreator(importModel);
			if (importModel.getSource() !=null) {
				creator.setSource(importModel.getSource());
			}
			else {
				// Fallback source when the mail contained no source line.
				creator.setSource("keine Angabe");
			}
			id = creator.getCustomer().getID();
		}
		// Both branches reload the full customer by ID so the remaining steps work on the same
		// model type.
		customer = ModelHelper.getCustomer(id);
		
		//bemerkung erstellen
		if (StringUtils.isNotBlank(importModel.getNote1())) {
			NoteModel note = customer.createNote();
			note.setBody(importModel.getNote1());
			note.save();
		}

		//bemerkung erstellen
		if (StringUtils.isNotBlank(importModel.getNote2())) {
			NoteModel note = customer.createNote();
			note.setBody(importModel.getNote2());
			note.save();
		}
		
		// The customer is shown before its bank record is added.
		mainFrame.setModel(customer);
		createPaymentInfos();
	}
	
	
	private void createPaymentInfos() {
		// Bank handling runs only if the mail gave a bank code or an IBAN.
		if (importModel.getBankBLZ() != null || importModel.getBankIBAN() != null) {
			// An existing bank counts as equal only when both bank code (null-safe) and account
			// number match; for an IBAN-only mail the account is null, so the check never matches
			// and a new record is created.
			for (CustomerBankModel bank : customer.getBanks()) {
				if (StringUtils.equals(importModel.getBankBLZ(), bank.getBLZ())) {
					if (importModel.getBankAccount() != null && importModel.getBankAccount().equals(bank.getAccount())) {
						return;
					}
				}
			}
			
			CustomerBankModel bank = customer.createBank();
			bank.setBLZ(importModel.getBankBLZ());
			bank.setAccount(importModel.getBankAccount());
			bank.setBIC(importModel.getBankBIC());
			// Without an IBAN the IBAN is computed from account and bank code; with one, account
			// and bank code are taken from the IBAN and replace the parsed values.
			if (importModel.getBankIBAN() == null) {
				String iban = BankUtil.calculateIBAN(importModel.getBankAccount(), importModel.getBankBLZ());
				bank.setIBAN(iban);
			}
			else {
				bank.setIBAN(importModel.getBankIBAN());
				bank.setAccount(BankUtil.getAccountFromIBAN(importModel.getBankIBAN()));
				bank.setBLZ(BankUtil.getBLZFromIBAN(importModel.getBankIBAN()));
			}
			
			BLZService blzService = ModelHelper.getServices().getBLZService();
			// Looks up the bank code as it stands after the IBAN derivation above.
			Collection<BLZModel> blzModels = blzService.getByBLZ(bank.getBLZ());
			// Only an unambiguous register match fills an empty BIC and the bank name; otherwise
			// the bank name comes from the mail.
			if (blzModels.size() == 1) {
				BLZModel blzModel = blzModels.iterator().next();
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
	 * Creates a subscription for the product found by stock number; it returns early when no
	 * product matches or the customer's orders are blocked.
	 */
	private void createSubscription() {
		String stockNo = "";
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
		if (product == null) {
			log.error("no matching product found for " + stockNo);
			return;
		}
		
		log.error("found product "+product.getID()+" for " + stockNo);
		
		
		SubscriptionModel subscription = null;
		try {
			subscription = customer.createSubscription();
		} catch (OrdersBlockedException e) {
			log.error("orders blocked", e);
			return;
		}
		subscription.setSubscribeable(subscribeable);
		subscription.setPerson(customer.getDefaultPerson());
		// The order number is drawn from the order sequence of the subscribeable's ressort.
		subscription.setOrderNumber(subscribeable.getRessort().getOrderSequence().getNext());
		subscription.setPaymentType(importModel.getPaymentType());
		if (importModel.getPaymentType().equals(PaymentType.DIRECTDEBIT)) {
			// Direct debit uses the first of the customer's banks, so a bank record must exist, as
			// createPaymentInfos provides.
			subscription.setBank(customer.getBanks().iterator().next());
		}
		
		PriceSelectionStrategy strategy = service.getPriceSelectionStrategy();
		Collection<PriceModel> prices = strategy.getMatchingPrices(product, customer, customer.getCurrency());	
		log.info("found " + prices.size() + " prices");
		PriceModel price = null;
		
		subscription.save();
		
		
	}

	
	
}
