/*
 * Declares the contract for a customer's subscription to a subscribeable item. It covers who owns
 * and who receives it, how it is priced and paid, its lifecycle dates and flags, and the delivery
 * and invoice counters. Besides plain accessors it declares the operations a processing run works
 * with: shallBeDelivered and shallBeInvoiced as queries, checkPreconditions, and wasDelivered and
 * wasInvoiced to report completed steps, plus history logging. Only signatures are given here, so
 * the order and effect of these calls rest with each implementation.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.FocusableOnPerson;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Date;
import java.util.Set;

public interface SubscriptionModel extends DefaultModel,
        FocusableOnPerson {

    public CustomerModel getCustomer();

    public void setCustomer(CustomerModel m);

    /**
     * A separate delivery recipient can be given either as another customer or as a person,
     * alongside the owning customer.
     */
    public CustomerModel getExternalDeliveryCustomer();

    public void setExternalDeliveryCustomer(CustomerModel m);

    public PersonModel getExternalDeliveryPerson();

    public void setExternalDeliveryPerson(PersonModel ext);

    public Date getQualifiedDate();

    public void setQualifiedDate(Date d);

    /**
     * Returns a new subscription modelled on this one; the checked OrdersBlockedException lets an
     * implementation refuse when orders are blocked.
     */
    public SubscriptionModel replicate() throws OrdersBlockedException;

    public boolean hasRecievedFirstInvoice();

    public void setRecievedFirstInvoice(boolean val);

    public boolean hasRecievedFirstDelivery();

    public void setRecievedFirstDelivery(boolean val);

    public void setSubscribeable(SubscribeableModel m);

    public SubscribeableModel getSubscribeable();

    public void setPaymentType(PaymentType type);

    public PaymentType getPaymentType();

    public PersonModel getPerson();

    public void setPerson(PersonModel m);

    public String getOrderNumber();

    public void setOrderNumber(String s);

    public CustomerBankModel getBank();

    public void setBank(CustomerBankModel m);

    public PriceModel getPrice();

    public void setPrice(PriceModel p);

    public String getDescription();

    public void setDescription(String s);

    /**
     * A primitive double, so it always has a value, unlike the nullable alternative price below.
     */
    public double getDiscount();

    public void setDiscount(double d);

    public Date getStartDate();

    public void setStartDate(Date d);

    public Date getCancelledDate();

    public void setCancelledDate(Date d);

    public boolean isActive();

    public void setActive(boolean b);

    public boolean isFree();

    public void setFree(boolean b);

    /**
     * Returns a computed primitive double, separate from the stored PriceModel, mini price and
     * alternative price declared here.
     */
    public double calculatePrice();

    /**
     * Boxed Double, so null is a valid value here.
     */
    public Double getAlternativePrice();

    public void setAlternativePrice(Double l);

    public boolean isMini();

    public void setMini(boolean b);

    public PriceModel getMiniPrice();

    public void setMiniPrice(PriceModel p);

    /**
     * Integer, so it may be null, while the two delivery counters further down are primitive ints.
     */
    public Integer getDistinctDeliveriesPerInvoice();

    public void setDistinctDeliveriesPerInvoice(Integer i);

    public int getQuantity();

    public void setQuantity(int i);

    public boolean isCancelled();

    public void setCancelled(boolean b);

    public boolean isFinished();

    public void setFinished(boolean b);

    public Date getFinishedDate();

    public void setFinishedDate(Date d);

    public boolean isStartWithFullRun();

    public void setStartWithFullRun(boolean b);

    public String getSpecialCode();

    public void setSpecialCode(String s);

    public int getDeliverCountUntilNextInvoice();

    public void setDeliverCountUntilNextInvoice(int i);

    public int getDeliverCountUntilFinish();

    public void setDeliverCountUntilFinish(int i);

    public String getSource();

    public void setSource(String s);

    public String getSourceDescription();

    public void setSourceDescription(String s);

    public String getPersonalIdentifier();

    public void setPersonalIdentifier(String s);

    public boolean shallBeDelivered();

    public boolean shallBeInvoiced();

    public boolean checkPreconditions();

    /**
     * Receives the number of retail items actually delivered, which an implementation can use to
     * update the delivery counters.
     */
    public void wasDelivered(int deliveredRetailCount);

    public void wasInvoiced();

    public PriceModel getShippingPrice();

    public void setShippingPrice(PriceModel p);

    /**
     * Builds one history entry tying this subscription to a procedure, an invoice info text and
     * the address used.
     */
    public SubscriptionHistoryModel createHistoryItem(ProcedureModel pr,
            String invInfo, AddressModel address);

    public Set<SubscriptionHistoryModel> getHistory();

    public void logCreateActionInHistory();

    public void logEditActionInHistory();

    /**
     * Takes free extra text, unlike the create and edit variants above, which take no arguments.
     */
    public void logActionInHistory(String addInfo);

}
