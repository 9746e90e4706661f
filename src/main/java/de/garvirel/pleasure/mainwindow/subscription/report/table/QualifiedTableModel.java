/*
 * Turns the base model's raw report models into a source-by-month table of qualified counts for
 * one selected year. refresh groups every report with a qualified date in that year and a
 * non-blank source into one QualifiedItemModel per source. It then sorts the rows by source name
 * and appends a totals row. setYear only flags the model so that refresh runs again.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class QualifiedTableModel extends SubscriptionTableModel
{

	private List<QualifiedItemModel> data = new Vector<QualifiedItemModel>();
	/**
	 * -1 means no year is chosen yet. Calendar's YEAR field is never -1, so no rows are built
	 * until setYear is called.
	 */
	private int year = -1;

	public QualifiedTableModel()
	{
		super();
	}

	public String getColumnName(int columnIndex)
	{
		switch(columnIndex) {
			case 0:
				return "Quelle";
			case 1:
				return "Jan.";
			case 2:
				return "Feb.";
			case 3:
				return "März";
			case 4:
				return "Apr.";
			case 5:
				return "Mai";
			case 6:
				return "Juni";
			case 7:
				return "Juli";
			case 8:
				return "Aug.";
			case 9:
				return "Sept.";
			case 10:
				return "Okt.";
			case 11:
				return "Nov.";
			case 12:
				return "Dez.";
			default:
				return "";
		}
	}

	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex) {
			case 0:
				return String.class;
			default:
				return Integer.class;
		}
	}

	public int getRowCount()
	{
		return data.size();
	}

	public int getColumnCount()
	{
		return 13;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		QualifiedItemModel model = data.get(rowIndex);
		switch(columnIndex) {
			case 0:
				return model.getSource();
			default:
				// Columns 1 to 12 map to zero-based months, so column 3 "März" reads
				// getQuantity(2).
				return model.getQuantity(columnIndex - 1);
		}
	}

	public void setYear(int year)
	{
		this.year = year;
		setNeedRefresh(true);
	}

	 
	@Override
	protected void refresh()
	{
		data.clear();
		if(rawdata != null)
		{
			// init
			Calendar cal = Calendar.getInstance();
			Map<String, QualifiedItemModel> titleMap = new HashMap<String, QualifiedItemModel>();
			QualifiedItemModel allQualifiedItemModel = new QualifiedItemModel("alle Quellen", year);
			for(SubscriptionReportModel reportModel: rawdata)
			{
				if(reportModel.getQualifiedDate() != null)
				{
					cal.setTime(reportModel.getQualifiedDate());
					if(cal.get(Calendar.YEAR) == year && StringUtils.isNotBlank(reportModel.getSource()))
					{
						String source = reportModel.getSource();
						if(!titleMap.containsKey(source))
						{
							titleMap.put(source, new QualifiedItemModel(source, year));
						}
						titleMap.get(source).applyReportModel(reportModel);
						// The totals row receives exactly the reports added to a source row, so
						// each of its months equals that column's sum.
						allQualifiedItemModel.applyReportModel(reportModel);
					}
				}
			}
			// HashMap values come in no fixed order, hence the sort. compareTo is case-sensitive,
			// so upper-case names sort first.
			data.addAll(titleMap.values());
			// sort by text
			Collections.sort(data, new Comparator<QualifiedItemModel>() {
				public int compare(QualifiedItemModel o1, QualifiedItemModel o2)
				{
					return o1.getSource().compareTo(o2.getSource());
				}
			});
			// add summary if wanted
			if(data.size() > 1 && year != -1)
			{
				data.add(allQualifiedItemModel);
			}
		}
		fireTableDataChanged();
	}
}
