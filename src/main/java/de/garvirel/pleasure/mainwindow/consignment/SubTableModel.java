/*
 * Table model for one consignment group, with each row showing an entry's product title and
 * customer price followed by quantity and net sum pairs for deliver, return, invoice, refund and
 * saldo, plus a mark checkbox. An extra last row shows the totals. setData does the lookups up
 * front: it fetches the product and price for every row, caches them keyed by the row model and
 * sums the figures, so getValueAt only reads caches and fields. The totals and caches are correct
 * only after setData, which must be called again whenever the rows change.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.mainwindow.consignment.model.NettoSum;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.ui.model.SortableListTableModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubTableModel extends SortableListTableModel<ProductConsignmentModel> {
  private CustomerModel customer;
  /**
   * Set from whether the group has an order number; when false, the mark column stays empty.
   */
  private boolean showCheckboxes = false;
  private double deliverQuantity = 0;
  private double returnQuantity = 0;
  private double invoiceQuantity = 0;
  private double refundQuantity = 0;
  private double saldoQuantity = 0;
  private double deliverSum = 0;
  private double returnSum = 0;
  private double invoiceSum = 0;
  private double refundSum = 0;
  private double saldoSum = 0;
  /**
   * Both maps are keyed by the row model, so rows that compare equal share one lookup result;
   * setData rebuilds them.
   */
  private Map<ProductConsignmentModel, ProductModel> productMap = new HashMap<ProductConsignmentModel, ProductModel>();
  private Map<ProductConsignmentModel, PriceModel> priceMap = new HashMap<ProductConsignmentModel, PriceModel>();


  public SubTableModel(CustomerModel customer, boolean showCheckboxes) {
    super();
    this.customer = customer;
    this.showCheckboxes = showCheckboxes;

  }

  public int getColumnCount() {
    // Column 0 is the stock number, 1 the title, 2 the price and 3 the recommended retail price; 4
    // to 13 hold quantity and sum pairs for deliver, return, invoice, refund and saldo; 14 is the
    // mark checkbox.
    return 15;
  }

  /**
   * saldoQuantity and saldoSum are not reset with the others because they are recomputed from the
   * fresh totals after the loop.
   */
  public void setData(List<ProductConsignmentModel> models) {
    productMap.clear();
    priceMap.clear();
    deliverQuantity = 0;
    returnQuantity = 0;
    invoiceQuantity = 0;
    refundQuantity = 0;
    deliverSum = 0;
    returnSum = 0;
    invoiceSum = 0;
    refundSum = 0;
    for (ProductConsignmentModel model : models) {
      ProductService productService = ModelHelper.getServices().getProductService();
      ProductModel product = productService.getProductForStockNo(model.getStockNumber());
      productMap.put(model, product);
      // Unlike Printer, this price lookup passes the customer's currency as well.
      PriceModel price = productService.lookupPrice(product, customer, customer.getCurrency());
      priceMap.put(model, price);
      deliverQuantity += model.getDeliverQuantityPrimitive();
      deliverSum += model.getDeliverSumPrimitive();
      returnQuantity += model.getReturnQuantityPrimitive();
      returnSum += model.getReturnSumPrimitive();
      invoiceQuantity += model.getInvoiceQuantityPrimitive();
      invoiceSum += model.getInvoiceSumPrimitive();
      refundQuantity += model.getRefundQuantityPrimitive();
      refundSum += model.getRefundSumPrimitive();
    }
    // Uses the same formula as Printer's saldo; for example, sums of 500 delivered, 100 returned,
    // 250 invoiced and 50 refunded give 500 - 100 - 250 + 50 = 200.
    saldoQuantity = deliverQuantity - returnQuantity - invoiceQuantity + refundQuantity;
    saldoSum =  deliverSum - returnSum - invoiceSum + refundSum;
    // Caches and totals are filled before the rows are handed over and the change is announced, so
    // a repaint triggered here already finds them.
    super.setData(models);
    fireTableDataChanged();
  }


  /**
   * Sum and price columns report NettoSum and quantity columns Double, so the table can pick
   * renderers by type; column 14 reports Boolean for the checkbox.
   */
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return NettoSum.class;
      case 3:
        return NettoSum.class;
      case 4:
        return Double.class;
      case 5:
        return NettoSum.class;
      case 6:
        return Double.class;
      case 7:
        return NettoSum.class;
      case 8:
        return Double.class;
      case 9:
        return NettoSum.class;
      case 10:
        return Double.class;
      case 11:
        return NettoSum.class;
      case 12:
        return Double.class;
      case 13:
        return NettoSum.class;
      case 14:
        return Boolean.class;
      default:
        return ProductConsignmentModel.class;
    }
  }

  public int getRowCount() {
    // Returns one row more than the data for the totals row, which sits at index getData().size().
    return super.getRowCount() + 1;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // Negative indexes, such as the -1 a table reports for a point outside any row, give null.
    if(rowIndex < 0) return null;
    // Totals row: a label in column 1, the cached quantities and wrapped sums in columns 4 to 13,
    // and null for the prices and the checkbox.
    if (rowIndex == getData().size()) {
      switch (columnIndex) {
        case 0:
          return "";
        case 1:
          return "Total";
        case 2:
          return null;
        case 3:
          return null;
        case 4:
          return deliverQuantity;
        case 5:
          return new NettoSum(deliverSum);
        case 6:
          return returnQuantity;
        case 7:
          return new NettoSum(returnSum);
        case 8:
          return invoiceQuantity;
        case 9:
          return new NettoSum(invoiceSum);
        case 10:
          return refundQuantity;
        case 11:
          return new NettoSum(refundSum);
        case 12:
          return saldoQuantity;
        case 13:
          return new NettoSum(saldoSum);
        case 14:
          return null;
        default:
          return null;
      }
    }
    // Regular rows read quantities straight from the entry, which may be null, and wrap non-null
    // sums in NettoSum. Title and prices come from the caches built in setData, so a missing
    // product gives an empty title and a missing price gives null.
    ProductConsignmentModel entry = getValue(rowIndex);
    switch (columnIndex) {
      case 0:
        return entry.getStockNumber();
      case 1: {
        ProductModel product = productMap.get(entry);
        if (product != null) {
          return product.getTitle();
        } else {
          return "";
        }}
      case 2: {
        PriceModel price = priceMap.get(entry);
        if (price != null) return new NettoSum(price.getPrice());
        else return null;}
      case 3: {
        PriceModel price = priceMap.get(entry);
        if (price != null) return new NettoSum(price.getRecommendedRetailPrice());
        else return null;}
      case 4:
        return entry.getDeliverQuantity();
      case 5:
        if (entry.getDeliverSum() == null) {
          return null;
        } else return new NettoSum(entry.getDeliverSum());
      case 6:
        return entry.getReturnQuantity();
      case 7:
        if (entry.getReturnSum() == null) {
          return null;
        } else {
          return new NettoSum(entry.getReturnSum());
        }
      case 8:
        return entry.getInvoiceQuantity();
      case 9:
        if (entry.getInvoiceSum() == null) {
          return null;
        } else {
          return new NettoSum(entry.getInvoiceSum());
        }
      case 10:
        return entry.getRefundQuantity();
      case 11:
        if (entry.getRefundSum() == null) {
          return null;
        } else {
          return new NettoSum(entry.getRefundSum());
        }
      case 12:
        return entry.getSaldoQuantity();
      case 13:
        if (entry.getSaldoSum() == null) {
          return null;
        } else {
          return new NettoSum(entry.getSaldoSum());
        }
      case 14:
        // A checkbox value appears only when checkboxes are enabled and the row has positive
        // saldo; otherwise null leaves the cell without one.
        if (showCheckboxes && entry.getSaldoQuantityPrimitive() > 0 ){
          return entry.isMarked();
        }
        return null;
      default:
        // Any other column index returns the row model itself, matching getColumnClass's default.
        return entry;
    }

  }

}
