/*
 * Holds the XML under construction and the process log for one export. The document's root
 * "export" contains a meta element from XslFoUtilities and a "data" element. nextCustomer appends
 * a customer element under data and makes it the current one. getDocument first removes customer
 * elements that have neither children nor attributes.
 */
package de.garvirel.pleasure.assistent.export.builder;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;

import java.util.Collection;
import java.util.HashSet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ExportContext
{
  private ProcessLog processLog = new ProcessLog();
  
  private Document xmlDocument;
  private Element customerListElement;

  /**
   * Null until nextCustomer is called for the first time.
   */
  private Element currentCustomerElement = null;

  public ExportContext()
  {
    xmlDocument = DocumentHelper.createDocument();
    Element root = xmlDocument.addElement("export");
    root.add(XslFoUtilities.createMetaElement());
    customerListElement = root.addElement("data");
  }
  
  public ProcessLog getProcessLog()
  {
    return processLog;
  }
  
  public Document getDocument()
  {
    // Empty elements are collected first and removed in a second loop, so the list being iterated
    // is not changed during iteration.
    Collection<Element> toRemove = new HashSet<Element> ();
    
    for (Object o : customerListElement.elements())
    {
      Element e = (Element)o;
      if (e.elements().size() == 0 && e.attributes().size() == 0)
      { 
        toRemove.add(e);
      }
    }
    for (Element e : toRemove)
    {
      customerListElement.remove(e);
    }
    return xmlDocument;
  }

  public Element currentCustomerElement()
  {
    return currentCustomerElement;
  }

  public void nextCustomer()
  {
    currentCustomerElement = customerListElement.addElement("customer");
  }
}
