/*
 * Owns the import dialog and runs each import on a background thread. readFile parses the chosen
 * XML spreadsheet with dom4j, then every Table of every Worksheet goes through its own
 * DefaultExcelTableParser. The parser in progress is kept in a field so cancelRunningProcesses can
 * reach it. Parse and import errors are logged and shown in an XML error dialog.
 */
package de.garvirel.pleasure.plugin.impl.excel;

import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ExcelImportController {

    private ExcelImportDialog dialog;

    private Log log = LogFactory.getLog(getClass());
    
    private DefaultExcelTableParser currentTableParser;
    
    /**
     * Creating the controller opens the dialog, which then calls back into readFile and
     * cancelRunningProcesses.
     */
    public ExcelImportController() {
        dialog = new ExcelImportDialog(this);
    }

    protected void readFile(final File file) {
        Runnable runnable = new Runnable() {
            public void run() {
                try {

                    // parse the Excel XML spreadsheet without resolving external entities
                    SAXReader reader = new SAXReader();
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                    org.dom4j.Document document = reader.read(file);

                    process(document);
                } catch (Exception exc) {
                    log.info(exc.getMessage(), exc);
                    DialogFactory.showXMLExceptionDialog(exc);
                }
            }
        };
        // A fresh single-thread executor per call keeps parsing and storing off the Swing event
        // thread; the dialog moves its own status updates back onto it.
        Executors.newSingleThreadExecutor().execute(runnable);
    }

    protected void cancelRunningProcesses() {
        if (currentTableParser != null) {
            currentTableParser.cancel();
        }
    }

    private void process(Document document) {
        Element root = document.getRootElement();
        List<Element> worksheets = root.elements("Worksheet");
        for (Element worksheet : worksheets) {
            List<Element> tables = worksheet.elements("Table");
            for (Element table : tables) {
                currentTableParser = new DefaultExcelTableParser(dialog);
                currentTableParser.process(table);
            }
        }
        // After the last table the field is cleared so a later cancel does nothing, and the dialog
        // is hidden.
        currentTableParser = null;
        dialog.close();
    }
    
}
