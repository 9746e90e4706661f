package de.garvirel.pleasure.accounting.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Accepts an entry when the search text parses as an amount equal to the entry's amount, or when
 * its invoice number starts with the search text. A null search accepts everything.
 */
public class InvoiceNumberFilter implements Filter<AccEntryModel> {
  private String searchString = null;
  private NumberFormat priceFormat = null;
  
  public InvoiceNumberFilter(String newString) {
    this.searchString = newString;    
    this.priceFormat = NumberFormat.getInstance();
    // Parsing uses the default locale's number format.
    this.priceFormat.setMaximumFractionDigits(2);
  }
  
  public boolean isValid(AccEntryModel entry) {
    if (this.searchString == null) {
      return true;
    }
    
    String entryInvoiceNo = entry.getInvoiceNumber();
    
    // if search string is a number: search for corresponding price value
    try {
      // parse reads only a leading number, so "12abc" still parses as 12. The result may be a Long
      // or a Double, so it is converted to a Double before it is compared with the amount.
      Number searchValue = priceFormat.parse(searchString);
      if (Double.valueOf(searchValue.doubleValue()).equals(entry.getAmount())) {
        return true;
      }
      
    } catch (ParseException exp) {
      /* IGNORE */
    }
    
    // invoice number filter
    if (entryInvoiceNo != null) {
      // An entry whose invoice number is null can match only by amount.
      if (entryInvoiceNo.startsWith(this.searchString)) {
        return true;
      }
    }

    return false;
  }

  public String toString() {
    return "Rechnungsnr";
  }
}
