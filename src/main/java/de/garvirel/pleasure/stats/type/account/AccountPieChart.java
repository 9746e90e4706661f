/*
 * Draws a pie chart of per-account sums from an AccountSummaryTableModel, with one slice per row
 * labelled with the account number and name. The dataset is built from the model at construction
 * and rebuilt on every table change event. Each paint creates a fresh chart from whichever dataset
 * is current at that moment.
 */
package de.garvirel.pleasure.stats.type.account;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

class AccountPieChart extends JPanel
{

    private DefaultPieDataset dataset = new DefaultPieDataset();

    private AccountSummaryTableModel model;

    public AccountPieChart(AccountSummaryTableModel model)
    {
        this.model = model;
        setOpaque(false);
        updateDataset();
        this.model.addTableModelListener(new TableModelListener()
        {

            @Override
            public void tableChanged(TableModelEvent e)
            {
                updateDataset();
            }
        });
    }

    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        JFreeChart chart = ChartFactory.createPieChart(null, dataset, true, true, true);
        // Draws over the whole component, so a partial repaint keeps the same layout.
        Rectangle2D rect = new Rectangle2D.Double(0, 0, getWidth(), getHeight());

        PiePlot plot = (PiePlot) chart.getPlot();
        // A zero interior gap lets the pie fill the space the chart gives to the plot.
        plot.setInteriorGap(0);

        chart.setBackgroundPaint(Color.WHITE);
        chart.draw(g2d, rect);
    }

    private void updateDataset()
    {
        // A new dataset replaces the old one instead of being cleared, so accounts that left the
        // model leave no slices behind; paint uses it on its next call.
        dataset = new DefaultPieDataset();

        for (AccountSum accountSum : model.getData())
        {
            dataset.setValue(accountSum.getNum() + " " + accountSum.getName(), accountSum.getSum());
        }
    }

}
