/*
 * Drives a clipboard import for orders. The verify action reads text from the system clipboard on
 * a background thread, parses it as XML into an OrderImportModel and hands that to the view. The
 * perform action then runs the selected import on another thread and closes the view afterwards.
 * Perform uses whatever model the last successful clipboard read set, so the clipboard step has to
 * come first.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.subscription;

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

public class GeomantieOrderImportController
{
	private ClipboardImportView view = new ClipboardImportView("shop-two.example Bestellung");
	/**
	 * Null until the first clipboard text parses; each later successful parse replaces it.
	 */
	private OrderImportModel importModel;

	public GeomantieOrderImportController()
	{
		view.setVerifyInputAction(new CopyDataFromClipboardAction());
		view.setCancelAction(new CancelAction());
		view.setPerformImportAction(new PerformAction());
	}

	/**
	 * Turns off loading of external DTDs and of external general and parameter entities, so
	 * parsing the clipboard text fetches no outside resource. A parser that rejects one of these
	 * features surfaces as a DocumentException instead of a SAXException.
	 */
	private static Document parseXml(String text) throws DocumentException
	{
		SAXReader reader = new SAXReader();
		try
		{
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(SAXException e)
		{
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(text));
	}

	private class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(Application.getResources().getString("cancel"));
		}

		public void actionPerformed(ActionEvent e)
		{
			view.destroy();
		}
	}

	private class PerformAction extends AbstractAction
	{
		public PerformAction()
		{
			super(Application.getResources().getString("perform"));
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			ImportActionModel importActionModel = view.getSelectedAction();
			if(importActionModel != null)
			{
				Runnable runnable = new ImportRunner(importActionModel, importModel);
				// A single thread runs both tasks in order, so the view is destroyed only after
				// the import runner returns.
				Executor executor = Executors.newSingleThreadExecutor();
				executor.execute(runnable);
				executor.execute(new Runnable()
				{
					public void run()
					{
						view.destroy();
					}
				});
			}
		}
	}

	private class CopyDataFromClipboardAction extends AbstractAction
	{
		public CopyDataFromClipboardAction()
		{
			super(Application.getResources().getString("copyFromClipboard"));
		}

		public void actionPerformed(ActionEvent e)
		{
			Runnable runner = new Runnable()
			{
				public void run()
				{
					String clipboardText = null;
					Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
					try
					{
						// Only string content is read, and a read failure is treated the same as
						// an empty clipboard.
						if(t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor))
							clipboardText = (String) t.getTransferData(DataFlavor.stringFlavor);
					}
					catch(UnsupportedFlavorException | IOException e)
					{
					} // ignore

					// An empty or non-text clipboard ends with a beep and leaves the current model
					// unchanged.
					if(StringUtils.isEmpty(clipboardText))
					{
						Toolkit.getDefaultToolkit().beep();
						return;
					}

					Document document = null;
					try
					{
						document = parseXml(clipboardText);
					}
					catch(DocumentException e1)
					{
						// Text that does not parse only prints the stack trace, and the view keeps
						// its previous model.
						document = null;
						e1.printStackTrace();
					}

					if(document != null)
					{
						importModel = new OrderImportModel(document);
						view.setModel(importModel);
					}
				}
			};
			// Runs off the event thread, so reading and parsing the clipboard do not hold up the
			// dialog.
			Executors.newSingleThreadExecutor().execute(runner);
		}
	}
}
