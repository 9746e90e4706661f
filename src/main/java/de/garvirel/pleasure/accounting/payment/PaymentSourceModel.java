/*
 * Carries one imported payment from parsing through matching to booking. Bank, amount, date and
 * invoice number come from an import module, and the bookable match result comes from
 * PaymentController.verify.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.backend.model.global.BankModel;

import java.util.Date;

/**
 * 
 * Generisches Model mit allen Informationen einer Zahlung
 * 
 */
public class PaymentSourceModel {
  private BankModel bank;
  private String info;
  /**
   * Primitive, so an unset amount is 0.0, which isBookable rejects.
   */
  private double amount;
  private Date date;
  private String invoiceNumber;
  private boolean hasError = false;
  /**
   * Messages accumulate one per line; adding a message does not set hasError, which is kept
   * separately.
   */
  private StringBuffer errorMessage = new StringBuffer();
  private PaymentBookableModel bookable;

  /**
   * Importable means no error flag, a bank and a match; the table shows the import checkbox only
   * for such rows.
   */
  public boolean isImportable() {
    return !hasError && bank != null && bookable != null;
  }
  
  public String getErrorMessage() {
    return errorMessage.toString();
  }
  
  public void addErrorMessage(String s) {
    errorMessage.append(s).append("\n");
  }
  
  
  public boolean hasError() {
    return hasError;
  }

  public void setHasError(boolean b) {
    hasError = b;
  }

  public PaymentBookableModel getBookable() {
    return bookable;
  }

  public void setBookable(PaymentBookableModel bookable) {
    this.bookable = bookable;
  }

  public double getAmount() {
    return amount;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public BankModel getBank() {
    return bank;
  }

  public void setBank(BankModel bank) {
    this.bank = bank;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  public void setInvoiceNumber(String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }
}
