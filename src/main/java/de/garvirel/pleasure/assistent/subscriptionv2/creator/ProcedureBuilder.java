/*
 * Builds one procedure (an invoice, confirmation or delivery, depending on the state) from a set
 * of subscriptions for the same customer. The constructor does all the work in a fixed order. It
 * reads the customer, payment and price data from the first subscription. For DELIVER it swaps in
 * the external delivery recipient; otherwise it finds or creates a SEPA mandate for direct debit.
 * It then resolves the address and picks the own bank before createProcedure, because
 * createProcedure copies all of these fields. Positions are added after that, then the
 * post-processors run. Every created model is collected in the builder's Transaction, which the
 * caller reads through getTransaction.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionRunConfigurationModel;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionSet;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.logic.ProcessingException;
import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SEPAMandateModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.service.label.AddressLabelService;
import de.garvirel.pleasure.exception.OrdersBlockedException;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.Currency;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Build an Procdure Object from the given SubscriptionSet
 */
public class ProcedureBuilder {
	
	
	/**
	 * Static, so it is fetched once from ModelHelper when the class loads; it is used only to
	 * label the external delivery recipient in createPosition.
	 */
	private static AddressLabelService _labelService = ModelHelper.getServices().getAddressLabelService();
	
	private CustomerModel customer;
	private PersonModel person;
	private CustomerBankModel bank;
	private String orderNo;
	private Currency currency;
	private RessortModel ressort;
	private PaymentType paymentType;
	private BankModel ownBank;
	private AddressModel address;
	
	private CustomerModel externalDeliveryCustomer;
	private PersonModel externalDeliveryPerson;
	
	/**
	 * Set only outside DELIVER and only for direct debit with a customer bank; a non-null value
	 * makes createProcedure copy the mandate date, token and recurring type onto the procedure.
	 */
	private SEPAMandateModel sepaMandate;
	
	private SubscriptionRunConfigurationModel configuration;
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Collects the procedure, its positions and addons, and each post-processor's transaction;
	 * destroy clears it and sets it to null.
	 */
	private Transaction transaction = new Transaction();
	
