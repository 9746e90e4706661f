/*
 * Exports a corporation's outgoing invoice receipts to a tab-separated booking file, one line per
 * pair of debit and credit entries, on a background thread. run loads the receipts that are due
 * for export, keeps those in the outgoing-invoice group with a positive amount, and passes each
 * one to process. process pairs the receipt's single entry on one side with every entry on the
 * other side and writes each pair through appendLine into a shared buffer, then marks the receipt
 * as exported and adds it to the one shared Transaction. After the user picks a file, the buffer
 * is written in ISO-8859-1, and the transaction is stored unless test mode is on. Listeners are
 * told of the start, and of the end on each path except a failed write.
 */
package de.garvirel.pleasure.plugin.util;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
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
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BetaExportRunner extends Thread {

  /**
   * When true, the file is still written, but the receipts marked as exported are not persisted,
   * so they will be offered again next time.
   */
  private boolean testMode = false;
  
  private Log log = LogFactory.getLog(getClass());
  private NumberFormat ustFormat = new DecimalFormat("###");
  private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  /**
   * Uses grouping separators from the default locale, so 1234.5 becomes "1,234.50" in an English
   * locale and "1.234,50" in a German one.
   */
  private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");
  private NullSaveStringBuffer buffer = new NullSaveStringBuffer();
  private WJProgressMonitor progressMonitor = new WJProgressMonitor("Exportieren");

  private ErrorMessagesDialog errorDialog = new ErrorMessagesDialog("Es sind folgende Fehler beim Exportieren aufgetreten:");
  private ProcessHelper processHelper = new ProcessHelper();
  
  private CorporationModel corporation;
  /**
   * Both account rewrites in getAccount are controlled by these flags. By default only the rule
   * for small account numbers is active.
   */
  private boolean alterRevenueAccounts = true;
  private boolean shortenDebitAccounts = false;

  private Transaction transaction;
  
  /**
   * Fixed when the runner is built, so every receipt exported in one run gets the same export
   * timestamp.
   */
  private Date exportDate;
  
  public BetaExportRunner(CorporationModel c) {
    corporation = c;
    // Makes sure there are always exactly two decimals, so 3 is written as "3.00".
    numberFormat.setMinimumFractionDigits(2);
    numberFormat.setMaximumFractionDigits(2);
    exportDate = new Date();
    transaction = new Transaction();
  }
  
  public void setTestMode(boolean b) {
    testMode = b;
  }

  public void setAlterRevenueAccounts(boolean b) {
    alterRevenueAccounts = b;
  }

  public void setShortenDebitAccounts(boolean b) {
    shortenDebitAccounts = b;
  }

  public void addListener(ProcessListener l) {
    processHelper.addListener(l);
  }

  public void removeListener(ProcessListener l) {
    processHelper.removeListener(l);
  }

  @Override
  public void run() {
    processHelper.fireStarted(this);
    progressMonitor.setStatusIndeterminate(true);
    progressMonitor.setStatus("Suche Buchungen ...");
    progressMonitor.show();

    AccountingTools tools = new AccountingTools();
    Collection<ReceiptModel> receipts = tools.getReceiptsForExport(corporation);
    
    progressMonitor.setStatus(receipts.size() + " Belege gefunden");

    // With no candidates, the run ends early but still fires finished, so listeners are released.
    if (receipts.size() == 0) {
      DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
      progressMonitor.close();
      processHelper.fireFinished(this);
      return;
    }
    // Receipts with a zero or negative amount, and receipts outside the outgoing-invoice group,
    // are neither written nor marked as exported.
    for (ReceiptModel receipt : receipts) {
      if (receipt.getAmount() > 0) {
        if (ReceiptModel.INVOICE_OUT_GROUP.equals(receipt.getGroupName())) {
          process(receipt);
        }
      }
    }
    // The buffer can stay empty even when receipts exist, for example when every receipt was
    // filtered out or failed in process.
    if (StringUtils.isBlank(buffer.toString().trim())) {
      DialogFactory.showInfoDialog("Keine Daten zum Export gefunden", "Es gibt im Moment keine zu verbuchenden Belege.");
    } else {
      progressMonitor.setStatus("Speichere ...");
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
      File destination = FileChooserFactory.showSaveDialog("Buchungen-" + dateFormat.format(new Date()) + ".txt");
      // If the save dialog is cancelled, nothing is written and the transaction is not stored, so
      // the in-memory export flags set by process are never persisted.
      if (destination != null) {
        try {
          // Encoded as ISO-8859-1. appendLine ends each line with CRLF.
          OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(destination), "ISO8859_1");
          out.write(buffer.toString());
          out.close();
          if (testMode) {
            log.warn("TEST-Mode! Not storing export result.");
          } else {
            // Persists the export flag and date of every receipt that process added, so they drop
            // out of the next export.
            transaction.store();
          }
        } catch (IOException e) {
          DialogFactory.showIOFileWriteError();
          progressMonitor.close();
          return;
        }
      }
    }
    progressMonitor.close();
    processHelper.fireFinished(this);
  }

  /**
   * A receipt without an invoice number has already been reported by getInvoiceNumber and is
   * skipped completely, so it stays unexported.
   */
  private void process(ReceiptModel receipt) {
    String invoiceNo = getInvoiceNumber(receipt);
    if (invoiceNo != null) {
      // Only top-level entries with a non-zero amount are paired. Tax entries are left out here
      // because appendLine adds each tax entry to its parent's amount.
      Collection<AccEntryModel> entries = new HashSet<AccEntryModel>();
      for (AccEntryModel entry : receipt.getEntries()) {
        if (entry.getTaxParent() == null) {
          if (entry.getAmount() != 0) {
            entries.add(entry);
          }
        }
      }
      AccEntryModel singleDebitEntry = getSingleEntry(true, entries);
      AccEntryModel singleCreditEntry = getSingleEntry(false, entries);
      // Neither side has exactly one entry, for example two debits and two credits, so there is no
      // way to pair them; the receipt is left unexported.
      if (singleDebitEntry == null && singleCreditEntry == null) {
        errorDialog.append("Fehler bei " + invoiceNo + " (kein eindeutiges Konto, doppelter Split?)");
        errorDialog.show();
        return;
      } else if (singleDebitEntry != null && singleCreditEntry != null) {
        appendLine(singleDebitEntry, singleCreditEntry);
      } else if (singleDebitEntry != null) {
        for (AccEntryModel entry : entries) {
          appendLine(singleDebitEntry, entry);
        }
      } else if (singleCreditEntry != null) {
        for (AccEntryModel entry : entries) {
          appendLine(singleCreditEntry, entry);
        }
      }
      // Not reached for the error case, so a receipt reported in the error dialog stays
      // unexported when the transaction is stored.
      receipt.setExportedToAccounting(true);
      receipt.setExportedDate(exportDate);
      transaction.add(receipt);
    }
  }

  /**
   * Returns the entry only when exactly one entry is on the requested side. Zero entries, or two
   * or more, give null.
   */
  private AccEntryModel getSingleEntry(boolean isDebit, Collection<AccEntryModel> entries) {
    Collection<AccEntryModel> filtered = filterEntries(isDebit, entries);
    if (filtered.size() == 1) {
      return filtered.iterator().next();
    }
    return null;
  }

  private Collection<AccEntryModel> filterEntries(boolean isDebit, Collection<AccEntryModel> entries) {
    Collection<AccEntryModel> filtered = new HashSet<AccEntryModel>();
    for (AccEntryModel entry : entries) {
      if (new Boolean(entry.isDebit()).equals(isDebit)) {
        filtered.add(entry);
      }
    }
    return filtered;
  }

  /**
   * The first matching rule wins. With shortening on, 612345 becomes "12345", and 600000 itself is
   * left as it is. With the rewrite on, 8400 becomes "84000". Any other number is passed through
   * unchanged.
   */
  protected String getAccount(final AccEntryModel entry) {
    if (entry.getAccount() > 600000 && shortenDebitAccounts) {
      return String.valueOf(entry.getAccount() - 600000);
    } else if (entry.getAccount() < 10000 && alterRevenueAccounts) {
      return String.valueOf(entry.getAccount() * 10);
    } else {
      return String.valueOf(entry.getAccount());
    }
  }

  /**
   * Writes one record: invoice number, date, gross amount, description, debit account, credit
   * account, ressort name, cost centre, a trailing tab and CRLF. The receipt fields come from
   * singleEntry's receipt.
   */
  private void appendLine(AccEntryModel singleEntry, AccEntryModel entry) {
    // Lets the callers loop over all entries, including the single entry itself, without writing a
    // line that pairs an entry with itself.
    if (singleEntry.equals(entry)) {
      return;
    }
    ReceiptModel receipt = singleEntry.getReceipt();
    buffer.append(receipt.getInvoiceNumber());
    buffer.append("\t");
    buffer.append(dateFormat.format(receipt.getDate()));
    buffer.append("\t");

    // Gross amount: the entry's own amount plus its tax entry, so a net 100 with tax 19 is written
    // as 119.00.
    double amount = entry.getAmount();
    if (entry.getTaxEntry() != null) {
      amount += entry.getTaxEntry().getAmount();
    }
    buffer.append(numberFormat.format(amount));
    buffer.append("\t");
    // The entry's own description wins. The single entry's description is used only when the entry
    // has none.
    if (entry.getDescription() == null && singleEntry.getDescription() != null) {
      buffer.append(singleEntry.getDescription());
    }  else {
      buffer.append(entry.getDescription());
    }
    buffer.append("\t");
    // Soll- und Haben-Konto
    if (entry.isDebit()) {
      buffer.append(getAccount(entry));
      buffer.append("\t");
      buffer.append(getAccount(singleEntry));
    } else {
      buffer.append(getAccount(singleEntry));
      buffer.append("\t");
      buffer.append(getAccount(entry));
    }
    buffer.append("\t");
    // Ressort
    buffer.append(receipt.getRessort().getName());
    // Kostenstelle
    buffer.append("\t");
    if (receipt.getRessort().getCostCenter() != null) {
      buffer.append(receipt.getRessort().getCostCenter());
    }
    buffer.append("\t");
    buffer.append("\r\n");
  }

  /**
   * Reports a missing number to the error dialog and returns null, which process uses as its
   * signal to skip the receipt.
   */
  private String getInvoiceNumber(ReceiptModel receipt) {
    String invoiceNumber = receipt.getInvoiceNumber();
    if (invoiceNumber == null) {
      StringBuffer sb = new StringBuffer();
      sb.append("Fehlende Rechnungsnummer in Beleg :");
      sb.append(receipt.getID());
      errorDialog.append(sb.toString());
      errorDialog.show();
    }
    return invoiceNumber;
  }

}
