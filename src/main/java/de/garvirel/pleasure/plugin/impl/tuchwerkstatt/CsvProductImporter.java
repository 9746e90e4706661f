/*
 * Runs on its own thread and reads a semicolon-separated UTF-8 CSV file. Each record becomes a
 * product group (found by name in the default corporation, or created), a product, a German
 * description and two zero prices. All of these go through one Transaction, which is stored once
 * per record before the product service is refreshed and the next record is read. Any exception
 * ends the import at that record and is only written to the log.
 */
package de.garvirel.pleasure.plugin.impl.tuchwerkstatt;

import com.csvreader.CsvReader;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.service.ProductService;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.Currency;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsvProductImporter extends Thread
{
	private Log log = LogFactory.getLog(getClass());

	/**
	 * Created in run() and reused for every record; parseFile adds each new model to it and calls
	 * store() once per record.
	 */
	private Transaction transaction;
	private File file;
	
	/**
	 * Suffix for substitute stock numbers, kept across records so names already tried are not
	 * tried again. With counter at 1, if "auto-1" is taken and "auto-2" is free, the record gets
	 * "auto-2" and counter ends at 3 for the next collision.
	 */
	private int counter = 1;

	public CsvProductImporter(File file)
	{
		this.file = file;
	}

	public void run()
	{
		transaction = new Transaction();

		try
		{
			parseFile();
			
		} catch (Exception exc)
		{
			log.error("unable to parse", exc);
		}
	}
	
	private void parseFile() throws Exception
	{
		ProductService productService = ModelHelper.getServices().getProductService();
		
		// Looked up once and shared by all records: the single-piece unit, the default
		// corporation, country group 10, and accounts 8400 and 8120.
		UnitModel singleUnit = ModelHelper.getServices().getUnitService().getSinglePieceUnit();
		CorporationModel corp = ModelHelper.getServices().getCorporationService().getDefaultCorporation();
		
		CountryGroupModel ch = ModelHelper.getServices().getCountryGroupService().getByID(10);
		
		AccountModel accTax = ModelHelper.getServices().getAccountService().getByNumber(8400);
		AccountModel accNoTax = ModelHelper.getServices().getAccountService().getByNumber(8120);
		
		CsvReader csvReader = new CsvReader(new FileInputStream(file), Charset.forName("UTF-8"));
		csvReader.setDelimiter(';');
		csvReader.setTextQualifier('"');
		csvReader.setSkipEmptyRecords(true);
		
		csvReader.readHeaders();
		// skip first record
		csvReader.skipRecord();
		
		int lineCounter = 0;
		
		while (csvReader.readRecord())
		{
			// Counts only the records after the skipped one, so "Zeile: 1" marks the first
			// imported record.
			lineCounter += 1;
			System.out.println("Zeile: " + lineCounter);
			
			String title = csvReader.get("Bezeichnung");
			String stockNo = csvReader.get("Matchcode");
			String productGroup = csvReader.get("Warengruppe");
			String text = csvReader.get("Text");
			
			System.out.println("Titel: " + title);
			System.out.println("---------------------------");
			
			// Runs after the previous record was stored and the service refreshed, so a group
			// created for an earlier row can be found here by name.
			ProductGroupModel group = productService.getProductGroupByName(corp, productGroup);
			if (group == null)
			{
				group = productService.createProductGroup();
				group.setCorporation(corp);
				group.setName(productGroup);
				
				transaction.add(group);
			}
			
			// stock number already taken: generate a substitute
			if (productService.getProductForStockNo(stockNo) != null)
			{
				do
				{
					stockNo = "auto-" + counter;
					counter++;
				} while (productService.getProductForStockNo(stockNo) != null);
			}
			
			ProductModel product = productService.createProduct();
			product.setProductGroup(group);
			product.setStockNo(stockNo);
			product.setCountable(true);
			product.setDeliverable(true);
			
			transaction.add(product);
			
			// Turns HTML breaks into the platform line separator; for example, "a<br>b" becomes
			// "a\nb" on Unix.
			text = StringUtils.replace(text, "<br>", System.getProperty("line.separator"));
			ProductDescriptionModel description = product.createDescription();
			description.setTitle(title);
			description.setDescription(text);
			description.setLocale(Locale.GERMANY);
			description.setProduct(product);
			
			transaction.add(description);
			
			// Both prices are 0.0 EUR gross, per single piece and discountable. This one uses
			// account 8400 and country group 10; the second uses account 8120 and sets no country
			// group.
			PriceModel price = productService.createPrice();
			price.setPrice(0.0);
			price.setHomeCurrencyPrice(0.0);
			price.setDiscountable(true);
			price.setCurrency(Currency.getInstance("EUR"));
			price.setNetto(false);
			price.setUnit(singleUnit);
			price.setAccount(accTax);
			price.setCountryGroup(ch);
			price.setProduct(product);
			
			transaction.add(price);
			
			PriceModel price1 = productService.createPrice();
			price1.setPrice(0.0);
			price1.setHomeCurrencyPrice(0.0);
			price1.setDiscountable(true);
			price1.setCurrency(Currency.getInstance("EUR"));
			price1.setNetto(false);
			price1.setUnit(singleUnit);
			price1.setAccount(accNoTax);
			price1.setProduct(product);
			
			transaction.add(price1);
			
			// Stores this record's models together, then refreshes the service so that lookups for
			// the next record see them.
			transaction.store();
			productService.refresh();
		}
	}
}
