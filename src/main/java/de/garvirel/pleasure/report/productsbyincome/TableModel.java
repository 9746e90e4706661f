/*
 * Holds ReportModel rows for the report table together with report-wide totals shown beneath it.
 * setData recomputes the quantity and netto sums from the rows before passing them to the
 * superclass. The payment, booked, product and written-off amounts are not derived from the rows
 * and are set from outside through the package-private setters. Four fixed columns show stock
 * number, title, quantity and netto amount.
 */
package de.garvirel.pleasure.report.productsbyincome;

import de.garvirel.ui.model.SortableListTableModel;

import java.util.List;

/**
 * Table-Model for products by income
 * 
 */
class TableModel extends SortableListTableModel<ReportModel> {

  /**
   * Recomputed on every setData call; there is no setter.
   */
  private int totalQuantity = 0;

  private double totalNettoAmount = 0.0;

  private double paymentsInAmount = 0.0;

  private double paymentsOutAmount = 0.0;

  private double writtenOffAmount = 0.0;

  private double totalProductAmount = 0.0;

  private double totalBookedAmount = 0.0;

  public TableModel() {
    super();
  }

  double getWrittenOffAmount() {
    return writtenOffAmount;
  }

  void setWrittenOffAmount(double writtenOffAmount) {
    this.writtenOffAmount = writtenOffAmount;
  }

  double getPaymentsInAmount() {
    return paymentsInAmount;
  }

  void setPaymentsInAmount(double paymentsInAmount) {
    this.paymentsInAmount = paymentsInAmount;
  }

  double getPaymentsOutAmount() {
    return paymentsOutAmount;
  }

  double getTotalProductAmount() {
    return totalProductAmount;
  }

  void setTotalProductAmount(double totalProductAmount) {
    this.totalProductAmount = totalProductAmount;
  }

  /**
   * Derived rather than stored: 500.0 in and 120.0 out give 380.0.
   */
  double getTotalPaymentsAmount() {
    return paymentsInAmount - paymentsOutAmount;
  }

  void setPaymentsOutAmount(double paymentsOutAmount) {
    this.paymentsOutAmount = paymentsOutAmount;
  }

  public int getTotalQuantity() {
    return totalQuantity;
  }

  public double getTotalNettoAmount() {
    return totalNettoAmount;
  }

  double getTotalBookedAmount() {
    return totalBookedAmount;
  }

  void setTotalBookedAmount(double totalBookedAmount) {
    this.totalBookedAmount = totalBookedAmount;
  }

  @Override
  public void setData(List<ReportModel> models) {

    // Reset first so repeated setData calls do not accumulate; an empty list leaves both totals at
    // zero.
    this.totalQuantity = 0;
    this.totalNettoAmount = 0;
    for (ReportModel model : models) {
      // The cast keeps the running sum an int whatever numeric type getQuantity returns.
      this.totalQuantity = (int)(this.totalQuantity + model.getQuantity());
      this.totalNettoAmount = this.totalNettoAmount + model.getNettoAmount();
    }
    // The totals are updated before super.setData, so any listener reacting to that call reads the
    // new values.
    super.setData(models);
    
  }

  @Override
  public String getColumnName(int column) {
    switch (column) {
    case 0:
      return "Bestell-Nr.";
    case 1:
      return "Artikel";
    case 2:
      return "Anzahl";
    case 3:
      return "Betrag (Netto)";
    default:
      // Any index outside 0 to 3 gets an empty header.
      return "";
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  @SuppressWarnings("unchecked")
  @Override
  public Class getColumnClass(final int columnIndex) {
    // Integer and Double for quantity and netto let the table choose numeric renderers and right
    // alignment for those columns.
    switch (columnIndex) {
    case 0:
      return String.class;
    case 1:
      return String.class;
    case 2:
      return Integer.class;
    case 3:
      return Double.class;
    default:
      return String.class;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount() {
    return 4;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {

    // The row object is looked up once and the column picks which of its fields is returned;
    // unknown columns give null.
    ReportModel model = getValue(rowIndex);
    switch (columnIndex) {
    case 0:
      return model.getStockNo();
    case 1:
      return model.getProductTitle();
    case 2:
      return model.getQuantity();
    case 3:
      return model.getNettoAmount();
    default:
      return null;
    }
  }

}
