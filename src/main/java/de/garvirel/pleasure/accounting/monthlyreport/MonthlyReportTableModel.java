/*
 * Turns receipts into one row per calendar month plus a Total row, showing debit, credit, their
 * difference and a running saldo. setData adds the customer entries of each receipt with a
 * positive amount to the record for its month, sorts the months, and then accumulates the running
 * balance. Rows exist only for months that had such receipts.
 */
package de.garvirel.pleasure.accounting.monthlyreport;

import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class MonthlyReportTableModel extends AbstractTableModel {
  
  /**
   * Indexed by Calendar.MONTH, which runs from 0 to 11, so index 0 gives the first month name of
   * the default locale.
   */
  private String[] monthNames = new DateFormatSymbols().getMonths();
  private List<MonthlyAccountRecord> data = new LinkedList<MonthlyAccountRecord>();
  
  private class MonthlyAccountRecord {
    private final int month;
    private String name;
    private double debit = 0.0;
    private double credit = 0.0;
    private double saldo = 0.0;
    
    private MonthlyAccountRecord(int month, String name) {
      this.month = month;
      this.name = name;
    }
    
    private MonthlyAccountRecord(int month) {
      this.month = month;
      this.name = monthNames[month];
    }
  }
  
  private class SumComparator implements Comparator<MonthlyAccountRecord> {
    public int compare(MonthlyAccountRecord o1, MonthlyAccountRecord o2) {
      Integer i1 = o1.month;
      Integer i2 = o2.month;
      
      return i1.compareTo(i2);
    }
  }
  
  public void clear() {
    this.data.clear();
    fireTableDataChanged();
  }
  
  public void setData(Collection<ReceiptModel> receipts) {
    this.data.clear();
    
    for (ReceiptModel receipt : receipts) {
      // Receipts with a zero or negative amount create no row and add nothing.
      if (receipt.getAmount() > 0.0) {
    	MonthlyAccountRecord record = getValues(receipt.getDate());
    	Collection<AccEntryModel> entries = receipt.getCustomerEntries();
    	for (AccEntryModel entry : entries) {
    	  // isDebit decides whether an entry's amount goes to the month's debit or to its credit.
    	  if (entry.isDebit()) {
    	    record.debit += entry.getAmount(); 
    	  } else {
    	    record.credit += entry.getAmount();
    	  }
    	}
      }
    }

    Collections.sort(data, new SumComparator());
    double totalDebit = 0.0;
    double totalCredit = 0.0;
    double saldo = 0.0;
    // Example: January with debit 100 and credit 40, then February with debit 50 and credit 80,
    // gives a saldo of 60 and then 30.
    for (MonthlyAccountRecord record : data) {
      saldo += record.debit;
      saldo -= record.credit;
      record.saldo = saldo;
      
      totalDebit += record.debit;
      totalCredit += record.credit;
    }
    
    // The Total row is appended after sorting, so it is last, and its saldo equals the final
    // running balance.
    MonthlyAccountRecord value = new MonthlyAccountRecord(13, "Total");
    value.debit = totalDebit;
    value.credit = totalCredit;
    value.saldo = saldo;
    data.add(value);
    
    fireTableDataChanged();
  }
  
  public String getColumnName(int index) {
    switch (index) {
      case 0: return "Monat";
      case 1: return "Soll";
      case 2: return "Haben";
      case 3: return "Differenz";
      case 4: return "Saldo";
    }
    
    return null;
  }
  
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0: return String.class;
    }
    return Double.class;
  }

  public int getRowCount() {
    return this.data.size();
  }

  public int getColumnCount() {
    return 5;
  }

  public MonthlyAccountRecord get(int rowIndex) {
    return this.data.get(rowIndex);
  }
  
  public Object getValueAt(int rowIndex, int columnIndex) {
    MonthlyAccountRecord record = this.data.get(rowIndex);

    switch (columnIndex) {
      case 0: return record.name;
      case 1: return record.debit;
      case 2: return record.credit;
      // The difference is computed on each call, so the Total row shows total debit minus total
      // credit.
      case 3: return record.debit - record.credit;
      case 4: return record.saldo;
    }
    
    return null;
  }
  
  /**
   * Finds the month's record by linear search, appending a new one on first use. The year is
   * ignored, so the same month in different years shares one row.
   */
  private MonthlyAccountRecord getValues(Date date) {
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    int month = cal.get(Calendar.MONTH);
    
    for (MonthlyAccountRecord value : data) {
      if (value.month == month) {
        return value;
      }
    }
    
    MonthlyAccountRecord value = new MonthlyAccountRecord(month);
    data.add(value);
    return value;
  }
}
