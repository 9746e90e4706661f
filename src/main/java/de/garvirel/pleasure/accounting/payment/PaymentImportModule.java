package de.garvirel.pleasure.accounting.payment;

import java.io.File;
import java.util.Collection;

/**
 * Imports Payments from some data source
 */
public interface PaymentImportModule {

  /**
   * 
   * @return name of this module
   */
  String getTitle();

  /**
   * 
   * @param f source file
   * @return collection of all available payments from the specific source file
   */
  Collection<PaymentSourceModel> getPayments(File f);
}
