/*
 * Tracks one customer subscription to a subscribeable product and drives its delivery and invoice
 * cycle through two counters. wasDelivered lowers deliverCountUntilNextInvoice, and once cancelled
 * also deliverCountUntilFinish. wasInvoiced raises the invoice counter by the deliveries one
 * invoice covers, and shallBeInvoiced reports a subscription as due when that counter reaches zero
 * or below. checkPreconditions ends a mini run after its first invoice period and marks cancelled
 * subscriptions finished when their finish counter runs out. History entries come from the log
 * methods, which save at once, or from createHistoryItem, which leaves saving to the caller.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionHistoryModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SubscriptionModelImpl extends AbstractCustSubModel
		implements
			SubscriptionModel,
			Comparable {

	private PersonModel person;
	private SubscribeableModel subscribeable;

	private String orderNumber;

	private PriceModel price;
	private PriceModel miniPrice;
	private PriceModel shippingPrice;

	private String description;
	/**
	 * Percentage discount: calculatePrice divides by 100 before subtracting it.
	 */
	private double discount = 0.0;

	private CustomerBankModel bank;

	/**
	 * Multiplies the home-currency price in calculatePrice.
	 */
	private int quantity = 1;

	private PaymentType paymentType = PaymentType.INVOICE;

	/**
	 * Defaults to the moment the object is constructed.
	 */
	private Date startDate = new Date();
	private Date cancelledDate;
	private Date qualifiedDate;

	private Double alternativePrice;

	private boolean active = true;

	// free subscriptions are never invoiced
	private boolean free = false;

	// once cancelled, the subscription finishes when deliverCountUntilFinish runs out
	private boolean cancelled = false;

	private boolean finished = false;
	private Date finishedDate = null;

	private boolean mini = false;

	private boolean startWithFullRun = false;

	private boolean recievedFirstInvoice = false;
	private boolean recievedFirstDelivery = false;
	private String specialCode;

	// counter for sending
	private int deliverCountUntilFinish = 0;
	/**
	 * Starts at 0, so a new active, non-free subscription is due for invoicing right away
	 * according to shallBeInvoiced.
	 */
	private int deliverCountUntilNextInvoice = 0;

	// additional field for external subscribtion
	private CustomerModel externalDeliveryCustomer;
	private PersonModel externalDeliveryPerson;
	private String source = null;
	private String sourceDescription = null; // text
	private String personalIdentifier = null;

	private Set<SubscriptionHistoryModel> history = new HashSet<SubscriptionHistoryModel>();

	/**
	 * When null, wasInvoiced takes the delivery count from the subscribeable; when set, this value
	 * is used instead.
	 */
	private Integer distinctDeliveriesPerInvoice;

	/**
	 * Creates the copy through the customer, which can throw OrdersBlockedException, and copies
	 * the fields set below with a fresh start date. Discount, mini state, counters, cancellation
	 * and history are not copied.
	 */
	public SubscriptionModel replicate() throws OrdersBlockedException {
		SubscriptionModel m = getCustomer().createSubscription();
		m.setActive(active);
		m.setFree(free);
		m.setPerson(person);
		m.setQuantity(quantity);
		m.setSubscribeable(subscribeable);
		m.setOrderNumber(orderNumber);
		m.setPrice(price);
		m.setShippingPrice(shippingPrice);
		m.setBank(bank);
		m.setStartDate(new Date());
		m.setDescription(description);
		return m;
	}

	public Date getQualifiedDate() {
		return qualifiedDate;
	}

	public void setQualifiedDate(Date qualifiedDate) {
		this.qualifiedDate = qualifiedDate;
	}

	public Date getFinishedDate() {
		return finishedDate;
	}

	public void setFinishedDate(Date finishedDate) {
		this.finishedDate = finishedDate;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean getCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean getFinished() {
		return finished;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isStartWithFullRun() {
		return startWithFullRun;
	}

	public boolean getStartWithFullRun() {
		return startWithFullRun;
	}

	public void setStartWithFullRun(boolean startWithFullRun) {
		this.startWithFullRun = startWithFullRun;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType customPaymentType) {
		this.paymentType = customPaymentType;
	}

	public String getSpecialCode() {
		return specialCode;
	}

	public void setSpecialCode(String specialCode) {
		this.specialCode = specialCode;
	}

	public int getDeliverCountUntilNextInvoice() {
		return deliverCountUntilNextInvoice;
	}

	public void setDeliverCountUntilNextInvoice(int deliverCountUntilNextInvoice) {
		this.deliverCountUntilNextInvoice = deliverCountUntilNextInvoice;
	}

	public int getDeliverCountUntilFinish() {
		return deliverCountUntilFinish;
	}

	public void setDeliverCountUntilFinish(int deliverCountUntilFinish) {
		this.deliverCountUntilFinish = deliverCountUntilFinish;
	}

	public CustomerModel getExternalDeliveryCustomer() {
		return externalDeliveryCustomer;
	}

	public void setExternalDeliveryCustomer(CustomerModel externalDeliveryCustomer) {
		this.externalDeliveryCustomer = externalDeliveryCustomer;
	}

	public PersonModel getExternalDeliveryPerson() {
		return externalDeliveryPerson;
	}

	public void setExternalDeliveryPerson(PersonModel externalDeliveryPerson) {
		this.externalDeliveryPerson = externalDeliveryPerson;
	}

	public String getPersonalIdentifier() {
		return personalIdentifier;
	}

	public void setPersonalIdentifier(String personalIdentifier) {
		this.personalIdentifier = personalIdentifier;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceDescription() {
		return sourceDescription;
	}

	public void setSourceDescription(String sourceDescription) {
		this.sourceDescription = sourceDescription;
	}

	public Set<SubscriptionHistoryModel> getHistory() {
		return history;
	}

	public void setHistory(Set<SubscriptionHistoryModel> history) {
		this.history = history;
	}

	public PriceModel getShippingPrice() {
		return shippingPrice;
	}

	public void setShippingPrice(PriceModel priceModel) {
		this.shippingPrice = priceModel;

	}

	/**
	 * Example: with the invoice counter at 3, a decrement of 1 leaves 2. A free subscription has
	 * its invoice counter reset to 0 instead. The finish counter only counts down once the
	 * subscription is cancelled.
	 */
	public void wasDelivered(int decrementCount) {

		recievedFirstDelivery = true;
		
		if (free) {
			deliverCountUntilNextInvoice = 0;
			
		} else {
			deliverCountUntilNextInvoice -= decrementCount;
		}

		if (cancelled) {
			deliverCountUntilFinish -= decrementCount;
		}

	}

	/**
	 * Adds to the counter rather than setting it, so an overrun carries over; for example, a
	 * counter of -1 and a product with 12 deliveries per invoice give 11. An explicit
	 * distinctDeliveriesPerInvoice takes precedence over both the mini and the regular product
	 * count.
	 */
	public void wasInvoiced() {

		if (distinctDeliveriesPerInvoice == null) {
			if (mini) {
				deliverCountUntilNextInvoice += subscribeable.getMiniDeliverCount();
			} else {
				deliverCountUntilNextInvoice += subscribeable.getDeliveriesPerInvoice();
			}
		} else {
			deliverCountUntilNextInvoice += distinctDeliveriesPerInvoice;
		}

		if (!recievedFirstInvoice) {
			this.recievedFirstInvoice = true;
		}
	}

	/**
	 * Fills the entry from the procedure's state and serial number but does not save it. The
	 * caller must save it so that its afterInsert adds it to this subscription's history.
	 */
	public SubscriptionHistoryModel createHistoryItem(ProcedureModel procedure, String info,
			AddressModel address) {

		SubscriptionHistoryModelImpl hist = new SubscriptionHistoryModelImpl();
		hist.setSubscription(this);

		hist.setState(procedure.getState());
		hist.setProcedureSerialNumber(procedure.getSerialNumber());
		hist.setDescription(info);

		return hist;
	}

	/**
	 * Saves the entry straight away with a fixed description, unlike createHistoryItem.
	 */
	public void logCreateActionInHistory() {
		SubscriptionHistoryModelImpl hist = new SubscriptionHistoryModelImpl();
		hist.setSubscription(this);
		hist.setDescription("Abonnement erstellt");
		hist.save();
	}

	public void logEditActionInHistory() {
		SubscriptionHistoryModelImpl hist = new SubscriptionHistoryModelImpl();
		hist.setSubscription(this);
		hist.setDescription("manuelle \u00c4nderung");
		hist.save();
	}

	/**
	 * Same as the two log methods above, but the caller supplies the description text.
	 */
	public void logActionInHistory(String info) {

		SubscriptionHistoryModelImpl hist = new SubscriptionHistoryModelImpl();
		hist.setSubscription(this);
		hist.setDescription(info);
		hist.save();
	}

	/**
	 * Only finished and active matter here, so a cancelled subscription keeps being delivered
	 * until checkPreconditions marks it finished.
	 */
	public boolean shallBeDelivered() {

		if (finished)
			return false;
		else if (!active)
			return false;

		return true;
	}

	/**
	 * Returns true when the state changed: either a mini run turned into a regular subscription,
	 * or the subscription was finished. A mini subscription past its first invoice with the
	 * counter at or below 0 either auto-renews, returning early, or becomes cancelled with a
	 * finish counter of 0. In that second case the cancelled check below finishes it in the same
	 * call. For example, a cancelled subscription with 0 deliveries left gets finished set and
	 * finishedDate set to now; with 2 left it returns false.
	 */
	public boolean checkPreconditions() {

		if (mini && recievedFirstInvoice) {
			if (deliverCountUntilNextInvoice <= 0) {

				if (subscribeable.isAutoRenewMini()) {
					// Clearing recievedFirstInvoice makes shallBeInvoiced use the regular test
					// again, so a counter at 0 is due for invoicing at once.
					mini = false;
					miniPrice = null;
					recievedFirstInvoice = false;
					recievedFirstDelivery = false;
					return true;
				} else {
					mini = false;
					miniPrice = null;
					cancelled = true;
					deliverCountUntilFinish = 0;
				}
			}
		}

		if (cancelled) {
			if (deliverCountUntilFinish <= 0) {
				finishedDate = new Date();
				finished = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Finished, inactive and free subscriptions are never due.
	 */
	public boolean shallBeInvoiced() {

		if (finished)
			return false;
		else if (!active)
			return false;

		if (free)
			return false;

		// After its first invoice, a mini subscription is due only when the counter is strictly
		// below 0; a regular one is already due at 0. For example, a counter of 0 is due for a
		// regular subscription but not for a mini one.
		if (mini && recievedFirstInvoice) {
			return deliverCountUntilNextInvoice < 0;
		}

		if (deliverCountUntilNextInvoice <= 0) {

			return true;
		}

		return false;
	}

	public boolean hasRecievedFirstDelivery() {
		return recievedFirstDelivery;
	}

	public void setRecievedFirstDelivery(boolean recievedFirstDelivery) {
		this.recievedFirstDelivery = recievedFirstDelivery;
	}

	public boolean getRecievedFirstDelivery() {
		return recievedFirstDelivery;
	}

	public boolean hasRecievedFirstInvoice() {
		return recievedFirstInvoice;
	}

	public void setRecievedFirstInvoice(boolean recievedFirstInvoice) {
		this.recievedFirstInvoice = recievedFirstInvoice;
	}

	public boolean getRecievedFirstInvoice() {
		return recievedFirstInvoice;
	}

	/**
	 * Adds this subscription to the customer's set and then fires the customer's change, so
	 * listeners see the updated set.
	 */
	@Override
	public void afterInsert() {

		getCustomer().getSubscriptions().add(this);
		// notify
		getCustomer().fireModelChanged();
	}

	@Override
	public void afterDelete() {

		getCustomer().getSubscriptions().remove(this);
		// notify
		getCustomer().fireModelChanged();
	}

	public SubscribeableModel getSubscribeable() {
		return subscribeable;
	}

	public void setSubscribeable(SubscribeableModel product) {
		this.subscribeable = product;
	}

	public PersonModel getPerson() {
		return person;
	}

	public void setPerson(PersonModel person) {
		this.person = person;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public PriceModel getPrice() {
		return price;
	}

	public void setPrice(PriceModel price) {
		this.price = price;
	}

	public CustomerBankModel getBank() {
		return bank;
	}

	public void setBank(CustomerBankModel bank) {
		this.bank = bank;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getCancelledDate() {
		return cancelledDate;
	}

	public void setCancelledDate(Date cancelledDate) {
		this.cancelledDate = cancelledDate;
	}

	public boolean isActive() {
		return active;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public boolean getMini() {
		return mini;
	}

	public boolean isMini() {
		return mini;
	}

	public void setMini(boolean mini) {
		this.mini = mini;
	}

	public PriceModel getMiniPrice() {
		return miniPrice;
	}

	public void setMiniPrice(PriceModel miniPrice) {
		this.miniPrice = miniPrice;
	}

	public Integer getDistinctDeliveriesPerInvoice() {
		return distinctDeliveriesPerInvoice;
	}

	public void setDistinctDeliveriesPerInvoice(Integer d) {
		this.distinctDeliveriesPerInvoice = d;
	}

	public Double getAlternativePrice() {
		return alternativePrice;
	}

	public void setAlternativePrice(Double alternativePrice) {
		this.alternativePrice = alternativePrice;
	}

	/**
	 * Example: a home-currency price of 10.00, a quantity of 3 and a discount of 10 give 30.00
	 * minus 3.00, which is 27.00. The result is unrounded, requires price to be non-null, and
	 * leaves out alternativePrice, miniPrice and shippingPrice.
	 */
	public double calculatePrice() {
		double tmpPrice = price.getHomeCurrencyPrice();
		tmpPrice *= quantity;

		if (discount > 0) {
			tmpPrice -= (tmpPrice / 100 * discount);
		}
		return tmpPrice;
	}

	public boolean getFree() {
		return free;
	}

	/**
	 * Orders subscriptions by order number. The argument must be a SubscriptionModel, and this
	 * subscription's orderNumber must be non-null.
	 */
	public int compareTo(Object other) {
		SubscriptionModel subs = (SubscriptionModel)other;
		return orderNumber.compareTo(subs.getOrderNumber());
	}

}
