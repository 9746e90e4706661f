/*
 * Connects a clipboard import dialog to three actions: reading XML from the system clipboard into
 * a WebImportModel, cancelling, and running the selected import action. Clipboard parsing runs on
 * its own background thread per click and stores its result in the shared importModel field. The
 * perform action later hands that field to an ImportRunner on a single-thread executor, queued
 * ahead of the task that closes the dialog.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.webimport;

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

public class WebImportController {
	private ClipboardImportView view = new ClipboardImportView(
			"Internet-Anmeldung");

	private WebImportModel importModel;
	/**
	 * A single thread runs tasks in submission order. The perform action relies on this to close
	 * the view only after the import task has run.
	 */
	private Executor executor = Executors.newSingleThreadExecutor();

	public WebImportController() {
		super();
		view.setVerifyInputAction(new CopyDataFromClipboardAction());
		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(Application.getResources().getString("cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			view.destroy();
		}
	}

	private class PerformAction extends AbstractAction {
		public PerformAction() {
			super(Application.getResources().getString("perform"));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			ImportActionModel importActionModel = view.getSelectedAction();
			// A null selection does nothing. importModel is whatever the last successful clipboard
			// read produced, and it is still null if no read has succeeded yet.
			if (importActionModel != null) {
				Runnable runnable = new ImportRunner(importActionModel,
						importModel);
				executor.execute(runnable);
				// Queued behind the import on the same single-thread executor, so the view is
				// destroyed only after the import task has returned, even if that task threw.
				executor.execute(new Runnable() {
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

		public void actionPerformed(ActionEvent e) {
			Runnable runner = new Runnable() {
				public void run() {
					Transferable t = Toolkit.getDefaultToolkit()
							.getSystemClipboard().getContents(null);
					// clipboardText stays null when the clipboard is empty, holds no text, or
					// cannot be read. The catch below swallows read errors, and the empty check
					// then turns every one of these cases into a beep.
					String clipboardText = null;
					try {
						if (t != null
								&& t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
							clipboardText = (String) t
									.getTransferData(DataFlavor.stringFlavor);
						}
					} catch (UnsupportedFlavorException
							| IOException e) {
						
					}
					if (StringUtils.isEmpty(clipboardText)) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}

					Document document = null;
					try {
						// no external entities or DTDs from clipboard content
						SAXReader reader = new SAXReader();
						reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
						reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						document = reader.read(new StringReader(clipboardText));
					} catch (DocumentException | SAXException e1) {
						// A parse failure leaves the previous importModel and the view's model
						// unchanged.
						document = null;
						e1.printStackTrace();
					}
					if (document != null) {
						importModel = new WebImportModel(document);
						view.setModel(importModel);
					}
				}
			};
			// Each click starts its own executor, separate from the import executor, so parsing
			// does not wait behind a running import.
			Executors.newSingleThreadExecutor().execute(runner);
		}
	}
}
