/*
 * Reads a fixed XML file whose root holds a data element of customer entries, then prints the sum
 * of every customer's quantity and the count of customers. Known public IDs in the file are
 * resolved through PleasureEntityResolver's local DTD copies.
 */
package de.garvirel.pleasure.application;

import java.io.File;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class MCIAboTest {
  public static void main(String[] args) throws DocumentException {
    File file = new File("/Users/example/Desktop/Versand-Adressen Kunde (04.07.2008).xml");
    SAXReader reader = new SAXReader();
    reader.setEntityResolver(PleasureEntityResolver.getInstance());

    Document document = reader.read(file);
    Element root = document.getRootElement();

    Integer total = 0;
    Integer customers = 0;

    Element data = root.element("data");
    for(Iterator iter2 = data.elements("customer").iterator(); iter2.hasNext();) {
      Element customer = (Element)iter2.next();

      Element quantity = customer.element("quantity");
      // A customer without a quantity element, or with non-numeric text, throws a runtime
      // exception here and ends the run. The Integer counters are unboxed and reboxed on each
      // step.
      Integer q = new Integer(quantity.getTextTrim());
      total = total + q;
      customers++;
    }

    System.out.println("total: " + total);
    System.out.println("customers: " + customers);
  }
}
