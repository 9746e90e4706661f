/*
 * Table model for parcels with nine fixed columns: date, company, contact, customer number,
 * service, procedure, shipment number, weight and status. getColumnName, getColumnClass and
 * getValueAt share this index order, so changing a column means changing all three switches and
 * the count together. The rows start sorted by column 0, the shipping date.
 */
package de.garvirel.pleasure.parcel;

import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.ui.model.SortableListTableModel;

import java.util.Date;

public class ParcelTableModel extends SortableListTableModel<ParcelModel>
{
  public ParcelTableModel()
  {
    super();
    sortByColumn(0);
  }
  
  @Override
  public String getColumnName(int columnIndex)
  {
    switch (columnIndex)
    {
      case 0:
        return "Datum";
      case 1:
        return "Firma";
      case 2:
        return "Ansprechpartner";
      case 3:
        return "Kd-Nr.";
      case 4:
        return "Dienst";
      case 5:
        return "Vorgang";
      case 6:
        return "Sendungs-Nr.";
      case 7:
        return "Gewicht";
      case 8:
        return "Status";
    }
    // Any index outside 0 to 8 gives no name.
    return null;
  }
  
  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
      case 0:
        return Date.class;
      case 1:
        return String.class;
      case 2:
        return String.class;
      case 3:
        return Long.class;
      case 7:
        return Double.class;
      default:
        return String.class;
    }
  }
  
  @Override
  public int getColumnCount()
  {
    return 9;
  }
  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // rowIndex is a model row, and the returned parcel supplies one field per column.
    ParcelModel model = getValue(rowIndex);
    switch (columnIndex)
    {
      case 0:
        return model.getShippingDate();
      case 1:
        return model.getCompany();
      case 2:
        return model.getName();
      case 3:
        return model.getCustomerID();
      case 4:
        return model.getService();
      case 5:
        return model.getProcedureSerialNo();
      case 6:
        return model.getNumber();
      case 7:
        return model.getWeight();
      case 8:
        return model.getStatus();
    }
    return null;
  }
}
