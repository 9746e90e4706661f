/*
 * Table for ReportTableModel that, whenever such a model is set, replaces the column headers with
 * its own labels, sets preferred widths and installs a header renderer. Other models keep the
 * default columns.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.table.WJTableHeaderRenderer;

import javax.swing.table.TableModel;

public class ReportTable extends PleasureTable
{
	public ReportTable()
	{
		super();
	}
	
	public void setModel(TableModel m)
	{
		// super.setModel must run first so the column model already holds the new model's columns
		// when initColumns indexes them.
		super.setModel(m);
		if(m instanceof ReportTableModel)
		{
			initColumns();
		}
	}
	
	/**
	 * Indexes columns 0 to 12, so the model must supply 13 columns, as ReportTableModel does. The
	 * labels set here win over the model's names: column 2 reads "Anzahl" although the model names
	 * it "".
	 */
	private void initColumns()
	{
		getColumnModel().getColumn(0).setHeaderValue(" ");
		getColumnModel().getColumn(1).setHeaderValue(" ");
		getColumnModel().getColumn(2).setHeaderValue("Anzahl");
		getColumnModel().getColumn(3).setHeaderValue("Best-Nr");
		getColumnModel().getColumn(4).setHeaderValue("Kundennr");
		getColumnModel().getColumn(5).setHeaderValue("Kunde");
		getColumnModel().getColumn(6).setHeaderValue("Beschreibung");
		getColumnModel().getColumn(7).setHeaderValue("Spezial-Code");
		getColumnModel().getColumn(8).setHeaderValue("Land");
		getColumnModel().getColumn(9).setHeaderValue("PLZ");
		getColumnModel().getColumn(10).setHeaderValue("Ort");
		getColumnModel().getColumn(11).setHeaderValue("Preis");
		getColumnModel().getColumn(12).setHeaderValue(" ");
		getColumnModel().getColumn(0).setPreferredWidth(30);
		getColumnModel().getColumn(1).setPreferredWidth(30);
		getColumnModel().getColumn(2).setPreferredWidth(40);
		getColumnModel().getColumn(3).setPreferredWidth(80);
		getColumnModel().getColumn(4).setPreferredWidth(65);
		getColumnModel().getColumn(5).setPreferredWidth(250);
		getColumnModel().getColumn(6).setPreferredWidth(200);
		getColumnModel().getColumn(7).setPreferredWidth(200);
		getColumnModel().getColumn(8).setPreferredWidth(30);
		getColumnModel().getColumn(9).setPreferredWidth(50);
		getColumnModel().getColumn(10).setPreferredWidth(100);
		getColumnModel().getColumn(11).setPreferredWidth(65);
		getColumnModel().getColumn(12).setPreferredWidth(40);
		getTableHeader().setDefaultRenderer(new WJTableHeaderRenderer());
	}

}
