/*
 * Holds one group of consignment rows, optionally tied to an order number, and wires them to a
 * Swing table and to actions. The constructor pre-marks every row with a positive saldo quantity
 * and builds a SubTableModel over the same rows. When an order number is given and some row has
 * positive saldo, it also creates the deliver, invoice and return actions. Marks live on the row
 * objects themselves, so the check listener, the checkbox column and the invoice and return
 * actions all see the same state, and Printer reads the rows through getConsignmentModels.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.consignment.create.ProcedureCreator;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.ui.model.ListTableModel;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

class SubTableController {
  @SuppressWarnings("unchecked")
  private List<ProductConsignmentModel> consignmentModels;
  @SuppressWarnings("unchecked")
  private CustomerModel customer;
  private String orderNumber;
  private String header;
  private ListTableModel<ProductConsignmentModel> tableModel;
  private PleasureTable table = new PleasureTable();
  private Action deliverAction = null;
  private Action invoiceAction = null;
  private Action returnAction = null;

  public SubTableController(@SuppressWarnings("unchecked") List<ProductConsignmentModel> models,
                            @SuppressWarnings("unchecked") CustomerModel customer, String orderNumber, String header) {
    this.consignmentModels = models;
    this.customer = customer;
    this.orderNumber = orderNumber;
    this.header = header;
    for (ProductConsignmentModel model : consignmentModels) {
      if(model.getSaldoQuantityPrimitive() > 0) model.setMarked(true);//Erste Mark muss immer alle markieren
    }

    // Checkboxes are shown only when the group is tied to an order number.
    tableModel = new SubTableModel(customer, orderNumber != null);
    @SuppressWarnings("unchecked")
    List<ProductConsignmentModel> models1 = models;
    tableModel.setData(models1);
    table.setModel(tableModel);
    // Without an order number, or with no row left with positive saldo, the action fields stay
    // null and the getters below return null, so callers must check for null before adding them to
    // the UI.
    if (orderNumber != null && hasDebitBalance()) {
      deliverAction = new DeliverAction();
      invoiceAction = new InvoiceAction();
      returnAction = new ReturnAction();
    }
  }

  @SuppressWarnings("unchecked")
  public List<ProductConsignmentModel> getConsignmentModels() {
    return consignmentModels;
  }

  public String getOrderNumber() {
    return orderNumber;
  }

  public String getHeader() {
    return header;
  }

  public PleasureTable getTable() {
    return table;
  }

  public Action getDeliverAction() {
    return deliverAction;
  }

  public Action getInvoiceAction() {
    return invoiceAction;
  }

  public Action getReturnAction() {
    return returnAction;
  }

  /**
   * Returns true as soon as one row has a positive saldo quantity; an empty list gives false.
   */
  public boolean hasDebitBalance() {
    for (ProductConsignmentModel model : consignmentModels) {
      if (model.getSaldoQuantityPrimitive() > 0) return true;
    }
    return false;
  }

  /**
   * Counts only rows that still have positive saldo and are not marked; rows with zero or negative
   * saldo never count.
   */
  public boolean hasUnmarkedDebitBalance() {
    for (ProductConsignmentModel model : consignmentModels) {
      if (model.getSaldoQuantityPrimitive() > 0) {
        if(!model.isMarked()) return true;
      }
    }
    return false;
  }

  /**
   * Collects marked rows in list order into a new list, so the list handed to a procedure keeps
   * its membership even if marks change afterwards.
   */
  private List<ProductConsignmentModel> getMarkedProductConsignmentModels() {
    List<ProductConsignmentModel> markedModels = new LinkedList<ProductConsignmentModel>();
    for (ProductConsignmentModel model : consignmentModels) {
      if(model.isMarked()) markedModels.add(model);
    }
    return markedModels;
  }

  /**
   * Returns a new listener on each call; it toggles a row's mark and then refreshes just that
   * cell. Rows for which the table model returns null are ignored.
   */
  public MouseListener getCheckListener() {
    return new MouseAdapter(){
      public void mouseClicked(MouseEvent e){
        Point p = e.getPoint();
        int column = table.columnAtPoint(p);
        // column 14 holds the mark checkboxes
        if(column == 14){
          int row = table.rowAtPoint(p);
          ProductConsignmentModel model = tableModel.getValue(row);
          if(model != null){
           // Rows without positive saldo cannot be toggled, matching the table model, which shows
           // no checkbox for them.
           if (model.getSaldoQuantityPrimitive() > 0) {
              model.setMarked(!model.isMarked());
              tableModel.fireTableCellUpdated(row, column);
            }
          }
        }
      }
    };
  }

  private class MarkAction extends AbstractAction {
    private boolean markThis = true;
    private static final String MARK_ALL = "Offene markieren";
    private static final String UNMARK_ALL = "Markierungen entfernen";

    public MarkAction() {
      toggleMarkActionName();
    }

    private void toggleMarkActionName() {
      if(hasUnmarkedDebitBalance()){
        putValue(Action.NAME, MARK_ALL);
        firePropertyChange(Action.NAME, UNMARK_ALL, MARK_ALL);
        markThis = true;
      } else {
        putValue(Action.NAME, UNMARK_ALL);
        firePropertyChange(Action.NAME, MARK_ALL, UNMARK_ALL);
        markThis = false;
      }
    }

    public void actionPerformed(ActionEvent e) {
     for (ProductConsignmentModel consignmentModel : consignmentModels) {
       if(consignmentModel.getSaldoQuantityPrimitive() > 0) consignmentModel.setMarked(markThis);
     }
      toggleMarkActionName();
      tableModel.fireTableDataChanged();
    }
  }

  private class DeliverAction extends AbstractAction {
    public DeliverAction() {
      super("Nachlieferung");
    }

    public void actionPerformed(ActionEvent e) {
      // Delivery gets no row selection; only the customer and the order number are passed.
      new ProcedureCreator(customer, orderNumber);
    }
  }

  private class InvoiceAction extends AbstractAction {
    public InvoiceAction() {
      super("Fakturieren");
    }

    public void actionPerformed(ActionEvent e) {
      // Passes the currently marked rows with the INVOICE state.
      new ProcedureCreator(customer, orderNumber, ProcedureState.INVOICE, getMarkedProductConsignmentModels());
    }
  }

  private class ReturnAction extends AbstractAction {
    public ReturnAction() {
      super("R\u00fccksendung");
    }

    public void actionPerformed(ActionEvent e) {
      // Same as invoicing, but with the RETURN state.
      new ProcedureCreator(customer, orderNumber, ProcedureState.RETURN, getMarkedProductConsignmentModels());
    }
  }
}