	private ProcedureModel procedure;
	/**
	 * Create a Builder for the given state and customer and prepare,
	 * creation of the procedure and the positions
	 * @param subscriptionSet
	 * @param cfg
	 * @param state
	 * @throws ProcessingException
	 */
	public ProcedureBuilder(SubscriptionSet subscriptionSet, SubscriptionRunConfigurationModel cfg, ProcedureState state) throws ProcessingException {
		this.configuration = cfg;
		// Only the first subscription supplies customer, ressort, person, payment type, bank,
		// order number and currency, so the set is expected to be non-empty and to agree on these
		// values.
		SubscriptionModel subs = subscriptionSet.iterator().next();
		this.customer = subs.getCustomer();
		this.ressort = subs.getSubscribeable().getRessort();
		this.person = subs.getPerson();
		this.paymentType = subs.getPaymentType();
		this.bank = subs.getBank();
		this.orderNo = subs.getOrderNumber();
		this.currency = subs.getPrice().getCurrency();
		
		this.externalDeliveryCustomer = subs.getExternalDeliveryCustomer(); 
		this.externalDeliveryPerson = subs.getExternalDeliveryPerson();
		
		// For DELIVER the external recipient replaces customer and person, so the address lookup,
		// the procedure owner and the person on the procedure all refer to the recipient; the
		// mandate logic is skipped.
		if (state.equals(ProcedureState.DELIVER) ) {
			if(this.externalDeliveryCustomer != null) {
				this.customer = externalDeliveryCustomer;
				this.person = externalDeliveryPerson;
			}
		} else {
		
			if (bank != null && PaymentType.DIRECTDEBIT.equals(this.paymentType) ) {
				for (SEPAMandateModel mandate : bank.getSepaMandates()) {
					// Mandates are matched by the ressort's corporation; if several match, the
					// last one in iteration order is kept.
					if (mandate.getCorporation().equals(this.ressort.getCorporation())) {
						sepaMandate = mandate;
					}
				}
				
				//sepa mandat erstellen falls es nicht vorhanden ist.
				if (sepaMandate == null) { // es existiert noch keines
					// A new mandate takes its ID from the customer of the oldest subscription; the
					// bank is saved at once, outside this builder's transaction.
					SubscriptionModel subscription = subscriptionSet.getOldest();
					sepaMandate = new SEPAMandateModel();
					sepaMandate.setCorporation(this.ressort.getCorporation());
					sepaMandate.setToken(SEPAUtil.createMandateID(subscription.getCustomer()));
					bank.getSepaMandates().add(sepaMandate);
					bank.save();
				}
			}
		}
		
		// Uses the customer and person as possibly replaced above, so a delivery goes to the
		// recipient's address for that state.
		AddressLookup addLookup = new AddressLookup(this.customer, this.person);
		this.address = addLookup.getAddress(state);

		if (this.address == null) {
			ProcessingException exc = new ProcessingException(this.customer);
			exc.setInfoMessage("Keine Adresse vorhanden für "+state.getName());
			log.warn("no matching address found for customer: "+this.customer.getID());
			throw exc;
		}
		
		// For any payment type other than DIRECTDEBIT or INVOICE, ownBank stays null and the
		// procedure gets a null bank.
		if (this.paymentType.equals(PaymentType.DIRECTDEBIT)) {
			this.ownBank = this.configuration.getSubscribeable().getDirectDebitBank();
		} 
		
		else if (this.paymentType.equals(PaymentType.INVOICE)) {
			if (this.address == null) {
				this.ownBank = this.configuration.getSubscribeable().getInvoiceBank();
			} else {
				// The invoice bank is chosen per country of the resolved address.
				this.ownBank = this.configuration.getSubscribeable().getInvoiceBankForCountry(this.address.getCountry());
			}
		}
		
		// An OrdersBlockedException from customer.createProcedure becomes a ProcessingException
		// for this customer, so callers handle a single exception type.
		try {
			createProcedure(state);
		} catch(OrdersBlockedException exc) {
			ProcessingException exc2 = new ProcessingException(this.customer);
			exc2.setInfoMessage("Aufträge gesperrt");
			log.warn("orders blocked for customer: "+this.customer.getID());
			throw exc2;
		}

		
		
		
		// Setzen der Procedure Style nach der ersten Subscription
		// (alle müßen diesebe Ausgabe haben
		Iterator<SubscriptionModel> i = subscriptionSet.iterator();
		// The style comes from the first subscription's ressort and the procedure customer's
		// locale, and only for INVOICE, CONFIRM and DELIVER; other states keep whatever
		// createProcedure produced.
		if (i.hasNext()) {
		    SubscriptionModel subscriptionModel = i.next();
			if (state.equals(ProcedureState.INVOICE) 
				|| state.equals(ProcedureState.CONFIRM)
				|| state.equals(ProcedureState.DELIVER)) {
				procedure.setStyle(subscriptionModel.getSubscribeable().getRessort().getStyleForState(state, procedure.getCustomer().getLocale()));
			}
			
		}

		// Must follow createProcedure, because createPosition adds to this.procedure; the
		// positions follow the set's iteration order.
		for (SubscriptionModel model : subscriptionSet) {
			createPosition(model);
		}
		
		// Runs last, so the post-processors see the procedure with all its positions.
		postProcess();

	}
	
	
	/**
	 * Return the Transaction instance
	 * @return
	 */
	public Transaction getTransaction() {
		return this.transaction;
	}
	
	/**
	 * Destrroy all member attributes of this object
	 */
	public void destroy() {
		this.customer = null;
		this.person = null;
		this.bank = null;
		this.orderNo = null;
		this.currency = null;
		this.ressort = null;
		this.ownBank = null;
		this.configuration = null;
		this.log = null;
		this.transaction.clear();
		this.transaction = null;
		
	}
	
	/**
	 * Return the customer model
	 * 
	 * @return
	 */
	public CustomerModel getCustomer() {
		return this.customer;
	}
	
	/**
	 * Return the address for the customer
	 * @return
	 */
	public AddressModel getAddress() {
		return this.address;
	}
	
	/**
	 * Return the person
	 * @return
	 */
	public PersonModel getPerson() {
		return this.person;
	}
	
	/**
	 * Return the procedure
	 * @return
	 */
	public ProcedureModel getModel() {
		return this.procedure;
	}
	
