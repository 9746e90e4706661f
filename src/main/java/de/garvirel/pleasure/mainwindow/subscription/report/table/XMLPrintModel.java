/*
 * Builds a dom4j document for printing subscriptions. The constructor creates the root element,
 * adds a meta element and an empty list element. Each add appends one subscription entry with its
 * flags, quantity, customer, optional description, formatted price and open-delivery count.
 * setData feeds every row of a ReportTableModel through add. getXML serializes the result as
 * pretty-printed XML.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;
import de.garvirel.util.XMLUtilities;

import java.text.NumberFormat;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XMLPrintModel {

   private NumberFormat format = GUI.getDefaultNumberformat();
   private Document document = DocumentHelper.createDocument();
   private Element root = DocumentHelper.createElement("subscriptions");
   private Element listElement;

   public XMLPrintModel() {
      document.setRootElement(root);
      root.add(XslFoUtilities.createMetaElement());
      listElement = root.addElement("list");
   }

   /**
    * Appends to the existing list rather than replacing it, so calling this twice lists every row
    * twice.
    */
   public void setData(ReportTableModel tableModel) {
      for (int i=0; i<tableModel.getRowCount(); i++) {
         SubscriptionReportModel model = tableModel.getModelAt(i);
         add(model);
      }
   }
   
   public void add(SubscriptionReportModel model) {
      Element subscription = listElement.addElement("subscription");
      if (model.isActive()) {
         subscription.addAttribute("active", "true");
      } else {
         subscription.addAttribute("active", "false");
      }
      if (model.isFree()) {
         subscription.addAttribute("free", "true");
      } else {
         subscription.addAttribute("free", "false");
      }
      subscription.addElement("quantity").setText(String.valueOf(model.getQuantity()));
      Element customerElement = subscription.addElement("customer");
      customerElement.addElement("id").setText(String.valueOf(model.getCustomerID()));
      // The customer name is written only when the customer cache has an entry for the ID;
      // otherwise the customer element holds just the id.
      MiniCustomerModel cm = ModelHelper.getCustomerCache().get(model.getCustomerID());
      if (cm!=null) {
         customerElement.addElement("name").setText(cm.getName());
      }
      if (model.getDescription()!=null) {
         subscription.addElement("description").setText(model.getDescription());
      }
      subscription.addElement("price").setText(format.format(model.calculatePrice()));
      // String.valueOf turns a null count into the text "null" rather than omitting the element.
      subscription.addElement("duni").setText(String.valueOf(model.getDeliverCountUntilNextInvoice()));
   }
   
   public Document getDocument() {
      return document;
   }

   public String getXML() {
      return XMLUtilities.asPrettyXML(document);
   }

}
