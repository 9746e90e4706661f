/*
 * Builds a dom4j document for the report in its constructor: a meta block holding the current
 * user's name, login and mail plus today's day, month and year, then a data block with one product
 * element per row. Totals of quantity and netto are summed during the product loop and added to
 * the meta block at the end. asXML and getDocument only expose the finished document.
 */
package de.garvirel.pleasure.report.productsbyincome;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.GUI;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class XMLModel {

  /**
   * Created with the object and filled completely by the constructor.
   */
  private Document document = DocumentHelper.createDocument();

  public XMLModel(List<ReportModel> models) {
    final Element root = document.addElement("productsbyincome");
    final Element meta = root.addElement("meta");
    final Element user = meta.addElement("user");
    
    user.addElement("name")
        .setText(
          Application.getUser()
              .getFullName()
        );
    user.addElement("login")
      .setText(
        Application.getUser()
            .getLoginName()
      );
    user.addElement("mail")
      .setText(
        Application.getUser()
            .getEmail()
      );

    // The same Date instance feeds all three parts, so day, month and year describe one moment.
    final Element dateElement = meta.addElement("date");
    final Date date = new Date();
    dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(date));
    dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(date));
    dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(date));

    // model sort
    Collections.sort(models);

    // The sort above reorders the caller's list in place into ReportModel's natural order, so the
    // caller sees the new order too.
    final Element data = root.addElement("data");
    // These totals are summed here from the same rows being written, independently of TableModel's
    // own totals.
    double totalQuantity = 0;
    double totalNettoAmount = 0;
    for (final ReportModel model : models) {
      final Element product = data.addElement("product");
      product.addElement("stockNo").setText(model.getStockNo());
      // A missing title leaves the product without a title element, while stockNo is always added.
      if (model.getProductTitle() != null) {
        product.addElement("title").setText(model.getProductTitle());
      }
      // Numbers are written as text through the GUI default number format, so readers of the XML
      // get display strings rather than raw values.
      product.addElement("quantity")
        .setText(GUI.getDefaultNumberformat().format(model.getQuantity()));
      product.addElement("netto")
        .setText(GUI.getDefaultNumberformat().format(model.getNettoAmount()));

      totalQuantity = totalQuantity + model.getQuantity();
      totalNettoAmount = totalNettoAmount + model.getNettoAmount();

    }

    // Total
    final Element total = meta.addElement("total");
    // Totals go under meta, after user and date, even though they are computed only once the data
    // loop has finished.
    total.addElement("quantity")
      .setText(GUI.getDefaultNumberformat().format(totalQuantity));
    total.addElement("netto")
      .setText(GUI.getDefaultNumberformat().format(totalNettoAmount));

  }

  public String asXML() {
    return document.asXML();
  }

  public Document getDocument() {
    return document;
  }

}
