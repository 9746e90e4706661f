/*
 * Table model over activity records with nine fixed columns; the three switch methods share one
 * column order, so a column added or moved must change getColumnCount and all three switches
 * together. Each row reads its cells straight from one ActivityRecordModel.
 */
package de.garvirel.pleasure.project.view.activitytable;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Comparator;
import java.util.Date;

public class ActivityTableModel extends ListTableModel<ActivityRecordModel> {
    
    
    public ActivityTableModel() {
        
        // Negating the comparison of millisecond timestamps ranks later records ahead of earlier
        // ones: for 2000 against 1000, compareTo gives 1 and the comparator returns -1, so the
        // 2000 record comes first.
        setComparator(new Comparator<ActivityRecordModel>() {
            
            public int compare(ActivityRecordModel o1, ActivityRecordModel o2) {
                
                Long l1 = o1.getDate().getTime();
                Long l2 = o2.getDate().getTime();
                
                return -l1.compareTo(l2);
            }
        });
    }

    
    public int getColumnCount() {
        
        return 9;
    }

    
    /**
     * Column 5 reports Number and column 7 Double so the view can give quantity and price separate
     * renderers.
     */
    public Class<?> getColumnClass(int columnIndex) {

        switch (columnIndex) {
        
            case 0: return Date.class;
            case 1: return String.class;
            case 2: return String.class;
            case 3: return String.class;
            case 4: return String.class;
            case 5: return Number.class;
            case 6: return String.class;
            case 7: return Double.class;
            case 8: return String.class;
        
            default: return null;
        }
    }

    
    public String getColumnName(int columnIndex) {
        
        switch (columnIndex) {
            
            case 0: return "Datum";
            case 1: return "Wer";
            case 2: return "Was";
            case 3: return "Modul";
            case 4: return "Beschreibung";
            case 5: return "Wieviel";
            case 6: return "Einheit";
            case 7: return "Preis";
            // The last column has no header; it shows the record's currency code next to the
            // price.
            case 8: return "";
            
            default: return null;
        }
    }

    
    public Object getValueAt(int rowIndex, int columnIndex) {

        ActivityRecordModel model = getValue(rowIndex);
        
        
        switch (columnIndex) {

            case 0: return model.getDate();
            case 1: return model.getUserName();
            case 2: return model.getPriceModel().getProduct().getStockNo();
            case 3: return model.getModule();
            case 4: return model.getDescription();
            case 5: return model.getQuantity();
            case 6: return model.getUnit().getAbbreviation();
            case 7: return model.getPrice();
            case 8: return model.getCurrency().getCurrencyCode();
            
            default: return null;
        }
    }
    
}
