/*
 * Aggregates delivered quantities by country, zip and quantity and renders them as an Excel
 * workbook. add feeds each delivery into three maps at once. toExcel writes a country sheet first,
 * then one zip sheet per country in country sort order, then one zip sheet per package count in
 * ascending order. Both kinds of zip sheet share the layout built by addPLZMap.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class DeliverySummary {

	private QuantityMap quantityMap;
	private MultipleCountryMap countryMap;
	private ZIPMap zipMap;

	public DeliverySummary() {
		this.quantityMap = new QuantityMap();
		this.countryMap = new MultipleCountryMap();
		this.zipMap = new ZIPMap();
	}

	public void add(String zip, Country country, int quantity, boolean free,
			String specialCode) {
		// Each map receives the same quantity, so the country, zip and quantity tallies all
		// describe the same deliveries; only the argument order differs.
		countryMap.add(quantity, specialCode, free, country);
		zipMap.add(country, zip, quantity);
		quantityMap.add(country, zip, quantity);
	}

	public HSSFWorkbook toExcel() {
		HSSFWorkbook workbook = new HSSFWorkbook();

		// create country map sheet
		addCountryMap(workbook);

		List<Country> countries = new Vector<Country>(zipMap.getCountries());
		Collections.sort(countries);
		for (Country country : countries) {
			// Sheet names are country ISO codes; the countries come from zipMap, sorted by their
			// natural order.
			HSSFSheet sheet = workbook.createSheet(country.getISO());
			addPLZMap(sheet, zipMap.getMap(country));
		}

		List<Integer> counts = new Vector<Integer>(quantityMap.getPackages());
		Collections.sort(counts);
		for (Integer count : counts) {
			// One sheet per entry of getPackages, e.g. counts 5 and 1 give sheets Anzahl 1 and
			// Anzahl 5, in that order.
			HSSFSheet sheet = workbook.createSheet("Anzahl " + count);
			addPLZMap(sheet, quantityMap.getMap(count));
		}
		return workbook;
	}

	/**
	 * Header row 0 has ISO and name, then the total, paid and free titles in columns 2 to 4, then
	 * one column per extra map from column 5. Below come one row per country of the total map and
	 * a totals row after one empty row.
	 */
	private void addCountryMap(HSSFWorkbook workbook) {
		HSSFSheet sheet = workbook.createSheet("nach Land");

		CountryMap totalMap = countryMap.getTotalMap();
		CountryMap freeMap = countryMap.getFreeMap();
		CountryMap payedMap = countryMap.getPayedMap();

		HSSFRow row = sheet.createRow(0);
		HSSFCell cell = row.createCell(0);
		cell.setCellValue("ISO");
		cell = row.createCell(1);
		cell.setCellValue("Land");
		cell = row.createCell(2);
		cell.setCellValue(totalMap.getTitle());
		cell = row.createCell(3);
		cell.setCellValue(payedMap.getTitle());
		cell = row.createCell(4);
		cell.setCellValue(freeMap.getTitle());

		int cellindex = 5;
		// The header and data loops both walk getMaps in the same order, so each extra map keeps
		// the same column.
		for (CountryMap map : countryMap.getMaps()) {
			System.out.println("creating column for " + map.getTitle());
			cell = row.createCell(cellindex);
			cell.setCellValue(map.getTitle());
			cellindex++;
		}

		int rowIndex = 1;
		for (Country country : totalMap.getCountries()) {
			row = sheet.createRow(rowIndex);
			rowIndex++;
			cell = row.createCell(0);
			cell.setCellValue(country.getISO());
			cell = row.createCell(1);
			cell.setCellValue(country.getGermanName());
			cell = row.createCell(2);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			// A country missing from a map leaves its cell numeric but empty instead of 0.
			if (totalMap.getQuantity(country) != null) {
				cell.setCellValue(totalMap.getQuantity(country));
			}
			cell = row.createCell(3);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			if (payedMap.getQuantity(country) != null) {
				cell.setCellValue(payedMap.getQuantity(country));
			}
			cell = row.createCell(4);
			cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			if (freeMap.getQuantity(country) != null) {
				cell.setCellValue(freeMap.getQuantity(country));
			}

			cellindex = 5;
			for (CountryMap map : countryMap.getMaps()) {
				cell = row.createCell(cellindex);
				if (map != null) {
					Integer value = map.getQuantity(country);
					if (value != null) {
						cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
						cell.setCellValue(value.intValue());
					}
				}
				cellindex++;
			}
		}

		// Skips one row: with two countries the data rows are 1 and 2, rowIndex ends at 3, and the
		// totals land on row 4 with row 3 empty.
		rowIndex++;
		row = sheet.createRow(rowIndex);
		cell = row.createCell(0);
		cell.setCellValue(" ");
		cell = row.createCell(1);
		cell.setCellValue("Gesamt");
		cell = row.createCell(2);
		cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		cell.setCellValue(totalMap.getTotal());
		cell = row.createCell(3);
		cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		cell.setCellValue(payedMap.getTotal());
		cell = row.createCell(4);
		cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
		cell.setCellValue(freeMap.getTotal());

		cellindex = 5;
		for (CountryMap map : countryMap.getMaps()) {
			cell = row.createCell(cellindex);
			if (map != null) {
				Integer value = map.getTotal();
				if (value != null) {
					cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					cell.setCellValue(value.intValue());
				}
			}
			cellindex++;
		}
	}

	/**
	 * Header in row 0, an empty spacer row 1, then one row per zip from row 2 in string order, an
	 * empty row, and the Gesamt total. With three zips the data fills rows 2 to 4, row 5 stays
	 * empty and the total is on row 6.
	 */
	private void addPLZMap(HSSFSheet sheet, HashMap<String, Integer> map) {
		HSSFRow row = sheet.createRow(0);
		HSSFCell cell = row.createCell(0);
		cell.setCellValue("PLZ");
		cell = row.createCell(1);
		cell.setCellValue("Exemplare");
		row = sheet.createRow(1);
		cell = row.createCell(0);
		cell = row.createCell(1);

		int total = 0;

		int iterationCount = 2;
		Vector<String> keys = new Vector<String>(map.keySet());
		Collections.sort(keys);
		for (String zip : keys) {
			row = sheet.createRow(iterationCount);
			iterationCount++;
			cell = row.createCell(0);
			cell.setCellValue(zip);
			cell = row.createCell(1);
			cell.setCellValue(map.get(zip));
			// Running sum for the total row; the map's values must not be null, as they are
			// unboxed here.
			total = total + map.get(zip);
		}

		row = sheet.createRow(iterationCount);
		cell = row.createCell(0);
		cell = row.createCell(1);

		iterationCount++;
		row = sheet.createRow(iterationCount);
		cell = row.createCell(0);
		cell.setCellValue("Gesamt");
		cell = row.createCell(1);
		cell.setCellValue(total);
	}

}
