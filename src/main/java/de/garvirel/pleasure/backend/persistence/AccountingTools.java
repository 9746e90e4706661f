/*
 * Runs the accounting reads and one delete against Hibernate. Most methods open their own session
 * from the PersistUtil connector, build an HQL query or a Criteria, copy the results into a new
 * list and close the session in finally. The returned entities are therefore detached from any
 * session. Failures are logged as fatal, and most methods also pass them to provideGUIFeedback.
 * After a failure they return the empty or partly filled list, or null. Year filters use
 * startOfYear as a half-open range from January 1 of the year up to January 1 of the next year.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.impl.ProcedureModelImpl;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.impl.ReceiptModelImpl;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.UnBookedProcedureReportModel;
import de.garvirel.pleasure.backend.model.misc.impl.PositionReportModelImpl;
import de.garvirel.pleasure.backend.model.misc.impl.UnBookedProcedureReportModelImpl;
import de.garvirel.pleasure.stats.PositionReportFilterModel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Abfragen der Buchhaltung: Belege, offene Posten, Positions-Auswertungen und unverbuchte Vorgaenge.
 */
public class AccountingTools {

  private Log log;
  /**
   * Shared PersistUtil singleton; it supplies the session connector, the simple util.query
   * shortcuts and procedure loading.
   */
  private PersistUtil util;

  public AccountingTools() {
    this.log = LogFactoryImpl.getLog(getClass());
    this.util = PersistUtil.getInstance();
  }

  /**
   * Liefert den Mehrwertsteuersatz mit der groessten Summe in der Rechnungsbuchung (Gruppe RA) der
   * Rechnung, oder null.
   */
  public MwstModel getDominantMwstForInvoiceNumber(String invoiceNumber) {
    // A new session per call, closed in finally even on the early returns below.
    Session session = util.getConnector().openSession();
    try {
      // The subquery picks every receipt that holds at least one entry with this invoice number.
      // The outer query sums the amounts of all entries of those receipts in the invoice-out group
      // per VAT rate, largest sum first. For example, entries of 100 at rate A and 30 at rate B
      // yield rate A.
      Query query = session.createQuery("select e.mwst.id, sum(e.amount) from AccEntryModelImpl e"
          + " where e.mwst is not null and e.receipt.groupName = :grp and e.receipt.id in"
          + " (select c.receipt.id from AccEntryModelImpl c where c.invoiceNumber = :no)"
          + " group by e.mwst.id order by sum(e.amount) desc");
      query.setString("grp", ReceiptModel.INVOICE_OUT_GROUP);
      query.setString("no", invoiceNumber);
      // Only the top row, the rate with the largest sum, is needed.
      query.setMaxResults(1);
      List<Object[]> l = query.list();
      if (l.isEmpty())
        return null;
      // Goes through Number so that whatever numeric class the ID column comes back as becomes a
      // Long.
      Long id = ((Number) l.get(0)[0]).longValue();
      // The rate is loaded through the VAT service by ID rather than taken from this session,
      // which closes right after.
      return ModelHelper.getServices().getMwstService().getByID(id);
    } catch (Exception exc) {
      // Any failure, including one in the service lookup, ends in null without GUI feedback.
      log.fatal("error retrieving", exc);
      return null;
    } finally {
      session.close();
    }
  }

