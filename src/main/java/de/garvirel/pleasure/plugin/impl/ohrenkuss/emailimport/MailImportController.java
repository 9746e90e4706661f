/*
 * Drives the clipboard import dialog for online orders. The constructor builds the view with
 * cancel, re-read and perform actions and immediately reads the clipboard on a background
 * executor. Clipboard text is parsed into a MailTextImportModel that is stored in a shared field
 * and handed to the view. Perform runs an ImportRunner with that model and the selected action,
 * then closes the view.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.emailimport;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.assistent.clipboardimport.ClipboardImportView;
import de.garvirel.pleasure.assistent.clipboardimport.ImportActionModel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class MailImportController {

	private ClipboardImportView view;
	private MailTextImportModel importModel; 

	public MailImportController() {
		view = new ClipboardImportView("Online-Bestellung");
		view.setVerifyInputAction(new CopyDataFromClipboardAction());
		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
		
		// The clipboard is read once when the dialog opens; the re-read action repeats this.
		Executors.newSingleThreadExecutor().execute(new DataFromClipboardRunner());
	}
	
	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super (Application.getResources().getString("cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			view.destroy();
		}
		
	}
	
	private class PerformAction extends AbstractAction {
		public PerformAction() {
			super(Application.getResources().getString("perform"));
			// Starts disabled, so nothing can be imported before the view enables it.
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			// Disabled on click so a second click cannot start a second import; it stays disabled
			// if no action is selected.
			setEnabled(false);
			ImportActionModel importActionModel = view.getSelectedAction();
			if (importActionModel != null) {
				Runnable runnable = new ImportRunner(importActionModel, importModel);
				// A single-thread executor runs tasks in submission order, so the view is
				// destroyed only after the import has finished.
				Executor executor = Executors.newSingleThreadExecutor();
				executor.execute(runnable);
				executor.execute(() -> view.destroy());
			}			
		}
		
	}
	
	private class CopyDataFromClipboardAction extends AbstractAction {
		public CopyDataFromClipboardAction() {
			super (Application.getResources().getString("copyFromClipboard"));
		}

		public void actionPerformed(ActionEvent e) {
			Executors.newSingleThreadExecutor().execute(new DataFromClipboardRunner());
		}
		
	}
	
	private class DataFromClipboardRunner implements Runnable {

		public void run() {
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			String clipboardText = null;
			
			try {
				if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					clipboardText = (String) t.getTransferData(DataFlavor.stringFlavor);
				}	
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
			
			
			
			// Empty or unreadable clipboard only beeps and leaves the previous model in place.
			if (StringUtils.isEmpty(clipboardText)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			
			// Each successful read replaces the model that PerformAction will import.
			importModel = new MailTextImportModel(clipboardText);
			view.setModel(importModel);
		}
		
	}
	
}
