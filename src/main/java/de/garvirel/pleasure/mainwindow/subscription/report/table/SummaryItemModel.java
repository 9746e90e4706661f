/*
 * Collects one summary row: a subscription count plus running totals of quantity and amount, all
 * starting at zero.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.util.math.Round;

public class SummaryItemModel {
   private String title;
   
   private double quantity = 0.0;
   private double amount = 0.0;
   private int subscriptions = 0;
   
   public SummaryItemModel(String title) {
      this.title = title;
   }

   public String getTitle() {
      return title;
   }
   
   public void addQuantity(int d) {
      quantity += d;
   }
   
   public void addSubscription() {
      subscriptions++;
   }
   
   public void addQuantity(Double d) {
      quantity += d;
   }
   
   public void addAmount(Double d) {
      amount += d;
      // Rounding is applied to every running sum, not once at the end, so the total is re-rounded
      // after each addition.
      amount = Round.twoDecimals(amount);
   }
   
   public double getQuantity() {
      return quantity;
   }
   
   public double getAmount() {
      return amount;
   }
   
   public int getSubscriptions() {
      return subscriptions;
   }
}
