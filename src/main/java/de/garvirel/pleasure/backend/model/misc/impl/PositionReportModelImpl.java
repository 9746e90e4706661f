/*
 * Holds one report row for a procedure position as a plain mutable bean. Each field is filled
 * through its setter and read back through the PositionReportModel getters, with no validation or
 * copying on either side. Only getSum, getPersonName and toString derive values; every other
 * accessor stores or returns its field as is. Several boolean flags have two readers, the
 * interface-style name and a get-prefixed getter, and both read the same field. Date and model
 * references are kept as handed in, so a caller that changes them later changes what this row
 * reports.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.util.math.Round;

import java.util.Date;

public class PositionReportModelImpl implements PositionReportModel {

	private Long id;
	private Long customerID;
	private Long procedureID;
	private String customerName;
	private Date date;
	private String statsGroup;
	private String statsSubGroup;
	private String stockNo;
	private String serialNumber;
	private String orderNumber;
	private String projectInfo;
	private String customerReference;
	private String positionCustomerReference;
	private String inventoryBatch;
	private String note;
	private PaymentType paymentType;
	private RessortModel ressort;
	private double price;
	private MwstModel mwst;
	/**
	 * Starts at 0 and is only stored and returned here, together with procedureDiscountable;
	 * getSum does not apply it.
	 */
	private double procedureDiscount = 0;
	private boolean procedureDiscountable = false;
	private ProcedureState state;
	/**
	 * Defaults to true, so a row whose setDeliverable is never called reports as deliverable;
	 * netto below defaults to false.
	 */
	private boolean deliverable = true;
	private boolean netto = false;
	/**
	 * Boxed, so an account that is never set reads back as null rather than 0.
	 */
	private Integer account;
	private String userName;
	/**
	 * Set from outside and never derived here from price, quantity or mwst; the same holds for
	 * homeTotal.
	 */
	private double homeNettoTotal;
	/**
	 * A double, so fractional quantities reach getSum unchanged.
	 */
	private double quantity;
	private String personFirstName;
	private String personLastName;
	private String personTitle;
	private String personLabelTitle;
	private Sex personSex;
	private CorporationModel corporation;
	private boolean ignoreForConsignment;
	private boolean ignoreForInventory;
	private double homeTotal;
	private ProcedureStatus status;
	/**
	 * Boxed like account, so an unset probability is null rather than 0.0.
	 */
	private Double probability;

	@Override
	public Double getProbability() {
		return probability;
	}

	public void setProbability(Double probability) {
		this.probability = probability;
	}
	
	@Override
	public ProcedureStatus getStatus() {
		return status;
	}

	@Override
	public void setStatus(ProcedureStatus status) {
		this.status = status;
	}

	@Override
	public boolean ignoreForInventory() {
		return ignoreForInventory;
	}
	
	public boolean getIgnoreForInventory() {
		return ignoreForInventory;
	}
	
	public void setIgnoreForInventory(boolean ignoreForInventory) {
		this.ignoreForInventory = ignoreForInventory;
	}
	
	@Override
	public double getHomeTotal() {
		return homeTotal;
	}
	
	public void setHomeTotal(double homeTotal) {
		this.homeTotal = homeTotal;
	}
	
	public boolean getIgnoreForConsignment() {
		return ignoreForConsignment;
	}
	
	@Override
	public boolean ignoreForConsignment() {
		return ignoreForConsignment;
	}
	
	public void setIgnoreForConsignment(boolean ignoreForConsignment) {
		this.ignoreForConsignment = ignoreForConsignment;
	}
	
	public CorporationModel getCorporation() {
		return corporation;
	}
	
	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
	}
	
	@Override
	public Long getID() {
		return id;
	}
	
	public void setID(Long id) {
		this.id = id;
	}
	
	@Override
	public Long getCustomerID() {
		return customerID;
	}
	
	public void setCustomerID(Long customerID) {
		this.customerID = customerID;
	}

	@Override
	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	@Override
	public Date getDate() {
		return date;
	}
	
	@Override
	public ProcedureState getState() {
		return state;
	}

	public void setState(ProcedureState state) {
		this.state = state;
	}

	@Override
	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	@Override
	public RessortModel getRessort() {
		return ressort;
	}
	
	public void setRessort(RessortModel ressort) {
		this.ressort = ressort;
	}

	@Override
	public String getStockNo() {
		return stockNo;
	}

	public void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}

	@Override
	public String getCustomerReference() {
		return customerReference;
	}

	public void setCustomerReference(String customerReference) {
		this.customerReference = customerReference;
	}
	
	@Override
	public String getPositionCustomerReference() {
		return positionCustomerReference;
	}

	public void setPositionCustomerReference(String positionCustomerReference) {
		this.positionCustomerReference = positionCustomerReference;
	}

	@Override
	public String getNote() {
		return note;
	}

	@Override
	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String getProjectInfo() {
		return projectInfo;
	}

	public void setProjectInfo(String projectInfo) {
		this.projectInfo = projectInfo;
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public String getOrderNumber() {
		return orderNumber;
	}

	@Override
	public MwstModel getMwst() {
		return mwst;
	}

	public void setMwst(MwstModel mwst) {
		this.mwst = mwst;
	}
	
	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String getStatsGroup() {
		return statsGroup;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setStatsGroup(String statsGroup) {
		this.statsGroup = statsGroup;
	}

	@Override
	public String getStatsSubGroup() {
		return statsSubGroup;
	}

	public void setStatsSubGroup(String statsSubGroup) {
		this.statsSubGroup = statsSubGroup;
	}

	@Override
	public Integer getAccount() {
		return account;
	}

	public void setAccount(Integer account) {
		this.account = account;
	}

	/**
	 * @return the procedureDiscount
	 */
	public double getProcedureDiscount() {
		return procedureDiscount;
	}

	/**
	 * @param procedureDiscount the procedureDiscount to set
	 */
	public void setProcedureDiscount(double procedureDiscount) {
		this.procedureDiscount = procedureDiscount;
	}

	/**
	 * @return the procedureDiscountable
	 */
	public boolean isProcedureDiscountable() {
		return procedureDiscountable;
	}

	/**
	 * @param procedureDiscountable the procedureDiscountable to set
	 */
	public void setProcedureDiscountable(boolean procedureDiscountable) {
		this.procedureDiscountable = procedureDiscountable;
	}

	@Override
	public boolean isDeliverable() {
		return deliverable;
	}
	
	public boolean getDeliverable() {
		return deliverable;
	}

	public void setDeliverable(boolean deliverable) {
		this.deliverable = deliverable;
	}

	/**
	 * Multiplies unit price by quantity and passes the product through Round.twoDecimals instead
	 * of returning it raw. A raw double product can carry noise, as with 0.1 × 3 =
	 * 0.30000000000000004. Neither procedureDiscount nor mwst enters this result.
	 */
	public double getSum() {
		double sum = price * quantity;
		return Round.twoDecimals(sum);
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	@Override
	public boolean isNetto() {
		return netto;
	}
	
	public boolean getNetto() {
		return netto;
	}

	public void setNetto(boolean netto) {
		this.netto = netto;
	}

	/**
	 * Builds "last, first" from the two name fields and skips each one that is null. Last name X
	 * with first name Y gives "X, Y". With only X set the result is "X". With only Y set it is ",
	 * Y", because the separator is tied to the first name. With both null it is an empty string,
	 * never null.
	 */
	@Override
	public String getPersonName() {
		StringBuffer sb = new StringBuffer();
		if(personLastName != null) {
			sb.append(personLastName);
		}
		if(personFirstName != null) {
			sb.append(", ");
			sb.append(personFirstName);
		}
		return sb.toString();
	}

	@Override
	public String getPersonFirstName() {
		return personFirstName;
	}

	public void setPersonFirstName(String personFirstName) {
		this.personFirstName = personFirstName;
	}

	@Override
	public String getPersonLabelTitle() {
		return personLabelTitle;
	}

	public void setPersonLabelTitle(String personLabelTitle) {
		this.personLabelTitle = personLabelTitle;
	}

	@Override
	public String getPersonLastName() {
		return personLastName;
	}

	public void setPersonLastName(String personLastName) {
		this.personLastName = personLastName;
	}

	@Override
	public Sex getPersonSex() {
		return personSex;
	}

	public void setPersonSex(Sex personSex) {
		this.personSex = personSex;
	}

	@Override
	public String getPersonTitle() {
		return personTitle;
	}

	public void setPersonTitle(String personTitle) {
		this.personTitle = personTitle;
	}

	@Override
	public double getHomeNettoTotal() {
		return homeNettoTotal;
	}

	public void setHomeNettoTotal(double homeNettoTotal) {
		this.homeNettoTotal = homeNettoTotal;
	}
	
	/**
	 * Joins state, statsGroup, statsSubGroup, stockNo and price with colons. String concatenation
	 * prints any null field as "null", so an empty row gives "null:null:null:null:0.0".
	 */
	@Override
	public String toString() {
		return state + ":" + statsGroup + ":" + statsSubGroup + ":" + stockNo + ":" + price;
	} 

	
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	
	@Override
	public double getQuantity() {
		return quantity;
	}
	@Override
	public Long getProcedureID() {
		return procedureID;
	}
	
	public void setProcedureID(Long procedureID) {
		this.procedureID = procedureID;
	}
	
	@Override
	public String getInventoryBatch() {
		return inventoryBatch;
	}
	
	public void setInventoryBatch(String inventoryBatch) {
		this.inventoryBatch = inventoryBatch;
	}
}
