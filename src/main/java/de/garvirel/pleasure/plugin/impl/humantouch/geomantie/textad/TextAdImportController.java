/*
 * Builds the dialog for importing a classified ad that has been copied as XML to the clipboard,
 * and wires its three buttons. The verify action reads the clipboard text on a background thread,
 * parses it with external entities and external DTD loading turned off, builds a TextAdImportModel
 * and hands it to the view. The perform action later passes that same model and the import action
 * chosen in the view to a TextAdImportRunner. The importModel field links the two actions, so
 * verifying has to happen before performing can do anything useful.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.textad;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.NullSaveStringBuffer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.xml.XMLConstants;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TextAdImportController {

    private ClipboardImportView view;
    /**
     * Written by the clipboard action's worker thread and read by the perform action. It keeps its
     * previous value when a later clipboard import fails.
     */
    private TextAdImportModel importModel;
    
    /**
     * The view owns the buttons. Each action is an inner class, so it reaches this controller's
     * view and importModel fields.
     */
    public TextAdImportController() {
        this.view = new ClipboardImportView("portal.example Kleinanzeige");
        view.setVerifyInputAction(new CopyDataFromClipboardAction());
        view.setCancelAction(new CancelAction());
        view.setPerformImportAction(new PerformAction());
    }

    /**
     * Each feature is set before read() is called, so the settings apply to this parse. If the
     * reader rejects a feature, the SAXException is wrapped so that callers only have to handle
     * DocumentException.
     */
    private static Document parseXml(final String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e);
        }
        return reader.read(new StringReader(text));
    }
    
    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super(Application.getResources().getString("cancel"));
        }
        public void actionPerformed(final ActionEvent e) {
            // Closes the dialog without touching any customer data.
            view.destroy();
        }
    }
    
    private class PerformAction extends AbstractAction {
        public PerformAction() {
            super(Application.getResources().getString("perform"));
            // Disabled at first. This class never enables it, so the view or a later step has to
            // do that.
            setEnabled(false);
        }
        /**
         * If no import action is selected, the click does nothing.
         */
        public void actionPerformed(final ActionEvent e) {
            ImportActionModel importActionModel = view.getSelectedAction();
            if (importActionModel != null) {
                Runnable runnable = new TextAdImportRunner(importActionModel, importModel);
                // A single-thread executor runs its tasks one after another in the order they were
                // submitted. The dialog is therefore destroyed only after the import runner has
                // finished.
                Executor executor = Executors.newSingleThreadExecutor();
                executor.execute(runnable);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        view.destroy();
                    }
                });
            }
        }
    }

    private class CopyDataFromClipboardAction extends AbstractAction {
        public CopyDataFromClipboardAction() {
            super(Application.getResources().getString("copyFromClipboard"));
        }

        public void actionPerformed(final ActionEvent e) {
            // The clipboard is read and parsed off the event dispatch thread, on an executor
            // created for each click.
            Runnable runner = new Runnable() {
                public void run() {
                    final Clipboard clipboard = Toolkit.getDefaultToolkit()
                        .getSystemClipboard();
                    // Passing null as the requestor is allowed. Contents without a string flavor,
                    // or a read that throws, leave clipboardText null.
                    Transferable t = clipboard.getContents(null);
                    String clipboardText = null;
                    try {
                        if (t != null
                                && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                            clipboardText =
                                (String) t.getTransferData(DataFlavor.stringFlavor);
                        }
                    } catch (UnsupportedFlavorException e) {
                    } catch (IOException e) {
                    }
                    // An empty or unreadable clipboard only produces a beep, and the view is left
                    // unchanged.
                    if (StringUtils.isEmpty(clipboardText)) {
                        Toolkit.getDefaultToolkit().beep();
                        return;
                    } else {
                        Document document;
                        try {
                            document = parseXml(clipboardText);
                        } catch (DocumentException e) {
                            // A parse failure only prints the stack trace. The document stays
                            // null, so nothing else happens: no beep and no dialog.
                            document = null;
                            e.printStackTrace();
                        }
                        new LinkedList<>();
                        if (document != null) {
                            try {
                                // The model constructor throws on malformed content, for example
                                // non-numeric text in a numeric field. That exception goes to the
                                // dialog, and importModel keeps its old value.
                                importModel = new TextAdImportModel(document);
                                view.setModel(importModel);
                            } catch (Exception exc) {
                                DialogFactory.showExceptionDialog(exc);
                                return;
                            }
                            // Line breaks in the ad text become HTML breaks so they still show
                            // inside the HTML label.
                            String text = StringUtils.replace(importModel.getText(), "\n", "<br />");
                            // Ends the bold value that each label opens, then breaks the line, so
                            // each entry renders as "Label: <b>value</b><br>".
                            String BREAK = "</b><br>";
                            NullSaveStringBuffer buffer = new NullSaveStringBuffer();
                            buffer.append("<html><body>");
                            buffer.append("Vorname: <b>").append(importModel.getFirstname()).append(BREAK);
                            buffer.append("Nachname: <b>").append(importModel.getLastname()).append(BREAK);
                            buffer.append("Strasse: <b>").append(importModel.getStreet()).append(BREAK);
                            buffer.append("PLZ: <b>").append(importModel.getZip()).append(BREAK);
                            buffer.append("Ort: <b>").append(importModel.getCity()).append(BREAK);
                            buffer.append("Land: <b>").append(importModel.getCountry()).append(BREAK);
                            buffer.append("Telefon: <b>").append(importModel.getTel()).append(BREAK); 
                            buffer.append("E-Mail: <b>").append(importModel.getEmail()).append(BREAK);
                            buffer.append(BREAK);
                            buffer.append("Kleinanzeige:").append("<br>");
                            buffer.append("Zeichen: <b>").append(importModel.getCharacters()).append(BREAK);
                            buffer.append("Einzelpreis: <b>").append(importModel.getSinglePrice()).append(BREAK);
                            buffer.append("Gebuchte Ausgaben: <b>").append(importModel.getIssuesBooked()).append(BREAK);
                            buffer.append("Ab Ausgabe: <b>").append(importModel.getStartIssue()).append(BREAK);
                            buffer.append("Text: <b>").append(text).append(BREAK);
                            buffer.append("</body></html>");
                        }
                    }
                }
            };

            // Returns at once. The executor's worker thread handles the clipboard.
            Executor executor = Executors.newSingleThreadExecutor();
            executor.execute(runner);
        }
    }
}
