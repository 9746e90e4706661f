/*
 * Reads a semicolon-separated UTF-8 file on its own thread and links each record to a customer.
 * The link uses the record's PNR column, matched against the customer's import reference. For a
 * non-blank Medallie_Lang cell it adds an attribute pointing to a catalog item of that name under
 * a root item "Ehrung", with Verleihungsjahr as its description. run() registers a customer set
 * named "Import" with the set manager before parsing, and every matched customer is added to that
 * set. Missing catalog items are created on demand, so later records reuse them.
 */
package de.garvirel.pleasure.plugin.impl.dgwmp;

import com.csvreader.CsvReader;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsvMedalImporter extends Thread {

	private Log log = LogFactory.getLog(getClass());

	/**
	 * Created per importer instance and filled while records are processed.
	 */
	private CustomerSet set = SetUtil.createCustomerSet("Import");

	private File file;

	public CsvMedalImporter(File file) {
		this.file = file;
	}

	public void run() {

		// A failure to register the set is only logged; parsing still runs and customers are still
		// added to the set.
		try {
			SetUtil.getManager().add(set);
		} catch (Exception exc) {
			log.error("error", exc);
		}

		try {
			parseFile();
		} catch (Exception exc) {
			log.error("unable to parse", exc);
		}

	}

	private void parseFile() throws Exception {

		CsvReader reader = new CsvReader(new FileInputStream(file), Charset.forName("UTF-8"));

		reader.setDelimiter(';');
		reader.setSkipEmptyRecords(true);

		// Headers must be read first so processLine can fetch cells by column name.
		reader.readHeaders();
		String[] headers = reader.getHeaders();
		for (String header : headers) {
			System.out.println(header);
		}
		// Discards one more record after the header, so the first line following the header is
		// never passed to processLine.
		reader.skipRecord();

		int i = 0;

		// An exception in one record ends the loop and is logged by run; records handled before it
		// have already been stored.
		while (reader.readRecord()) {
			processLine(reader);
			i++;
			if (i > 1000) {
			}
		}
	}

	private void processLine(CsvReader reader) throws IOException {

		// One transaction per record, so each record is stored independently of the others.
		Transaction transaction = new Transaction();

		String ref = reader.get("PNR");
		String medal = reader.get("Medallie_Lang");
		String year = reader.get("Verleihungsjahr");

		CustomerModel customer = ModelHelper.getCustomerByImportRef(ref);
		// An unmatched reference stores nothing and leaves the customer out of the set.
		if (customer == null) {
			log.error("customer " + ref + " not found");
			return;
		}

		PersonModel person = customer.getDefaultPerson();

		// With a blank medal the empty transaction is still stored and the customer is still added
		// to the set.
		if (StringUtils.isNotBlank(medal)) {

			CatalogItemModel root = findRootCatalogItem("Ehrung");
			CatalogItemModel node = findChildCatalogItem(root, medal);

			AttributeModel attribute = customer.createAttribute();
			attribute.setCatalogItem(node);
			attribute.setPerson(person);
			attribute.setDescription(year);
			transaction.add(attribute);
		}

		transaction.store();
		set.add(customer);

	}

	/**
	 * Returns the item with this name, first creating and saving a top-level item when none
	 * exists; refresh lets the second lookup see the new item.
	 */
	private CatalogItemModel findRootCatalogItem(String title) {

		CatalogItemModel parentItem = CatalogTreeModel.sharedInstance().getItemByName(title);
		if (parentItem == null) {
			CatalogItemModel cti = CatalogTreeModel.sharedInstance().create();
			cti.setName(title);
			cti.save();
			CatalogTreeModel.sharedInstance().refresh();
		}
		return CatalogTreeModel.sharedInstance().getItemByName(title);
	}

	/**
	 * Matches child names exactly and case-sensitively, returning the first hit; otherwise
	 * creates, saves and returns a new child. Two records with the same medal therefore create it
	 * once and reuse it.
	 */
	private CatalogItemModel findChildCatalogItem(CatalogItemModel parentItem, String title) {

		Collection<CatalogItemModel> children = CatalogTreeModel.sharedInstance().getChildren(parentItem);
		for (CatalogItemModel cti : children) {
			if (cti.getName().equals(title)) {
				return cti;
			}
		}

		CatalogItemModel cti = CatalogTreeModel.sharedInstance().create();
		cti.setName(title);
		cti.setParent(parentItem);
		cti.save();

		CatalogTreeModel.sharedInstance().refresh();
		return cti;
	}
}
