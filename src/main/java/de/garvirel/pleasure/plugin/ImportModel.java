/*
 * Read-only view of one imported customer record: ID, company, names, location, contact details
 * and an HTML info text.
 */
package de.garvirel.pleasure.plugin;

public interface ImportModel {
  public Long getCustomerID();

  public String getCompany();

  public String getFirstname();

  public String getLastname();

  public String getZip();

  public String getCity();

  public String getCountry();

  public String getInfoHTML();

  public String getEmail();
}
