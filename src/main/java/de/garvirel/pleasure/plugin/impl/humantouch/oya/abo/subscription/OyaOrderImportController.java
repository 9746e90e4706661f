/*
 * Drives the clipboard import dialog for subscription orders. The view's verify action reads XML
 * from the system clipboard on a background thread and turns it into an OrderImportModel. The
 * perform action hands that model, together with the action the user selected, to an ImportRunner,
 * and cancel closes the dialog. The importModel field is the state shared between these steps, so
 * perform uses whatever the last successful clipboard read stored.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.abo.subscription;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Controller klasse für die Bestellung
 *
 *
 */
public class OyaOrderImportController {

  private ClipboardImportView view;

  /**
   * Written by the clipboard worker thread and read by the perform action; stays null until a
   * paste parses.
   */
  private OrderImportModel importModel;

  public OyaOrderImportController() {

    this.view = new ClipboardImportView("Oya Bestellung");

    view.setVerifyInputAction(new CopyDataFromClipboardAction());
    view.setCancelAction(new CancelAction());
    view.setPerformImportAction(new PerformAction());
  }

  private class CancelAction extends AbstractAction {

    public CancelAction() {
      super(Application.getResources().getString("cancel")); //$NON-NLS-1$
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      view.destroy();
    }

  }

  private class PerformAction extends AbstractAction {

    public PerformAction() {
      super(Application.getResources().getString("perform")); //$NON-NLS-1$
      // Starts disabled, so the import cannot run through this action until it is enabled.
      setEnabled(false);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
      ImportActionModel importActionModel = view.getSelectedAction();
      // Without a selected action nothing happens and the dialog stays open.
      if (importActionModel != null) {
        Runnable runnable = new ImportRunner(importActionModel, importModel);
        // A single-thread executor runs its tasks one after another in submission order, so the
        // dialog is destroyed only after the import task ends. If the import throws, the executor
        // replaces its thread and the destroy task still runs.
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
      super(Application.getResources().getString("copyFromClipboard")); //$NON-NLS-1$
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

      Runnable runner = new Runnable() {

        @Override
        public void run() {

          // Runs off the event thread. Non-text clipboard content or a read failure leaves
          // clipboardText null.
          Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

          String clipboardText = null;

          try {
            if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
              clipboardText = (String) t.getTransferData(DataFlavor.stringFlavor);
            }
          } catch (UnsupportedFlavorException | IOException e1) {
          }

          // Missing or empty text only beeps and leaves the previous model in place.
          if (StringUtils.isEmpty(clipboardText)) {
            Toolkit.getDefaultToolkit().beep();
            return;
          }

          Document document;
          try {
            // keine externen Entitäten aus dem eingefügten XML auflösen
            SAXReader reader = new SAXReader();
            // Turning off external general and parameter entities and external DTD loading keeps
            // the parser from fetching files or URLs named inside the pasted XML.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            document = reader.read(new StringReader(clipboardText));
          } catch (DocumentException | SAXException e1) {
            // Malformed XML only prints the stack trace; the earlier model and the view contents
            // stay unchanged.
            document = null;
            e1.printStackTrace();
          }
          if (document != null) {
            importModel = new OrderImportModel(document);
            view.setModel(importModel);
          }
        }
      };

      Executor executor = Executors.newSingleThreadExecutor();
      executor.execute(runner);
    }

  }

}
