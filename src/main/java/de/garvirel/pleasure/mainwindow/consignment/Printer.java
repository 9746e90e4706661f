/*
 * Builds a consignment statistics report as an XML document and passes it to a PDF generator. run
 * first writes a meta section with the customer, the current user and today's date. It then adds
 * one block per SubTableController, holding a product element per consignment row and a total
 * element with deliver, return, invoice, refund and saldo figures summed over that block's rows.
 * The XML tree is created in the constructor and filled by run, so setSingleControllers must be
 * called before run, or the loop over controllers fails on null.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

class Printer implements Runnable {
  /**
   * Prints up to four decimals with no trailing zeros and grouped thousands; with English symbols,
   * 1234.5 prints as 1,234.5 and 0.123456 rounds to 0.1235. Only quantities use it, while sums go
   * through the GUI's default number format.
   */
  private static final NumberFormat quantityFormat = new DecimalFormat("###,##0.####");

  private Iterable<SubTableController> controllers;
  private CustomerModel customer;
  private Document xmlDocument;
  private Element xmlRoot;


  public Printer(CustomerModel customer){
    this.customer = customer;
    // The document and its consignmentstats root exist from construction on, and run appends to
    // this same root, so a second run would add another meta and list section.
    xmlDocument = DocumentHelper.createDocument();
    xmlRoot = xmlDocument.addElement("consignmentstats");
  }

  public void setSingleControllers(Iterable<SubTableController> controllers) {
    this.controllers = controllers;
  }

  public void run() {
    createMetas();
    Element list = xmlRoot.addElement("list");

    for (SubTableController controller : controllers) {
      Element block = list.addElement("block");
      block.addElement("header").setText(controller.getHeader());
      // Per-block accumulators, declared inside the loop so totals never span two controllers.
      double deliverQuantity = 0,
              returnQuantity = 0,
              invoiceQuantity = 0,
              refundQuantity = 0,
              deliverSum = 0,
              returnSum = 0,
              invoiceSum = 0,
              refundSum = 0;
      for (ProductConsignmentModel product : controller.getConsignmentModels()) {
        block.add(createProductElement(product));
        deliverQuantity += product.getDeliverQuantityPrimitive();
        deliverSum += product.getDeliverSumPrimitive();
        returnQuantity += product.getReturnQuantityPrimitive();
        returnSum += product.getReturnSumPrimitive();
        invoiceQuantity += product.getInvoiceQuantityPrimitive();
        invoiceSum += product.getInvoiceSumPrimitive();
        refundQuantity += product.getRefundQuantityPrimitive();
        refundSum += product.getRefundSumPrimitive();

      }
      // Delivered minus returned minus invoiced plus refunded; for example, deliver 10, return 2,
      // invoice 5 and refund 1 give 10 - 2 - 5 + 1 = 4.
      double saldoQuantity = deliverQuantity - returnQuantity - invoiceQuantity + refundQuantity;
      double saldoSum = deliverSum - returnSum - invoiceSum + refundSum;
      Element totalElement = block.addElement("total");
      totalElement.add(createStateElement("deliver", deliverQuantity, deliverSum));
      totalElement.add(createStateElement("return", returnQuantity, returnSum));
      totalElement.add(createStateElement("invoice", invoiceQuantity, invoiceSum));
      totalElement.add(createStateElement("refund", refundQuantity, refundSum));
      totalElement.add(createStateElement("saldo", saldoQuantity, saldoSum));

    }
    try {
      StringWriter sw = new StringWriter();
      // Pretty-printing indents the XML; the resulting string is printed to standard output and
      // handed to TmpPDFGenerator together with the ConsignmentStats.xsl resource, which is
      // resolved relative to this class's package.
      XMLWriter xw = new XMLWriter(sw, OutputFormat.createPrettyPrint());
      xw.write(xmlDocument);
      xw.flush();
      xw.close();
      System.out.println(sw.toString());
      new TmpPDFGenerator(sw.toString(), getClass().getResourceAsStream("ConsignmentStats.xsl")).start();
    } catch (IOException exc) {
      exc.printStackTrace();
    }

  }

  /**
   * Title and prices come from the product service, looked up by stock number, and the price
   * lookup uses the customer given to the constructor. The state figures come from the row itself,
   * including its own saldo values rather than a recomputed one.
   */
  private Element createProductElement(ProductConsignmentModel product) {
    ProductService service = ModelHelper.getServices().getProductService();
    Element productElement = DocumentHelper.createElement("product");
    productElement.addElement("stockno").setText(product.getStockNumber());
    ProductModel productModel = service.getProductForStockNo(product.getStockNumber());
    if(productModel != null){
      productElement.addElement("title").setText(productModel.getTitle());
      PriceModel price = service.lookupPrice(productModel, customer);
      if(price != null){
        productElement.addElement("price").setText(GUI.getDefaultNumberformat().format(price.getPrice()));
        // The recommended retail price element is written only when that price is set.
        if(price.getRecommendedRetailPrice() != null) productElement.addElement("recommendedretailprice").setText(GUI.getDefaultNumberformat().format(price.getRecommendedRetailPrice()
        ));
      }
    } else productElement.addElement("title").setText("???");
    productElement.add(createStateElement("deliver", product.getDeliverQuantityPrimitive(), product.getDeliverSumPrimitive()));
    productElement.add(createStateElement("return", product.getReturnQuantityPrimitive(), product.getReturnSumPrimitive()));
    productElement.add(createStateElement("invoice", product.getInvoiceQuantityPrimitive(), product.getInvoiceSumPrimitive()));
    productElement.add(createStateElement("refund", product.getRefundQuantityPrimitive(), product.getRefundSumPrimitive()));
    productElement.add(createStateElement("saldo", product.getSaldoQuantityPrimitive(), product.getSaldoSumPrimitive()));
    return productElement;
  }

  /**
   * Adds quantity and sum children only when they are above zero, so zero and negative figures
   * leave them out; a saldo of -3 pieces therefore shows no quantity.
   */
  private Element createStateElement(String state, double quantity, double sum){
    Element stateElement = DocumentHelper.createElement(state);
    if(quantity > 0) stateElement.addElement("quantity").setText(quantityFormat.format(quantity));
    if(sum > 0) stateElement.addElement("sum").setText(GUI.getDefaultNumberformat().format(sum));
    return stateElement;
  }


  /**
   * Fills the meta section from the customer, the user returned by Application.getUser and the
   * current date, split into day, month and year with the GUI formats. Telephone and fax are added
   * only when set.
   */
  private void createMetas() {

    Element metaElement = xmlRoot.addElement("meta");
    Element customerElement = metaElement.addElement("customer");
    customerElement.addElement("name").setText(customer.getName());
    customerElement.addElement("id").setText(String.valueOf(customer.getID()));
    customerElement.addElement("debitor").setText(String.valueOf(customer.getDebiNo()));
    UserModel userModel = Application.getUser();
    Element userElement = metaElement.addElement("user");
    userElement.addElement("login").setText(userModel.getLoginName());
    userElement.addElement("name").setText(userModel.getFullName());
    userElement.addElement("mail").setText(userModel.getEmail());
    if(userModel.getTelNumber() != null) userElement.addElement("tel").setText(userModel.getTelNumber());
    if(userModel.getFaxNumber() != null) userElement.addElement("fax").setText(userModel.getFaxNumber());
    Element dateElement = metaElement.addElement("date");
    Date date = new Date();
    dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(date));
    dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(date));
    dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(date));
  }

}
