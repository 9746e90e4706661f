/*
 * Draws monthly incoming and leaving counts from a BalanceTableModel as a bar chart. The plot is
 * built once around the BalanceChartModel dataset. setModel attaches a listener and fills the
 * dataset, and after that every table change rebuilds the dataset and repaints.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.chart;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.subscription.report.table.BalanceTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;

public class BalanceChart extends JPanel
{
	private BalanceTableModel balanceTableModel = null;
	/**
	 * One instance is kept so that setModel can detach the same object it attached earlier.
	 */
	private TableModelListener modelListener = new ModelListener();
	private BalanceChartModel data = new BalanceChartModel();
	
	public BalanceChart()
	{
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(450,200));
		
		CategoryAxis timeAxis = new CategoryAxis();
		NumberAxis valueAxis = new NumberAxis("Zu- und Abgänge");
		BarRenderer renderer = new BarRenderer();
		// The negative margin pushes the two bars of a month into each other rather than placing
		// them side by side.
		renderer.setItemMargin(-0.7);
		// Series follow the order in which BalanceChartModel first adds each type, so these
		// colours match incoming and leaving only when the incoming item comes first in the table
		// data.
		renderer.setSeriesPaint(0, GUI.POSITIVE_SIGNAL_COLOR);
		renderer.setSeriesPaint(1, GUI.NEGATIVE_SIGNAL_COLOR);
		renderer.setBaseToolTipGenerator(new CategoryToolTipGenerator()
		{
			public String generateToolTip(CategoryDataset dataset, int row, int column)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append(dataset.getRowKey(row));
				buffer.append(" ");
				buffer.append(dataset.getColumnKey(column));
				buffer.append(" : ");
				// Leaving counts are stored negated, so 3 leavings arrive here as -3 and are shown
				// as 3.
				int value = dataset.getValue(row, column).intValue();
				if(value >= 0)
					buffer.append(value);
				else
					buffer.append(-value);
				return buffer.toString();
			}
			
		});
		CategoryPlot plot = new CategoryPlot(data, timeAxis, valueAxis, renderer);
		
		JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT,plot,true);
		ChartPanel panel = new ChartPanel(chart);
		add(panel);
	}
	
	public void setModel(BalanceTableModel balanceTableModel)
	{
		if(this.balanceTableModel != null)
		{
			this.balanceTableModel.removeTableModelListener(modelListener);
		}
		balanceTableModel.addTableModelListener(modelListener);
		this.balanceTableModel = balanceTableModel;
		data.setData(balanceTableModel);
	}

	public String getTitle()
	{
		return "Zu- und Abgänge nach Monaten";
	}

	private class ModelListener implements TableModelListener 
	{
		public void tableChanged(TableModelEvent e)
		{
			// setData clears every value before re-adding twelve months per item, so no stale
			// values survive.
			data.setData(balanceTableModel);
			repaint();
		}
	}
}
