/*
 * Builds query strings as static methods and executes nothing. Most strings are HQL over the
 * mapped Impl entities, and a few use column names such as person_id or database functions. Ids
 * and enum codes are concatenated directly into the text. The free-text group, subgroup and
 * login-name arguments have each single quote doubled before being placed inside quoted literals.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class PersistQuery {

  /**
   * Adds one to viewScore inside the database instead of writing back a value read earlier.
   */
  public static String increaseViewCount(CustomerModel customer) {
    return "update CustomerModelImpl set viewScore = viewScore + 1" + 
      " where id = " + customer.getID();
  }
  
  /**
   * Each unreference method nulls one table's link to the given person and leaves the referencing
   * rows in place.
   */
  public static String unreferenceProcedures(PersonModel person) {
    return "update ProcedureModelImpl set person = null" + 
      " where person_id = " + person.getID();
  }

  public static String unreferenceContacts(PersonModel person) {
    return "update ContactModelImpl set person = null" + 
      " where person_id = " + person.getID();
  }

  public static String unreferenceNewsletterHistory(PersonModel person) {
    return "update NewsletterHistoryModelImpl set person = null" + 
      " where person_id = " + person.getID();
  }

  public static String unreferenceNotes(PersonModel person) {
    return "update NoteModelImpl set person = null" + 
      " where person_id = " + person.getID();
  }

  public static String unreferenceSubscriptions(PersonModel person) {
    return "update SubscriptionModelImpl set person = null" + 
      " where person_id = " + person.getID();
  }

  /**
   * Clears the person used for external delivery rather than the subscription's owning person.
   */
  public static String unreferenceSubscriptionDelivery(PersonModel person) {
    return "update SubscriptionModelImpl set externalDeliveryPerson = null" + 
      " where external_delivery_person_id = " + person.getID();
  }

  /**
   * Removes read messages of every user, not just the current one.
   */
  public static String deleteReadMessages() {
    return "delete from MessageModelImpl" +
        " where isread = true";
  }

  /**
   * Joins subscriptions to their price and the price to its product. distinct matters here: three
   * subscriptions on two prices of one product still return that product once.
   */
  public static String selectProductsFromSubscriptions(SubscribeableModel subscribeable) {
    StringBuilder sb = new StringBuilder();
    sb.append("select distinct prod from ProductModelImpl prod,");
    sb.append(" PriceModelImpl price,");
    sb.append(" SubscriptionModelImpl subs");
    sb.append(" where subs.price = price");
    sb.append(" and price.product = prod");
    sb.append(" and subs.subscribeable = ");
    sb.append(subscribeable.getID());
    return sb.toString();
  }
  
  /**
   * Keeps positions of procedures in the given state that are neither proforma nor
   * ignoreAtInvoiceRun. A blank group or subgroup drops that filter. For example, a group of Kid's
   * is embedded as 'Kid''s'.
   */
  public static String selectPositionsByStatsGroup(ProcedureState state, String group, String subgroup) {
    StringBuffer sb = new StringBuffer();
    sb.append("select pos from PositionModelImpl pos, ProcedureModelImpl prc");
    sb.append(" where pos.procedure = prc ");
    sb.append(" and prc.proforma = false");
    sb.append(" and prc.ignoreAtInvoiceRun = false");
    sb.append(" and prc.state = '");
    sb.append(state.getCode());
    sb.append("'");
    if (StringUtils.isNotBlank(group)) {
      sb.append(" and statsGroup = '");
      sb.append(StringUtils.replace(group, "'", "''"));
      sb.append("'");
    }
    if (StringUtils.isNotBlank(subgroup)) {
      sb.append(" and statsSubGroup = '");
      sb.append(StringUtils.replace(subgroup, "'", "''"));
      sb.append("'");
    }
    return sb.toString();
  }

  public static String selectMyUnreadMessages(UserModel user) {
    return "from MessageModelImpl" + 
      " where isread = false" + 
      " and to_user_id = " + user.getID();
  }

  /**
   * Quotes each login name and separates them with commas, then deleteCharAt removes the trailing
   * comma. So {a, b'c} gives ('a','b''c'), and that list is used for both fromuser and touser.
   */
  public static String selectToDos(Set<String> userSet) {
    StringBuffer sb = new StringBuffer();
    sb.append("(");
    for (String userLoginName : userSet) {
      sb.append("'");
      sb.append(StringUtils.replace(userLoginName, "'", "''"));
      sb.append("',");
    }
    sb.deleteCharAt(sb.length() - 1);
    sb.append(")");
    String userListStr = sb.toString();
    return "from UserToDoModelImpl where fromuser in " + userListStr + " or touser in " + userListStr;
  }

  public static String selectSubscriptionReport(SubscribeableModel subs) {
    StringBuffer sb = new StringBuffer();
    sb.append("from SubscriptionReportModelImpl s");
    sb.append(" where s.subscribeableID = ");
    sb.append(subs.getID());
    return sb.toString();
  }

  /**
   * Only active, unfinished subscriptions, matched by the subscribeable_id column.
   */
  public static String selectSubscriptions(SubscribeableModel subs) {
    StringBuffer sb = new StringBuffer();
    sb.append("from SubscriptionModelImpl");
    sb.append(" where active = true");
    sb.append(" and finished = false");
    sb.append(" and subscribeable_id = ");
    sb.append(subs.getID());
    return sb.toString();
  }
  
  /**
   * A non-null set narrows the result to its customer ids. The delimiter starts empty, so ids 7
   * and 9 give in (7, 9). A null set applies no customer filter.
   */
  public static String selectSubscriptions(SubscribeableModel subs, CustomerSet set) {
    StringBuffer sb = new StringBuffer();
    sb.append("select subs from SubscriptionModelImpl subs");
    sb.append(" where subs.active = true");
    sb.append(" and subs.finished = false");
    sb.append(" and subs.subscribeable.id = ");
    sb.append(subs.getID());
    if (set != null) {
      sb.append(" and subs.customer.id in (");
      String delimiter = "";
      for (Long customerID : set.elements()) {
        sb.append(delimiter);
        sb.append(customerID);
        delimiter = ", ";
      }
      sb.append(")");
    }
    return sb.toString();
  }

  /**
   * New means active, unfinished and with none of the full-run, first-invoice or first-delivery
   * flags set.
   */
  public static String selectNewSubscriptions(SubscribeableModel subs) {
    StringBuffer sb = new StringBuffer();
    sb.append("select subs from SubscriptionModelImpl subs");
    sb.append(" where subs.active = true");
    sb.append(" and subs.finished = false");
    sb.append(" and subs.startWithFullRun = false");
    sb.append(" and subs.recievedFirstInvoice = false");
    sb.append(" and subs.recievedFirstDelivery = false");
    sb.append(" and subs.subscribeable.id = ");
    sb.append(subs.getID());
    return sb.toString();
  }

  public static String selectSubscriptionSpecialCodes() {
    return "select distinct subscription.specialCode"
        + " from SubscriptionModelImpl subscription"
        + " where subscription.specialCode is not null";
  }

  public static String selectPersonRoles() {
    return "select distinct person.internalRole"
        + " from PersonModelImpl person"
        + " where person.internalRole is not null";
  }

  /**
   * Unlike the other distinct lists here, the source lists do not exclude null.
   */
  public static String selectCustomerSources() {
    return "select distinct customer.source"
        + " from CustomerModelImpl customer";
  }

  public static String selectSubscriptionSources() {
    return "select distinct subscription.source"
        + " from SubscriptionModelImpl subscription";
  }

  public static String selectPositionStatsGroups() {
    return "select distinct position.statsGroup"
        + " from PositionModelImpl position"
        + " where position.statsGroup is not null";
  }

  /**
   * Uses a subquery with now() and interval, so it depends on database-native syntax. It keeps
   * descriptions of procedures dated within the last 356 days.
   */
  public static String selectProcedureDescriptions() {
    return "select distinct p2.description" + 
        " from " +
        "(select p.description" + 
        " from ProcedureModelImpl p" +
        " where p.description is not null" +
        " and date > now() - interval('356 days')" +
        ") as p2";
  }
  
  public static String selectPositionStatsSubGroups() {
    return "select distinct position.statsSubGroup"
        + " from PositionModelImpl position"
        + " where position.statsSubGroup is not null";
  }

  /**
   * Selects accounting entries whose account equals the given number, inserted as text.
   */
  public static String selectAccountingEntriesByAccount(Integer account) {
    StringBuffer sb = new StringBuffer();
    sb.append("from AccEntryModelImpl where account = ");
    sb.append(account);
    return sb.toString();
  }

}
