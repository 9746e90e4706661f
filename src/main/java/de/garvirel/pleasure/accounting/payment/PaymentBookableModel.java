/*
 * Holds what the controller learned from the single open entry matching a payment's invoice: its
 * open amount, ressort and customer data, and whether the payment is selected for import.
 * PaymentController.verify fills it and attaches it to a PaymentSourceModel, and the table model
 * and booking code read it back.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.backend.model.global.RessortModel;

/**
 * 
 * Informationen zur Buchbarkeit von PaymentSourceModels
 */
public class PaymentBookableModel {
  /**
   * Open amount of the matched entry with its balance sign flipped, so it compares directly with a
   * positive payment amount.
   */
  private Double openEntryAmount;
  private String invoiceNumber;
  private RessortModel ressort;
  private Long customerID;
  private String customerName;
  private Integer customerAccountNumber;
  /**
   * Import selection; it stays false until the tolerance check sets it.
   */
  private boolean doImport = false;

  public Integer getCustomerAccountNumber() {
    return customerAccountNumber;
  }

  public void setCustomerAccountNumber(Integer account) {
    this.customerAccountNumber = account;
  }

  public Long getCustomerID() {
    return customerID;
  }

  public void setCustomerID(Long customerID) {
    this.customerID = customerID;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public boolean isDoImport() {
    return doImport;
  }

  public void setDoImport(boolean doImport) {
    this.doImport = doImport;
  }

  public String getInvoiceNumber() {
    return invoiceNumber;
  }

  public void setInvoiceNumber(String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }

  public Double getOpenEntryAmount() {
    return openEntryAmount;
  }

  public void setOpenEntryAmount(Double openEntryAmount) {
    this.openEntryAmount = openEntryAmount;
  }

  public RessortModel getRessort() {
    return ressort;
  }

  public void setRessort(RessortModel ressort) {
    this.ressort = ressort;
  }
}