	/**
	 * Create the procedure for the given state
	 * 
	 * @param state
	 * @throws OrdersBlockedException
	 */
	private ProcedureModel createProcedure(ProcedureState state) throws OrdersBlockedException {
		
		// Creates the procedure through the customer, which may throw OrdersBlockedException. A
		// DELIVER procedure draws a serial number from the ressort only when the configuration
		// treats deliveries as procedures; otherwise it is marked proforma and draws none. Every
		// other state always draws the next serial number for its state. INVOICE procedures take
		// the configured invoice date; all others take the current time.
		this.procedure = this.customer.createProcedure(state);
		this.procedure.setRessort(this.ressort);
		this.procedure.setOrderNumber(this.orderNo);
		this.procedure.setUserName(Application.getUser().getLoginName());
		
		if (externalDeliveryCustomer != null) {
			// The stats customer ID records the external recipient in every state, including
			// invoices addressed to the paying customer.
			this.procedure.setStatsCustomerID(externalDeliveryCustomer.getID());
		}
		
		if (state.equals(ProcedureState.DELIVER) ) {
			if (configuration.isDeliveryAsProcedure()) {
				this.procedure.setSerialNumber(this.ressort.getNextSerialNumberFor(this.procedure.getState()));
			} else {
				this.procedure.setProforma(true);
			}
		} else {
		    	this.procedure.setSerialNumber(this.ressort.getNextSerialNumberFor(this.procedure.getState()));
		}
		
		if (state.equals(ProcedureState.INVOICE)) {
			this.procedure.setDate(this.configuration.getInvoiceDate());
		} else {
			this.procedure.setDate(new Date());
		}
		
		this.procedure.setCurrency(this.currency);
		this.procedure.setPaymentType(this.paymentType);
		this.procedure.setLocked(false);
		this.procedure.setPerson(this.person);
		this.procedure.setCustomerBank(this.bank);
		this.procedure.setBank(this.ownBank);
		this.procedure.setAddress(this.address);

		// All fields are set while the procedure is unlocked, and it is locked again before it is
		// added to the transaction.
		this.procedure.setLocked(true);
		
		if (sepaMandate != null) {
			this.procedure.setSepaMandateDate(sepaMandate.getCreated());
			this.procedure.setSepaMandateID(sepaMandate.getToken());
			// The recurring mandate type is stored whenever a mandate was found or created, which
			// happens only for direct debit outside DELIVER.
			this.procedure.setSepaMandateType(SEPAUtil.TYPE_RECURRING);
		}
		
		transaction.add(procedure);
		
		return this.procedure;
	}
	
	
	/**
	 * Create the Position for the given Subscription
	 * make sure, the subscription has a price ;-)
	 * 
	 * @param subscription
	 */
	private void createPosition(SubscriptionModel subscription) {
		
		// The price comes from the mini price when the subscription is mini and has one; otherwise
		// the regular price is used, and an alternative price overrides both the price and the
		// home price. The description joins up to four parts with newlines, and the delimiter
		// becomes "\n" only after a part was appended. For example, position text "A", no
		// subscription text and invoice info "B" give "A\nB". If only "B" is present, the result
		// is "B".
		PositionModel position = this.procedure.createPosition();
		
		//fetch price
		if (subscription.isMini() && subscription.getMiniPrice() != null) {
			PriceModel price = subscription.getMiniPrice();
			position.setData(price);
		} else {
			PriceModel price = subscription.getPrice();
			position.setData(price); // nimmne Kopie
			
			//set alternative Price (and homeprice
			if (subscription.getAlternativePrice() != null) {
				position.setPrice(subscription.getAlternativePrice());
				position.setHomePrice(subscription.getAlternativePrice());
			}
		}

		
		// The quantity is set only on this position; a shipping position created below gets none.
		position.setQuantity(subscription.getQuantity());
		this.procedure.getItems().add(position);
		
		// workout the description 
		String delimiter = "";
		NullSaveStringBuffer descr = new NullSaveStringBuffer();
		if (position.getDescription() != null) {
			descr.append(delimiter);
			descr.append(position.getDescription());
			delimiter = "\n";
		}
		
		if (subscription.getDescription() != null) {
			descr.append(delimiter);
			descr.append(subscription.getDescription());
			delimiter = "\n";
		}
		
		// Deliveries always append the run's deliver info; the external-recipient line is added
		// only to non-delivery procedures.
		if (this.procedure.getState().equals(ProcedureState.DELIVER)) {
			descr.append(delimiter);
			descr.append(this.configuration.getRunModel().getDeliverInfo());
			
		} else {
			// this is an Invoice or mini
			
			if (subscription.isMini() && configuration.getRunModel().getInvoiceMiniInfo() != null) {
				// Mini
				
				descr.append(delimiter);
				descr.append(configuration.getRunModel().getInvoiceMiniInfo());
				delimiter = "\n";
			} else  if (!subscription.hasRecievedFirstInvoice() && configuration.getRunModel().getInvoiceNewInfo() != null) {
				// new subscription or new subscriptin Procedure
			
					descr.append(delimiter);
					
					descr.append(configuration.getRunModel().getInvoiceNewInfo());
					delimiter = "\n";
				
				
			} else if (configuration.getRunModel().getInvoiceInfo() != null) {
				
				// regular invoice
				descr.append(delimiter);
				descr.append(configuration.getRunModel().getInvoiceInfo());
				delimiter = "\n";
			}
			
			
			// Appends "für " and the recipient's delivery address label, or the recipient's name
			// when no delivery address exists.
			if (this.externalDeliveryCustomer != null) {
				descr.append(delimiter);
				descr.append("für ");
				AddressLookup addLookup = new AddressLookup(this.externalDeliveryCustomer, this.externalDeliveryPerson);
				AddressModel address = addLookup.getAddress(ProcedureState.DELIVER);
				
				if (address != null) {
					String label = _labelService.createLabel(address, this.externalDeliveryPerson);
					descr.append(label);
				} else {
					descr.append(this.externalDeliveryCustomer.getName());
				}
				
			}
		}
		
		
		String description =descr.toString(); 
		// A blank result leaves the position's description as setData left it; otherwise the
		// joined text replaces it, trimmed.
		if (StringUtils.isNotBlank(description)) {
			position.setDescription(description.trim());
		}
		
		
		if (StringUtils.isNotBlank(configuration.getRunModel().getStatsGroup())) {
			position.setStatsGroup(this.configuration.getRunModel().getStatsGroup());
		}

		if (StringUtils.isNotBlank(configuration.getRunModel().getStatsSubGroup())) {
			position.setStatsSubGroup(this.configuration.getRunModel().getStatsSubGroup());
		}
		
		// Only a positive discount creates a "Rabatt" addon; zero or a negative value adds none.
		if (subscription.getDiscount() > 0.0) {
			PositionAddonModel addon = position.createAddon();
			addon.setName("Rabatt");
			addon.setIsDiscount(true);
			addon.setValue(subscription.getDiscount());
			position.getAddons().add(addon);
		}
		
		transaction.add(position);
		// The addon collection is added even when it is empty.
		transaction.add(position.getAddons());
		
		// Shipping becomes a separate position priced from the shipping price, with the same stats
		// groups but no description, quantity or discount.
		if (subscription.getShippingPrice() != null) {
			PositionModel shippingPosition = this.procedure.createPosition();
			shippingPosition.setData(subscription.getShippingPrice());
			this.procedure.getItems().add(shippingPosition);
			
			if (StringUtils.isNotBlank(configuration.getRunModel().getStatsGroup())) {
				shippingPosition.setStatsGroup(this.configuration.getRunModel().getStatsGroup());
			}

			if (StringUtils.isNotBlank(configuration.getRunModel().getStatsSubGroup())) {
				shippingPosition.setStatsSubGroup(this.configuration.getRunModel().getStatsSubGroup());
			}
			
			transaction.add(shippingPosition);
		}
		
	}
	
	
	//postprozessing in registrierten prozessoren
	private void postProcess() {
		// Each post-processor receives the finished procedure and the SEPA submission date, and
		// its returned transaction is merged into this one.
		for (ProcedurePostProcessor prc : configuration.getPostProcessors()) {
			Transaction t = prc.process(this.procedure, configuration.getSepaSubmissionDate());
			this.transaction.add(t);
		}
	}
}
