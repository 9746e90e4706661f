/*
 * Exports every receipt that is due for export as tab-separated booking lines, one line for each
 * top-level entry with a non-zero amount, on a background thread. run skips receipts that have a
 * zero amount or no invoice number. For each entry it writes the account into the debit or the
 * credit column, using debitor substitution, the account translation map or the raw number,
 * followed by the gross amount and a VAT tag. Each receipt that is processed is marked as exported
 * and added to one Transaction. After a file is chosen, the buffer is written in ISO-8859-1, and
 * the transaction is stored unless test mode is on.
 */
package de.garvirel.pleasure.plugin.util;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.ErrorMessagesDialog;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.NullSaveStringBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class MBExportRunner extends Thread {
  
  private NumberFormat ustFormat = new DecimalFormat("###");
  private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  /**
   * No grouping separators, and always two decimals. The decimal separator comes from the default
   * locale.
   */
  private NumberFormat numberFormat = new DecimalFormat("########0.00");
  private NullSaveStringBuffer buffer = new NullSaveStringBuffer();
  private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");
  private ErrorMessagesDialog errorDialog = new ErrorMessagesDialog("Es sind folgende Fehler beim Exportieren aufgetreten:");
  /**
   * Maps non-debitor account numbers to the number to write. Filled through addTranslation before
   * run. Adding the same source twice keeps the later target.
   */
  private HashMap<Integer, Integer> accountTranslation = new HashMap<Integer, Integer>();

  private CorporationModel corporation;
  private boolean testMode = false;
  /**
   * When true, every account above 9999 is replaced in getDebitorAccount by a per-year account.
   */
  private boolean substituteDebitorAccounts = true;
  
  public MBExportRunner(CorporationModel c) {
    corporation = c;
  }

  public void setSubstituteDebitorAccounts(boolean b) {
    substituteDebitorAccounts = b;
  }

  public void setTestMode(boolean b) {
    testMode = b;
  }

  public void addTranslation(final Integer from, final Integer to) {
    accountTranslation.put(from, to);
  }

  @Override
  public void run() {
    // Shared by every receipt in this run, so all of them get the same export timestamp.
    Date exportDate = new Date();
    Transaction transaction = new Transaction();
    progressMonitor.setStatusIndeterminate(true);
    progressMonitor.setStatus("Suche Buchungen ...");
    progressMonitor.show();

    AccountingTools tools = new AccountingTools();
    Collection<ReceiptModel> receipts = tools.getReceiptsForExport(corporation);
    
    progressMonitor.setStatus(receipts.size() + " Belege gefunden");

    if (receipts.size() == 0) {
      DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
      progressMonitor.close();
      return;
    }
    for (ReceiptModel receipt : receipts) {
      // Called before the amount check, so a missing number is reported only when
      // getInvoiceNumber's own positive-amount test passes. Receipts with a zero or negative
      // amount and no number are skipped without showing an error.
      String invoiceNo = getInvoiceNumber(receipt);
      Integer debitorNo = receipt.getCustomerDebitorAccount();
      if (receipt.getAmount() == 0) {
        System.out.println("skipping receipt: no amount (ID " + receipt.getID() + ")");
        continue;
      }
      if (invoiceNo == null) {
        System.out.println("skipping receipt: no invoiceNumber (ID " + receipt.getID() + ")");
        continue;
      }
      
      for (AccEntryModel entry : receipt.getEntries()) {
        if (entry.getTaxParent() == null) {
          if (entry.getAmount() != 0) {

            // The first column is the receipt group and ID, for example "GROUP-42". The third
            // column combines the debitor number and the invoice number.
            buffer.append(receipt.getGroupName()).append("-").append(receipt.getID());
            buffer.append("\t");
            buffer.append(dateFormat.format(receipt.getDate()));
            buffer.append("\t");
            // belegnr.
            buffer.append(debitorNo);
            buffer.append(" / ");
            buffer.append(invoiceNo);
            buffer.append("\t");
            // Währung
            buffer.append(ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode());
            buffer.append("\t");
            if (entry.isDebit()) {
              // Soll-Konto
              if (entry.getAccount() > 9999) { // debitor
                buffer.append(getDebitorAccount(entry));
              } else if (accountTranslation.containsKey(entry.getAccount())) {
                buffer.append(accountTranslation.get(entry.getAccount()));
              } else {
                buffer.append(entry.getAccount());
              }
            }
            buffer.append("\t");
            // Exactly one of the two account columns is filled, and the other stays empty, so the
            // empty column also shows the side.
            if (!entry.isDebit()) {
              // Haben-Konto
              if (entry.getAccount() > 9999) { // debitor
                buffer.append(getDebitorAccount(entry));
              } else if (accountTranslation.containsKey(entry.getAccount())) {
                buffer.append(accountTranslation.get(entry.getAccount()));
              } else {
                buffer.append(entry.getAccount());
              }
            }
            // Umsatz
            buffer.append("\t");
            // Gross amount: the net entry plus its tax entry, for example 100 and 19 give
            // "119.00".
            double amount = entry.getAmount();
            if (entry.getTaxEntry() != null) {
              amount += entry.getTaxEntry().getAmount();
            }
            buffer.append(numberFormat.format(amount));
            // USt-Kenner
            buffer.append("\t");
            // VAT is stored as a fraction, so 0.19 × 100 is written with no decimals as "USt19".
            // Entries with no VAT or a zero rate leave the column empty.
            if (entry.getMwst() != null && entry.getMwst().getValue() > 0) {
              double value = (entry.getMwst().getValue() * 100);
              buffer.append("USt");
              buffer.append(ustFormat.format(value));
            }
            buffer.append("\r\n");
          }
        }
      }
      // Every receipt that gets this far is marked, even if all of its entries were zero and it
      // produced no line.
      receipt.setExportedToAccounting(true);
      receipt.setExportedDate(exportDate);
      transaction.add(receipt);
    }
    if (StringUtils.isNotBlank(buffer.toString().trim())) {
      progressMonitor.setStatus("Speichere ...");
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
      File destination = FileChooserFactory.showSaveDialog("Buchungen-" + dateFormat.format(new Date()) + ".txt");
      if (destination != null) {
        try {
          OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(destination), "ISO8859_1");
          out.write(buffer.toString());
          out.close();
          if (testMode) {
            System.out.println("TEST-Mode! Not storing export result.");
          } else {
            transaction.store();
          }
        } catch (IOException e) {
          DialogFactory.showIOFileWriteError();
          progressMonitor.close();
          return;
        }
      }
    } else {
      DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
    }
    progressMonitor.close();
  }

  /**
   * With substitution on, the account is 10000 plus the year of the receipt date, so every receipt
   * from one year shares one account. With it off, the raw account number is returned.
   */
  protected String getDebitorAccount(final AccEntryModel entry) {
    if (substituteDebitorAccounts) {
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(entry.getReceipt().getDate());
      int year = cal.get(GregorianCalendar.YEAR);
      int account = year + 10000;
      return String.valueOf(account);
    } else {
      return String.valueOf(entry.getAccount());
    }
  }

  private String getInvoiceNumber(ReceiptModel receipt) {
    String invoiceNumber = receipt.getInvoiceNumber();
    if (invoiceNumber == null) {
      if (receipt.getAmount() > 0) {
        StringBuffer sb = new StringBuffer();
        sb.append("Fehlende Rechnungsnummer in Beleg :");
        sb.append(receipt.getID());
        errorDialog.append(sb.toString());
        errorDialog.show();
      }
    }
    return invoiceNumber;
  }

}