  /**
   * Loescht die Rechnungsbelege (Gruppe RA) mit der Belegnummer des Vorgangs.
   */
  public void deleteInvoiceReceipt(ProcedureModel procedure) {
    // Without a serial number no entry can carry a matching invoice number, so nothing is looked
    // up or deleted.
    if (procedure.getSerialNumber() == null)
      return;
    // Receipts are collected first and deleted only after the query session is closed, so each
    // delete runs outside this session.
    List<ReceiptModel> receipts = new LinkedList<ReceiptModel>();
    Session session = util.getConnector().openSession();
    try {
      Query query = session.createQuery("from ReceiptModelImpl r where r.groupName = :grp and r.id in"
          + " (select e.receipt.id from AccEntryModelImpl e where e.invoiceNumber = :no)");
      query.setString("grp", ReceiptModel.INVOICE_OUT_GROUP);
      query.setString("no", procedure.getSerialNumber());
      receipts.addAll(query.list());
    } catch (Exception exc) {
      // After a failed query the list stays empty, so the loop below deletes nothing.
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    for (ReceiptModel receipt : receipts) {
      log.info("deleting invoice receipt " + receipt.getID() + " of " + procedure.getSerialNumber());
      receipt.delete();
    }
  }

  /**
   * Positions-Auswertung nach den Angaben des Filters, nach Datum sortiert.
   */
  public List<PositionReportModel> findReports(PositionReportFilterModel filter) {
    // Each filter value that is set adds one restriction, and Criteria combines all of them with
    // AND; an empty filter returns every position.
    List<PositionReportModel> out = new LinkedList<PositionReportModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(PositionReportModelImpl.class);
      if (filter.getCorporation() != null)
        criteria.add(Restrictions.eq("corporation", filter.getCorporation()));
      if (filter.getRessort() != null)
        criteria.add(Restrictions.eq("ressort", filter.getRessort()));
      if (filter.getState() != null)
        criteria.add(Restrictions.eq("state", filter.getState()));
      if (filter.getStatus() != null) {
        // Not-equals applies only for OPERATOR_NOT_EQUALS; any other operator, including null,
        // means equality.
        if (PositionReportFilterModel.OPERATOR_NOT_EQUALS.equals(filter.getStatusOperator()))
          criteria.add(Restrictions.ne("status", filter.getStatus()));
        else
          criteria.add(Restrictions.eq("status", filter.getStatus()));
      }
      if (filter.getGroup() != null)
        criteria.add(Restrictions.eq("statsGroup", filter.getGroup()));
      if (filter.getSubGroup() != null)
        criteria.add(Restrictions.eq("statsSubGroup", filter.getSubGroup()));
      if (filter.getUser() != null)
        criteria.add(Restrictions.eq("userName", filter.getUser().getLoginName()));
      // A blank stock number adds no restriction. An exact search compares the trimmed value.
      // Otherwise it is a case-insensitive substring match, so " 47 " finds "AB47C" and "ab47".
      if (StringUtils.isNotBlank(filter.getStockNumber())) {
        if (filter.isStockNumberExact())
          criteria.add(Restrictions.eq("stockNo", filter.getStockNumber().trim()));
        else
          criteria.add(Restrictions.ilike("stockNo", filter.getStockNumber().trim(), MatchMode.ANYWHERE));
      }
      // The account and customer ID texts are parsed here; non-numeric text throws
      // NumberFormatException, which the catch below logs and reports, returning an empty list.
      if (StringUtils.isNotBlank(filter.getAccount()))
        criteria.add(Restrictions.eq("account", Integer.valueOf(filter.getAccount().trim())));
      if (StringUtils.isNotBlank(filter.getCustomerID()))
        criteria.add(Restrictions.eq("customerID", Long.valueOf(filter.getCustomerID().trim())));
      // Both date bounds are inclusive.
      if (filter.getFromDate() != null)
        criteria.add(Restrictions.ge("date", filter.getFromDate()));
      if (filter.getToDate() != null)
        criteria.add(Restrictions.le("date", filter.getToDate()));
      // A null set means no customer restriction; the early return below still closes the session
      // through finally.
      if (filter.getCustomerSet() != null) {
        // Eine leere Menge liefert keine Positionen.
        if (filter.getCustomerSet().size() == 0)
          return out;
        criteria.add(Restrictions.in("customerID", filter.getCustomerSet().elements()));
      }
      // Both serial-number lists must be non-null; an empty list means no restriction, and the
      // exclusion becomes NOT IN.
      if (!filter.getMatchingSerialNos().isEmpty())
        criteria.add(Restrictions.in("serialNumber", filter.getMatchingSerialNos()));
      if (!filter.getExcludeSerialNos().isEmpty())
        criteria.add(Restrictions.not(Restrictions.in("serialNumber", filter.getExcludeSerialNos())));
      // Serial number breaks ties between positions of the same date.
      criteria.addOrder(Order.asc("date"));
      criteria.addOrder(Order.asc("serialNumber"));
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Lieferbare Positionen des Kunden, die nicht fuer die Warenbewegung ignoriert werden; ein Jahr
   * 0 bedeutet alle Jahre.
   */
  public Collection<PositionReportModel> findDeliverablePositionReports(CustomerModel customer, int year) {
    List<PositionReportModel> out = new LinkedList<PositionReportModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(PositionReportModelImpl.class);
      criteria.add(Restrictions.eq("customerID", customer.getID()));
      criteria.add(Restrictions.eq("deliverable", true));
      criteria.add(Restrictions.eq("ignoreForConsignment", false));
      // Year 0 skips the date range; any other year Y keeps dates from January 1 of Y up to, but
      // not including, January 1 of Y+1.
      if (year != 0) {
        criteria.add(Restrictions.ge("date", startOfYear(year)));
        criteria.add(Restrictions.lt("date", startOfYear(year + 1)));
      }
      criteria.addOrder(Order.asc("date"));
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Alle Debitoren-Posten eines Kontos.
   */
  public Collection<DebitorEntryModel> getDebitorEntries(Integer account) {
    // Both public variants share the private query and differ only in the property compared.
    return getDebitorEntries("account", account);
  }

  public Collection<DebitorEntryModel> getDebitorEntriesByInvoiceNumber(String invoiceNumber) {
    return getDebitorEntries("invoiceNumber", invoiceNumber);
  }

  /**
   * The property name must be a mapped property of DebitorEntryModel. Failures are only logged,
   * without GUI feedback, and yield an empty list.
   */
  private Collection<DebitorEntryModel> getDebitorEntries(String property, Object value) {
    List<DebitorEntryModel> out = new LinkedList<DebitorEntryModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(DebitorEntryModel.class);
      criteria.add(Restrictions.eq(property, value));
      criteria.addOrder(Order.asc("date"));
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
    } finally {
      session.close();
    }
    return out;
  }

  public List<AccEntryModel> getAccEntries(Integer account) {
    // Delegates to a prepared query from PersistQuery; error handling is left to util.query.
    return util.query(PersistQuery.selectAccountingEntriesByAccount(account));
  }

  /**
   * Jahr des aeltesten Belegs; ohne Belege das laufende Jahr.
   */
  public Integer getEarliestReceiptYear() {
    // Starts at the current time, so when there are no receipts, and min therefore returns null,
    // the current year is returned.
    Calendar cal = new GregorianCalendar();
    List l = util.query("select min(r.date) from ReceiptModelImpl r");
    if (!l.isEmpty() && l.get(0) != null)
      cal.setTime((Date) l.get(0));
    return cal.get(Calendar.YEAR);
  }

  public List<ReceiptModel> getReceipts(Integer year) {
    // Null corporation and ressort mean all receipts of the year.
    return getReceipts(year, null, null);
  }

  /**
   * Belege eines Jahres, eingeschraenkt auf Ressort oder, ohne Ressort, auf die Firma.
   */
  public List<ReceiptModel> getReceipts(Integer year, CorporationModel corporation, RessortModel ressort) {
    List<ReceiptModel> out = new LinkedList<ReceiptModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(ReceiptModelImpl.class);
      criteria.add(Restrictions.ge("date", startOfYear(year)));
      criteria.add(Restrictions.lt("date", startOfYear(year + 1)));
      // A ressort takes precedence, and the corporation is then ignored. A corporation alone is
      // matched through a join on the ressort's corporation.
      if (ressort != null)
        criteria.add(Restrictions.eq("ressort", ressort));
      else if (corporation != null)
        criteria.createAlias("ressort", "r").add(Restrictions.eq("r.corporation", corporation));
      criteria.addOrder(Order.asc("date"));
      // Removes the duplicate root rows a join can produce, so each receipt appears once.
      criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Noch nicht an die Finanzbuchhaltung exportierte Belege der Firma.
   */
  public Collection<ReceiptModel> getReceiptsForExport(CorporationModel corporation) {
    List<ReceiptModel> out = new LinkedList<ReceiptModel>();
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(ReceiptModelImpl.class);
      // Only receipts not yet exported; a null corporation selects them across all corporations.
      criteria.add(Restrictions.eq("exportedToAccounting", false));
      if (corporation != null)
        criteria.createAlias("ressort", "r").add(Restrictions.eq("r.corporation", corporation));
      criteria.addOrder(Order.asc("date"));
      criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Noch nicht exportierte Rechnungen und Gutschriften der Ressorts.
   */
  public List<ProcedureModel> getProceduresForExport(RessortModel[] ressorts) {
    List<ProcedureModel> out = new LinkedList<ProcedureModel>();
    // Null or empty input returns an empty list without opening a session.
    if (ressorts == null || ressorts.length == 0)
      return out;
    Session session = util.getConnector().openSession();
    try {
      Criteria criteria = session.createCriteria(ProcedureModelImpl.class);
      criteria.add(Restrictions.eq("exportedToAccounting", false));
      criteria.add(Restrictions.in("ressort", Arrays.asList(ressorts)));
      // Only invoices and refunds are exported, other states are skipped.
      criteria.add(Restrictions.or(Restrictions.eq("state", ProcedureState.INVOICE),
          Restrictions.eq("state", ProcedureState.REFUND)));
      criteria.addOrder(Order.asc("date"));
      criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  /**
   * Laedt den Vorgang mit der Belegnummer, oder null.
   */
  public ProcedureModel getProcedureBySerialNumber(String serialNumber) {
    Long id = null;
    Session session = util.getConnector().openSession();
    try {
      // Ordering by ID means the lowest ID wins when several procedures share the serial number;
      // with one row allowed, uniqueResult cannot fail on duplicates.
      Query query = session.createQuery("select p.id from ProcedureModelImpl p where p.serialNumber = :no order by p.id");
      query.setString("no", serialNumber);
      query.setMaxResults(1);
      id = (Long) query.uniqueResult();
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
    } finally {
      session.close();
    }
    // The full procedure is loaded by ID only after this session is closed; no match or a failed
    // query gives null.
    return id == null ? null : util.loadProcedure(id);
  }

  /**
   * Belegnummer des Vorgangs mit der ESR Referenz, oder null.
   */
  public String getProcedureSerialNumberForESRReference(String reference) {
    Session session = util.getConnector().openSession();
    try {
      // Without an ordering, the database decides which procedure's serial number comes back when
      // several share the reference.
      Query query = session.createQuery("select p.serialNumber from ProcedureModelImpl p where p.esrReference = :ref");
      query.setString("ref", reference);
      query.setMaxResults(1);
      return (String) query.uniqueResult();
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      return null;
    } finally {
      session.close();
    }
  }

  public List<UnBookedProcedureReportModel> getUnBookedProcedures() {
    List<UnBookedProcedureReportModel> out = new LinkedList<UnBookedProcedureReportModel>();
    Session session = util.getConnector().openSession();
    try {
      // No filter: every row of the mapped unbooked-procedure report, oldest first.
      Criteria criteria = session.createCriteria(UnBookedProcedureReportModelImpl.class);
      criteria.addOrder(Order.asc("date"));
      out.addAll(criteria.list());
    } catch (Exception exc) {
      log.fatal("error retrieving", exc);
      util.provideGUIFeedback(exc);
    } finally {
      session.close();
    }
    return out;
  }

  public int getPositionCountWithNullTotal() {
    List l = util.query("select count(*) from PositionModelImpl p where p.total is null");
    // count(*) yields a single row; the empty check only guards against no row at all.
    return l.isEmpty() ? 0 : ((Number) l.get(0)).intValue();
  }

  /**
   * Liefert hoechstens 100 Positionen ohne Summe; nach dem Speichern folgen die naechsten.
   */
  public Collection<PositionModel> getPositionsWithNullTotal() {
    // There is no ordering, so the database decides which 100 positions come back.
    return util.query("from PositionModelImpl p where p.total is null", 100);
  }

  private Date startOfYear(int year) {
    // Midnight on January 1 in the default time zone; Calendar months are zero-based, so JANUARY
    // is 0.
    return new GregorianCalendar(year, Calendar.JANUARY, 1).getTime();
  }
}
