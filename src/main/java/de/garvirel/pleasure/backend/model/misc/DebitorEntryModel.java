/*
 * Carries one debitor entry as a plain bean: an amount, a foreign amount with its currency and a
 * conversion rate, invoice and customer data, due date and deadline, dunning block and level,
 * payment type and an export flag. It implements AccessRestricted and exposes a RessortModel
 * through getRessort. Every accessor only reads or writes its own field; nothing is derived or
 * checked.
 */
package de.garvirel.pleasure.backend.model.misc;

import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

import java.util.Currency;
import java.util.Date;

public class DebitorEntryModel implements AccessRestricted{

	/**
	 * A Long that stays null until set, unlike receiptID, which is a primitive and reads 0 when
	 * never set.
	 */
	private Long ID;
	private Integer account;
	private String invoiceNumber;
	/**
	 * amount, foreignAmount and conversionRate are stored independently; setting one never
	 * recomputes another, so callers keep them consistent.
	 */
	private Double amount;
	private Double foreignAmount;
	private Currency foreignCurrency;
	private Double conversionRate;
	/**
	 * isDebit, dunningBlock and exportedToAccounting are primitives that default to false.
	 */
	private boolean isDebit;
	private String groupName;
	private Date date;
	private Long customerID;
	private String customerName;
	private RessortModel ressort;
	private Date dueDate;
	private Date deadline;
	private boolean dunningBlock;
	private boolean exportedToAccounting;
	private DunningLevelModel dunningLevel;
	private PaymentType paymentType;
	private long receiptID;
	
	public long getReceiptID() {
	    return receiptID;
	}

	public void setReceiptID(long receiptID) {
	    this.receiptID = receiptID;
	}


    public Double getConversionRate() {
		return conversionRate;
	}
	
	public void setConversionRate(Double d) {
		conversionRate = d;
	}


    public Double getForeignAmount() {
		return foreignAmount;
	}
	
	public void setForeignAmount(Double d) {
		foreignAmount = d;
	}
	
	public Currency getForeignCurrency() {
		return foreignCurrency;
	}
	
	public void setForeignCurrency(Currency c) {
		foreignCurrency = c;
	}

    /**
     * isExportedToAccounting and getExportedToAccounting read the same field, so either name works
     * for callers.
     */
    public boolean isExportedToAccounting() {
		return exportedToAccounting;
	}
	
	public boolean getExportedToAccounting() {
		return exportedToAccounting;
	}
	
	public void setExportedToAccounting(boolean exportedToAccounting) {
	    this.exportedToAccounting = exportedToAccounting;
	}

    public Date getDeadline() {
        return deadline;
    }

	public void setDeadline(Date deadline) {
	    this.deadline = deadline;
	}

   public Date getDueDate() {
       return dueDate;
   }

   public void setDueDate( Date d) {
       dueDate = d;
   }
	
   /**
    * hasDunningBlock and getDunningBlock return the same field.
    */
   public boolean hasDunningBlock() {
       return dunningBlock;
   }

   public boolean getDunningBlock() {
       return dunningBlock;
   }	
   	
   public void setDunningBlock(boolean b) {
       dunningBlock = b;
   }	

   public DunningLevelModel getDunningLevel() {
       return dunningLevel;
   }

   public void setDunningLevel( DunningLevelModel l) {
       dunningLevel = l;
   }
   
	public RessortModel getRessort() {
		return ressort;
	}
	
	public void setRessort(RessortModel r) {
		ressort = r;
	}

    /**
     * An Integer that may be null when no account was assigned.
     */
    public Integer getAccount() {
		return account;
	}
	
	public void setAccount(Integer i) {
		account = i;
	}
	
	public Double getAmount() {
		return amount;
	}
	
	public void setAmount(Double d) {
		amount = d;
	}
	
	public Long getCustomerID() {
		return customerID;
	}
	
	public void setCustomerID(Long l) {
		customerID = l;
	}
	
	public String getCustomerName() {
		return customerName;
	}
	
	public void setCustomerName(String s) {
		customerName = s;
	}
	
	public Date getDate() {
		return date;
	}
	
	public void setDate(Date d) {
		date = d;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String s) {
		groupName = s;
	}
	public Long getID() {
		return ID;
	}
	
	public void setID(Long l) {
		ID = l;
	}
	
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	
	public void setInvoiceNumber(String s) {
		invoiceNumber = s;
	}
	
	/**
	 * getIsDebit and isDebit mirror each other; setIsDebit writes the shared field.
	 */
	public boolean getIsDebit() {
		return isDebit;
	}
	
	public boolean isDebit() {
		return isDebit;
	}
	
	public void setIsDebit( boolean b) {
		isDebit = b;
	}
	
	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType( PaymentType p) {
		paymentType = p;
	}
}
