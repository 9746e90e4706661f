/*
 * Chooses one customer address that matches the configured type and appends its XML to the export
 * context's current customer element. The search first looks at the addresses linked to the
 * person, then at all customer addresses. If fallback-to-any is set, it then takes a main address
 * or the first address. If nothing is found and missing-is-error is set, an error is logged
 * instead. isCorrectAddressType holds the type rule shared by both searches.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;

import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class AddressParser 
extends AbstractParser
{

  private static final String MAIN            = "main";
  private static final String ANY             = "any";
  private static final String INVOICE         = "invoice";
  private static final String DELIVERY        = "delivery";
  private static final String CORR            = "correspondence";
  private static final String MAILING         = "mailing";

  private String type = ANY;
  private boolean fallbackToAny = false;
  
  public AddressParser(Element e)
  {
    super(e);
    // The type attribute must be present; a value other than the listed constants matches no
    // address.
    type = e.attribute("type").getText();
    Attribute fb = e.attribute("fallback-to-any");
    if(fb!=null)
    {
      fallbackToAny = fb.getText().equals("true");
    }
  }

  public void parse(CustomerModel customer,PersonModel person,ExportContext context,boolean allowFallback)
  {
    Element custXML = context.currentCustomerElement();
    Set<AddressModel> addresses = customer.getAddresses();
    AddressModel exportMe = null;
    if(person!=null)
    {
      for(AddressModel address: addresses)
      {
        if(address.getPersons().contains(person))
        {
          // There is no break, so when several of the person's addresses match, the last one in
          // set iteration order wins.
          if(isCorrectAddressType(address)) exportMe = address;
        }
      }
    }
    if(exportMe==null)
    {// our person did not have a matching address, try all addresses of the customer
      for(AddressModel address: addresses)
      {// search first for the type
        // Again there is no break, so the last matching customer address wins; with type any that
        // is simply the last address.
        if(isCorrectAddressType(address)) exportMe = address;
      }
    }
    if(exportMe==null)
    { // found none => choose one
      if(fallbackToAny)
      {
        for(AddressModel address: addresses)
        { // main address
          // Here the break makes the first main address win, regardless of the configured type.
          if(address.getIsMain())
          {
            exportMe = address;
            break;
          }
        }
        if(exportMe==null)
        { // no main address => take the first one
          if(addresses.size()>0) exportMe = addresses.iterator().next();
        }
      }
    }
    if(exportMe!=null)
    {
      // The person passed here may be null; a null element result adds nothing and logs no error.
      Element e = XslFoUtilities.createAddressElement(exportMe,person);
      if(e!=null) custXML.add(e);
    }
    else if(missingIsError)
    {
      context.getProcessLog().add(customer,errorMsg());
    }
  }

  private boolean isCorrectAddressType(AddressModel addr)
  {
    // Type any accepts every address; any other type needs the matching address flag, e.g. invoice
    // needs getIsInvoice.
    boolean matches = type.equals(ANY);
    if(!matches)
    {
      if(    (type.equals(MAIN       )&&addr.getIsMain()            )
          || (type.equals(INVOICE    )&&addr.getIsInvoice()         )
          || (type.equals(DELIVERY   )&&addr.getIsDelivery()        )
          || (type.equals(MAILING    )&&addr.getIsMailing()         )
          || (type.equals(CORR       )&&addr.getIsCorrespondence()) )
        {
          matches = true;
        }
    }
    return matches;
  }

  private String errorMsg()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Es konnte keine Adresse vom Typ: ");
    buf.append(type);
    buf.append(" gefunden werden.");
    return buf.toString();
  }
}
