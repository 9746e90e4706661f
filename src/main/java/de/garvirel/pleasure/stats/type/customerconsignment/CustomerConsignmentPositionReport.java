/*
 * Registers the per-customer consignment statistic with the report framework. It supplies the
 * German title, one CustomerConsignmentTableModel instance held for the report's lifetime, and no
 * chart view, since getChartView returns null.
 */
package de.garvirel.pleasure.stats.type.customerconsignment;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class CustomerConsignmentPositionReport extends AbstractPositionReport {

    private CustomerConsignmentTableModel model = new CustomerConsignmentTableModel();

    public String getTitle() {
        return "Kommissionen nach Kunde";
    }

    public StatsModel getTableModel() {
        return model;
    }
    
    public JComponent getChartView(){
        return null;
    }
    
}
