/*
 * Holds one subscription report row as a mutable bean and computes its billable amount in
 * calculatePrice. That amount comes from the quantity, the normal or mini unit price and a
 * percentage discount. The free, active and cancelled flags each cut the amount to zero, while
 * mini picks which of the two unit prices applies. A fresh instance is active, finished, not free,
 * not mini and not cancelled, with zero prices and quantity, so it prices to 0.0 until quantity
 * and a price are set.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.Date;

public class SubscriptionReportModelImpl implements SubscriptionReportModel {

	private Long ID;
	private Long customerID;
	private Long subscribeableID;
	private String description;
	private double discount = 0.0;
	private boolean free = false;
	private boolean active = true;
	/**
	 * Defaults to true, and calculatePrice does not read it.
	 */
	private boolean finished = true;
	private boolean mini = false;
	private boolean cancelled = false;
	/**
	 * Both boxed prices default to 0.0. calculatePrice unboxes only the one it uses, so setting
	 * that one to null makes the call throw NullPointerException.
	 */
	private Double price = 0.0;
	private Double miniPrice = 0.0;
	private int quantity = 0;
	private String stockNo;
	private String specialCode;
	/**
	 * Boxed with a default of 0, so it reads back as null only after an explicit
	 * setDeliverCountUntilNextInvoice(null).
	 */
	private Integer deliverCountUntilNextInvoice = 0;
	private Date startDate;
	private Date finishedDate;
	private Date qualifiedDate;
	private String source;
	private MiniPersonModel person;
	
	public Long getID() {
		return ID;
	}
	public void setID(Long iD) {
		ID = iD;
	}
	@Override
	public Long getCustomerID() {
		return customerID;
	}
	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}
	@Override
	public Long getSubscribeableID() {
		return subscribeableID;
	}
	public void setSubscribeableID(Long subscribeableID) {
		this.subscribeableID = subscribeableID;
	}
	@Override
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public String getStockNo() {
		return stockNo;
	}
	public void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}
	@Override
	public boolean isCancelled() {
		// Reads the same field as getCancelled.
		return cancelled;
	}
	public boolean getCancelled() {
		return cancelled;
	}
	@Override
	public boolean isFinished() {
		return finished;
	}
	public boolean getFinished() {
		return finished;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
	@Override
	public String getSpecialCode() {
		return specialCode;
	}
	public void setSpecialCode(String specialCode) {
		this.specialCode = specialCode;
	}
	/**
	 * Taken as a percentage by calculatePrice; 0.0 or any negative value leaves the sum unchanged.
	 */
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	/**
	 * @return the quantity
	 */
	@Override
	public int getQuantity() {
		return quantity;
	}
	/**
	 * @param quantity the quantity to set
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	/**
	 * @return the mini
	 */
	public boolean getMini() {
		return mini;
	}
	/**
	 * @param mini the mini to set
	 */
	public void setMini(boolean mini) {
		this.mini = mini;
	}
	/**
	 * @return the free
	 */
	@Override
	public boolean isFree() {
		return free;
	}
	/**
	 * @return the free
	 */
	public boolean getFree() {
		return free;
	}
	/**
	 * @param free the free to set
	 */
	public void setFree(boolean free) {
		this.free = free;
	}
	/**
	 * @return the active
	 */
	@Override
	public boolean isActive() {
		return active;
	}
	/**
	 * @return the active
	 */
	public boolean getActive() {
		return active;
	}
	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	/**
	 * The three zero checks run before any price is read. A free, inactive or cancelled row
	 * therefore returns 0.0 even when the price it would use is null.
	 */
	@Override
	public double calculatePrice() {
		if(free) return 0.0;
		if(!active) return 0.0;
		if(cancelled) return 0.0;
		double sum;
		// mini chooses miniPrice over price; the int quantity is widened to double for the
		// product.
		if(mini) {
			sum = quantity * miniPrice;
		} else {
			sum = quantity * price;
		}
		// Subtracts discount percent of the sum. For quantity 2, price 10.0 and discount 15: 20 −
		// (20 / 100) × 15 = 20 − 3 = 17. No upper bound is applied, so a discount above 100 gives
		// a negative amount.
		if(discount > 0.0) {
			sum = sum - ((sum / 100) * discount);
		}
		// Returned without rounding, so fractional discounts can leave long double fractions.
		return sum;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	/**
	 * @return the miniPrice
	 */
	public Double getMiniPrice() {
		return miniPrice;
	}
	/**
	 * @param miniPrice the miniPrice to set
	 */
	public void setMiniPrice(Double miniPrice) {
		this.miniPrice = miniPrice;
	}
	@Override
	public Integer getDeliverCountUntilNextInvoice() {
		return deliverCountUntilNextInvoice;
	}
	public void setDeliverCountUntilNextInvoice(Integer deliverCountUntilNextInvoice) {
		this.deliverCountUntilNextInvoice = deliverCountUntilNextInvoice;
	}
	@Override
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	@Override
	public Date getFinishedDate() {
		return finishedDate;
	}
	public void setFinishedDate(Date finishedDate) {
		this.finishedDate = finishedDate;
	}
	@Override
	public Date getQualifiedDate() {
		return qualifiedDate;
	}
	public void setQualifiedDate(Date qualifiedDate) {
		this.qualifiedDate = qualifiedDate;
	}
	@Override
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	@Override
	public MiniPersonModel getPerson() {
		return person;
	}
	public void setPerson(MiniPersonModel person) {
		this.person = person;
	}
	
}
