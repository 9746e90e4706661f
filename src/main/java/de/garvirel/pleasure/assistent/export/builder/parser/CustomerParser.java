/*
 * Writes one customer field into the export context's current customer element. The field
 * attribute chosen at construction selects the name, the id, the private flag or the discount.
 * Each choice is a small FieldParser that adds one element. An unknown field value leaves
 * subParser null, and parse then writes nothing. The person and fallback arguments are ignored.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import org.dom4j.Element;

public class CustomerParser
extends AbstractParser
{

  private FieldParser subParser = null;

  public CustomerParser(Element config)
  {
    super(config);
    // The field attribute must be present, and its value must match exactly, including case.
    String field = config.attribute("field").getText();
    if("name".equals(field))
    {
      subParser = new NameFieldParser();
    }
    else if("id".equals(field))
    {
      subParser = new IDFieldParser();
    }
    else if("private".equals(field))
    {
      subParser = new PrivateFieldParser();
    }
    else if("discount".equals(field))
    {
      subParser = new DiscountFieldParser();
    }
  }

  public void parse(CustomerModel customer,PersonModel person,ExportContext context,boolean allowFallback)
  {
    Element xml = context.currentCustomerElement();
    if(subParser!=null)
    {
      // The boolean returned by the sub-parser is ignored; every FieldParser shown here returns
      // true.
      subParser.parse(customer,xml);
    }
  }

  private interface FieldParser
  {
    public boolean parse(CustomerModel m,Element xml);
  }

  private class NameFieldParser
  implements FieldParser
  {
    public boolean parse(CustomerModel m,Element xml)
    {
      xml.addElement("customername").setText(m.getName());
      return true;
    }
  }

  private class IDFieldParser
  implements FieldParser
  {
    public boolean parse(CustomerModel m,Element xml)
    {
      xml.addElement("customerid").setText(String.valueOf(m.getID()));
      return true;
    }

  }

  private class DiscountFieldParser
  implements FieldParser
  {
    public boolean parse(CustomerModel m,Element xml)
    {
      xml.addElement("customerdiscount").setText(String.valueOf(m.getDiscount()));
      return true;
    }
  }

  private class PrivateFieldParser
  implements FieldParser
  {
    public boolean parse(CustomerModel m,Element xml)
    {
      // Both branches add a customer element; only the value of the privat attribute differs.
      if(m.isPrivat())
        xml.addElement("customer").addAttribute("privat","true");
      else
        xml.addElement("customer").addAttribute("privat","false");
      return true;
    }
  }

}
