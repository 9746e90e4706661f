/*
 * Registers the group statistic with the report framework. It supplies the title "Gruppen", one
 * GroupTableModel instance and a null chart view.
 */
package de.garvirel.pleasure.stats.type.group;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class GroupPositionReport extends AbstractPositionReport {
    
    private GroupTableModel model = new GroupTableModel();

    public String getTitle() {
        return "Gruppen";
    }

    public StatsModel getTableModel() {
        return model;
    }
    
    public JComponent getChartView(){
        return null;
    }
    
}
