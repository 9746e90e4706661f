/*
 * Read access to a subscription entry for reporting. It covers customer and subscribeable ids,
 * product data, state flags, price, quantity and dates, with the subscriber given as a
 * MiniPersonModel.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.util.Date;

public interface SubscriptionReportModel {

  public Long getCustomerID();

  public Long getSubscribeableID();
  
  public String getDescription();
  public String getStockNo();
  public String getSpecialCode();
  
  public boolean isFree();
  public boolean isActive();
  public boolean isCancelled();
  public boolean isFinished();
  
  public double calculatePrice();
  
  public int getQuantity();

  /**
   * Boxed Integer, so implementations may return null here.
   */
  public Integer getDeliverCountUntilNextInvoice();
  
  public Date getStartDate();
  public Date getFinishedDate();
  public Date getQualifiedDate();

  public String getSource();
  
  public MiniPersonModel getPerson();

}
