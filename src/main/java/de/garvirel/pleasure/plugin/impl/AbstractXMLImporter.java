package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.XMLUtilities;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *
 * Template for an importer based on an XML document
 *
 */
public abstract class AbstractXMLImporter implements Plugin {

  protected Log log = LogFactory.getLog(getClass());
  protected Transaction transaction;
  protected WJProgressMonitor progressMonitor;
  protected boolean cancelled = false;

  /**
   * Registers a menu entry that reads one XML file chosen by the user and imports it.
   */
  public void initialize(PluginContext context) {
    context.registerImportAction(new AbstractAction(getTitle()) {

      public void actionPerformed(ActionEvent e) {
        // Flow: showFileDialog -> retrieveDocuments -> process
        File f = FileChooserFactory.showFileOpenDialog();
        if (f != null) {
          progressMonitor = new WJProgressMonitor("Import");
          progressMonitor.setStatusIndeterminate(true);
          progressMonitor.setButtonAction(new CancelAction());
          progressMonitor.setStatus("Dokument lesen ...");
          progressMonitor.show();

          // A fresh transaction per import; all rows add to it and it is stored once at the end.
          transaction = new Transaction();
          // On a parse error the result is empty, so process stores the transaction without any
          // rows.
          Collection<Document> documents = retrieveDocuments(f);
          process(documents);
        }
      }
    });
  }

  /**
   * Liest oder dekodiert XML Dokument und erzeugt zur Verarbeitung
   *
   * Unterstützt nach der Auswahl über einen File-Dialog gelesene Files, kann aber auch
   * durch überladene Methoden die Extraktion von Dokumenten beispielsweise über HTTP
   * abwickeln
   *
   * @param f                           Aus File Dialog gewähltes File
   * @return                            für Verarbeitung gelesene XML Dokumente
   */
  protected Collection<Document> retrieveDocuments(File f) {
    // Holds at most one document. The read error is shown to the user and not rethrown.
    Collection<Document> documents = new HashSet<Document>();

    try {
      SAXReader reader = new SAXReader();
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      documents.add(reader.read(f));
    } catch (Exception exc) {
      log.info(exc.getMessage(), exc);
      // The monitor is closed here, and process closes it again when it finishes.
      progressMonitor.close();
      DialogFactory.showXMLExceptionDialog(exc);
    }
    return documents;
  }

  /**
   * Asynchroner Import
   *
   * @param docs
   */
  protected void process(final Collection<Document> docs) {
    // Runs on a new thread. The monitor is always closed at the end, whether or not the import was
    // cancelled.
    Thread t = new Thread() {

      @Override
      public void run() {
        boolean initOK = startProcessing();
        if (initOK) {
          for (Document xml : docs) {
            System.out.println(XMLUtilities.asPrettyXML(xml));
            Element root = xml.getRootElement();
            // Only direct children named "row" are imported, compared case-insensitively. Any
            // other child still uses up a counter value.
            List<Element> rows = root.elements();
            int size = rows.size();
            progressMonitor.setMaxValue(rows.size());
            progressMonitor.setStatusIndeterminate(false);
            int counter = 0;
            for (Element row : rows) {
              // Cancelling skips the remaining rows but keeps looping. Nothing is stored, and
              // finishProcessing is not called.
              if (!cancelled && "row".equals(row.getName().toLowerCase())) {
                StringBuffer sb = new StringBuffer();
                sb.append("Importiere Datensatz ");
                // Counting starts at 0, so the first row shows "0 von n".
                sb.append(counter);
                sb.append(" von ");
                sb.append(size);
                progressMonitor.setStatus(sb.toString());
                progressMonitor.setStatus(counter);
                processRow(row);
              }
              counter++;
            }
          }
          if (!cancelled) {
            progressMonitor.setStatusIndeterminate(true);
            progressMonitor.setStatus("Speichern ...");
            // Rows are stored together in one transaction, only when the import was not cancelled.
            transaction.store();
            finishProcessing();
          }
        }
        progressMonitor.close();
      }
    };
    t.start();
  }

  protected CustomerModel getCustomerByImportRef(String importRef) {
    ImportRefQuery q = new ImportRefQuery();
    q.setText(importRef);

    CustomerQueryList query = new CustomerQueryList();
    query.add(q);

    CustomerSet set = query.perform();
    // Zero matches and more than one match both return null.
    if (set.size() == 1) {
      return ModelHelper.getCustomer(set.iterator().next());
    } else {
      log.warn("no customer found for import ref: " + importRef);
      return null;
    }

  }

  protected PersonModel getPersonByImportReference(CustomerModel customer, String ref) {
    for (PersonModel person : customer.getPersons()) {
      // ref must not be null; the first person whose import reference matches is returned.
      if (ref.equals(person.getImportReference())) {
        return person;
      }
    }
    log.warn("no person found");
    return null;
  }

  /**
   * Returns null when the child element is missing. Text is returned unchanged, compared with
   * getTrimmedValue.
   */
  protected String getValue(Element row, String s) {
    Element e = row.element(s);
    if (e != null) {
      return e.getText();
    }
    return null;
  }

  protected String getTrimmedValue(Element row, String s) {
    Element e = row.element(s);
    if (e != null) {
      return e.getTextTrim();
    }
    return null;
  }

  protected abstract void processRow(Element row);

  protected abstract String getTitle();

  /**
   * Template method to be overriden, called before any rows are processed
   *
   * Attention, this is not the place for storing. The transaction property
   * is stored automatically in {@link #process}
   *
   * @return true importing action was initialized properly and customer import has started
   * false, customer import was canceled
   */
  protected boolean startProcessing() {
    // Clears any cancel left over from a previous run. Overrides should call super or reset
    // cancelled themselves.
    cancelled = false;
    return true;
  }

  /**
   * Template method to be overriden, called after all rows are processed
   * and the transaction has been stored
   *
   * Attention, this is not the place for storing. The transaction property
   * is stored automatically in {@link #process}
   */
  protected void finishProcessing() {
  }

  protected class CancelAction extends AbstractAction {

    public CancelAction() {
      super(Application.getResources().getString("cancel"));
    }

    public void actionPerformed(ActionEvent e) {
      // Only sets a flag; the row loop checks it before each row.
      cancelled = true;
    }
  }

  protected class CloseAction extends AbstractAction {

    public CloseAction() {
      super(Application.getResources().getString("close"));
    }

    public void actionPerformed(ActionEvent e) {
      progressMonitor.close();
    }
  }
}
