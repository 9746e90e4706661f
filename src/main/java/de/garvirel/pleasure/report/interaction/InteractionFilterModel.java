/*
 * Holds the criteria of one interaction search: corporation, ressort, user, date bounds and an
 * optional customer set. FilterView fills it, InteractionQuery receives it to select customers,
 * and CustomerInteractionView reads its dates to hide entries. A null field means that criterion
 * was not chosen.
 */
package de.garvirel.pleasure.report.interaction;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Date;

public class InteractionFilterModel {
  private CorporationModel corporation;
  private RessortModel ressort;
  private UserModel user;
  /**
   * A null date means no bound on that side. CustomerInteractionView treats both bounds as
   * inclusive.
   */
  private Date fromDate;
  private Date toDate;
  private CustomerSet customerSet;
  
  
  
  public void setCorporation(CorporationModel corporation) {
    this.corporation = corporation;
  }
  
  public void setRessort(RessortModel ressort) {
    this.ressort = ressort;
  }
  
  public void setUser(UserModel user) {
    this.user = user;
  }
  
  public void setFromDate(Date fromDate) {
    this.fromDate = fromDate;
  }
  
  public void setToDate(Date toDate) {
    this.toDate = toDate;
  }
  
  public void setCustomerSet(CustomerSet customerSet) {
    this.customerSet = customerSet;
  }
  
  public CorporationModel getCorporation() {
    return corporation;
  }
  
  public RessortModel getRessort() {
    return ressort;
  }
  
  public UserModel getUser() {
    return user;
  }
  
  public Date getFromDate() {
    return fromDate;
  }
  
  public Date getToDate() {
    return toDate;
  }
  
  public CustomerSet getCustomerSet() {
    return customerSet;
  }
}
