/*
 * Holds the criteria for filtering the position report, one field per criterion, with plain
 * getters and setters and no logic of its own. A field left null means that criterion was never
 * set; the booleans start as false and the status operator starts as OPERATOR_EQUALS. The two
 * serial-number sets are final and created with the object, so callers fill or clear them in place
 * through their getters instead of replacing them.
 */
package de.garvirel.pleasure.stats;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Date;
import java.util.HashSet;

public class PositionReportFilterModel {

	/**
	 * The two values that statusOperator takes in this code; it starts as OPERATOR_EQUALS.
	 */
	public static final String OPERATOR_EQUALS = "=";
	public static final String OPERATOR_NOT_EQUALS = "!=";
	
	private CorporationModel corporation;
	private RessortModel ressort;
	private String group;
	private String subGroup;
	private ProcedureState state;
	private UserModel user;
	private String stockNumber;
	/**
	 * Starts false; a caller must set it explicitly to request exact stock-number matching.
	 */
	private boolean stockNumberExact = false;
	private String account;
	private Date fromDate;
	private Date toDate;
	private String customerID;
	private CustomerSet customerSet;
	/**
	 * Starts false, so open entries are not excluded unless a caller sets this.
	 */
	private boolean excludeOpenEntries = false;
	private String statusOperator = OPERATOR_EQUALS;
	private ProcedureStatus status;
	/**
	 * Both sets are built once and have no setter; the getters return these same instances, so
	 * entries added through them stay for the life of this object.
	 */
	private final HashSet<String> excludeSerialNos = new HashSet<String>();
	private final HashSet<String> matchingSerialNos = new HashSet<String>();

	public void setCustomerSet(CustomerSet s) {
		this.customerSet = s;
	}
	
	public CustomerSet getCustomerSet() {
		return this.customerSet;
	}
	
	public CorporationModel getCorporation() {
		return corporation;
	}

	public void setCorporation(CorporationModel c) {
		this.corporation = c;
	}
	
	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}
	
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	
	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public RessortModel getRessort() {
		return ressort;
	}

	public void setRessort(RessortModel ressort) {
		this.ressort = ressort;
	}
	
	public ProcedureState getState() {
		return state;
	}

	public void setState(ProcedureState state) {
		this.state = state;
	}

	public String getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}
	
	public boolean isStockNumberExact() {
		return this.stockNumberExact;
	}
	
	public void setStockNumberExact(boolean b) {
		this.stockNumberExact = b;
	}
	
	public String getSubGroup() {
		return subGroup;
	}

	public void setSubGroup(String subGroup) {
		this.subGroup = subGroup;
	}
	
	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	
	public UserModel getUser() {
		return user;
	}
	
	public void setUser(UserModel user) {
		this.user = user;
	}
	
	public boolean isExcludeOpenEntries() {
		return excludeOpenEntries;
	}

	public void setExcludeOpenEntries(boolean b) {
		this.excludeOpenEntries = b;
	}
	
	/**
	 * Returns the live set rather than a copy, so callers edit it directly.
	 */
	public HashSet<String> getExcludeSerialNos() {
		return this.excludeSerialNos;
	}
	
	public HashSet<String> getMatchingSerialNos() {
		return this.matchingSerialNos;
	}
	
	public String getStatusOperator() {
		return statusOperator;
	}

	public void setStatusOperator(String s) {
		this.statusOperator = s;
	}
	
	public ProcedureStatus getStatus() {
		return status;
	}

	public void setStatus(ProcedureStatus s) {
		this.status = s;
	}

}
