/*
 * Registers a menu action that reads a file linking persons to group codes. Each line's person
 * number is matched against person import references. Every matching person gets an attribute on
 * its customer, pointing at the catalog item for the line's group code. Catalog items are created
 * under one parent and cached per code in ctiMap. A single transaction collects all new objects
 * and is stored at 200 entries and once at the end.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class BSBBGroupImporter
	implements Plugin
{
	public void initialize(PluginContext context)
	{
		context.registerImportAction(new AbstractAction("BSBB: Gruppen Importer") {
			public void actionPerformed(ActionEvent e)
			{
				new ImportThread().start();
			}
		});
	}

	private class ImportThread
		extends Thread
	{
		private WJProgressMonitor monitor;
		private HashMap<String, CatalogItemModel> ctiMap;
		private CatalogItemModel parentItem;
		private Transaction transaction;

		public ImportThread()
		{
			monitor = new WJProgressMonitor("Importieren ... ");
			ctiMap = new HashMap<String, CatalogItemModel>();
			transaction = new Transaction();

			// erstelle
			parentItem = CatalogTreeModel.sharedInstance().getItemByID(97L);
			// Catalog item 97 is used as the parent when it exists; otherwise a "Produkt-Code"
			// item is created and stored with the first batch.
			if (parentItem == null) {
				parentItem = CatalogTreeModel.sharedInstance().create();
				parentItem.setName("Produkt-Code");
				transaction.add(parentItem);
			}
		}

		/**
		 * Returns the cached item for a code and creates it on first use. Its name comes from the
		 * first line with that code, e.g. code "A1" and title "Alpha" give "A1 - Alpha"; later
		 * titles for A1 are ignored.
		 */
		private CatalogItemModel getCatalogItem(String code, String title)
		{
			CatalogItemModel cti = ctiMap.get(code);
			if (cti == null) {
				cti = CatalogTreeModel.sharedInstance().create();
				cti.setName(code + " - " + title);
				cti.setParent(parentItem);
				transaction.add(cti);
				ctiMap.put(code, cti);
			}
			return cti;
		}

		public void run()
		{
			File file = FileChooserFactory.showFileOpenDialog();
			String text;
			int line;

			if (file != null) {
				monitor.show();
				try {
					BufferedReader in = new BufferedReader(new FileReader(file));
					int totalLines = 0;
					while ((text = in.readLine()) != null)
						totalLines++;
					in.close();
					monitor.setMaxValue(totalLines);
					in = new BufferedReader(new InputStreamReader(new FileInputStream(
								file), "UTF-8"));

					line = 0;
					while ((text = in.readLine()) != null) {
						monitor.setStatus("Zeile " + line);
						monitor.setStatus(line);
						processLine(text);
						line++;
						// Stores in batches of 200 so the pending transaction does not grow with
						// the whole file.
						if (transaction.size() >= 200) {
							monitor.setStatusIndeterminate(true);
							monitor.setStatus("Speichern ...");
							transaction.store();
							monitor.setStatusIndeterminate(false);
						}
					}
					in.close();
					monitor.setStatusIndeterminate(true);
					monitor.setStatus("Speichern ...");
					// A failure of the final store throws out of run.
					if (!transaction.store())
						throw new RuntimeException("unable to Store");
					monitor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private void processLine(String line)
		{
			GroupLineModel model = new GroupLineModel(line);
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append("from PersonModelImpl where importReference = '");
			// escape quotes so the file content cannot break out of the literal
			queryBuffer.append(StringUtils.replace(model.getPersonnummer(), "'", "''"));
			queryBuffer.append("'");
			List<PersonModel> result = PersistUtil.getInstance().query(queryBuffer.toString());
			// With several matches a warning is printed and each match still gets the attribute;
			// no match prints the number and adds nothing.
			if (result.size() > 0) {
				if (result.size() > 1)
					System.out.println("mehr als eine Person mit ID: " + model.getPersonnummer());
				for (PersonModel person : result) {
					// "unbekannt" is the division the person importer gives a line without names;
					// such persons get no link, so their attribute belongs to the customer alone.
					AttributeModel attribute = person.getCustomer().createAttribute();
					// wir duerfen keinen attributen an unbekannt haengen
					if (!"unbekannt".equals(person.getDivision()))
						attribute.setPerson(person);
					attribute.setCatalogItem(getCatalogItem(model.getGruppenCode(),
														   model.getGruppenName()));
					transaction.add(attribute);
				}
			} else {
				System.out.println("Person konnte nicht gefunden werden: " + model.
								   getPersonnummer());
			}
		}
	}
}
