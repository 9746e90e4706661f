/*
 * Exports one communication entry of a configured type, optionally filtered by description, as an
 * element named after the entry's type with the content as CDATA. parse collects candidates from
 * the person or, when there is no person, from the customer's person-less entries. It then prefers
 * an entry flagged as default, otherwise the only candidate, otherwise the first candidate with a
 * logged warning. filterByDescription narrows every candidate set in the same way, and the two
 * message builders produce the log texts.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.LinkedHashSet;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CommunicationParser
extends AbstractParser
{

  private String  type;
  private String  description = null;
  private boolean fallBackToDefault = false;


  public CommunicationParser(Element e)
  {
    super(e);
    // This local variable shadows the field; the field is set only when the text equals an entry
    // of CommunicationModel.TYPES, and otherwise it stays null.
    String type = e.attribute("type").getText();
    Attribute desc = e.attribute("description");
    if(desc!=null)
    {
      description = desc.getText();
log.debug("description = "+description);
    }
    for(int i=0; i<CommunicationModel.TYPES.length; i++)
    {
      String t = CommunicationModel.TYPES[i];
      if(t.equals(type))
      {
        this.type = t;
      }
log.debug("type = "+this.type);
    }
    Attribute fb = e.attribute("fallback-to-default");
    if(fb!=null)
    {
      fallBackToDefault = fb.getText().equals("true");
log.debug("fallBackToDefault = true"); 
    }
  }

  public void parse(CustomerModel customer,PersonModel person,ExportContext context,boolean allowFallback)
  {
    Set<CommunicationModel> models;
    CommunicationModel cm = null;
    if(person==null)
    {
      models = filterByDescription(customer.getCommunicationsWithoutPersonByType(type));
    }
    else
    {
      models = filterByDescription(person.getCommunicationsByType(type));
      if(models.size()==0)
      {
        // Customer-level entries are tried when either the caller allows fallback or the
        // fallback-to-default attribute is true, so either one alone is enough.
        if(allowFallback || fallBackToDefault)
        {
          models = filterByDescription(customer.getCommunicationsWithoutPersonByType(type));
        }
      }
    }
    for(CommunicationModel model: models)
    {
      // There is no break, so if several entries are flagged as default, the last one in iteration
      // order is used.
      if(model.isDefault())
      {
        cm = model;
      }
    }
    if(cm==null)
    {
      if (models.size()==1)
      {
        cm = models.iterator().next();
      }
      else if(models.size()>1)
      {// more than one match and none is set as default => take the first one
        // Two or more candidates with none flagged as default log a warning, yet the first one is
        // still exported.
        context.getProcessLog().add(customer,errorTooMany());
        cm = models.iterator().next();
      }
    }
    if(cm != null)
    {
      context.currentCustomerElement().add(createXML(cm));
    }
    else if(missingIsError)
    {
      context.getProcessLog().add(customer,errorNotFound());
    }
  }

  private Set<CommunicationModel> filterByDescription(Set<CommunicationModel> models)
  {
    if(description==null)
    {
      return models;
    }
    // A LinkedHashSet keeps the incoming order, so the first entry chosen in parse still follows
    // the source set's order.
    Set<CommunicationModel> result = new LinkedHashSet<CommunicationModel>();
    for(CommunicationModel m: models)
    {
      if(description.equals(m.getDescription()))
      {
        result.add(m);
      }
    }
    return result;
  }

  private Element createXML(CommunicationModel m)
  {
    Element e = DocumentHelper.createElement(m.getType());
    e.addCDATA(m.getContent());
    if(m.getDescription()!=null)
    {
      e.addAttribute("description",m.getDescription());
    }
    return e;
  }

  private String errorTooMany()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Es wurden mehr als eine passende Nummer/Adresse vom Typ: ");
    buf.append(type);
    buf.append(" gefunden. Es wurde die erstbeste verwendet!");
    return buf.toString();
  }

  private String errorNotFound()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("Es konnten keine passenden Nummern/Adressen");
    buf.append(" vom Typ: ");
    buf.append(type);
    if(description!=null)
    {
      buf.append(" mit der Beschreibung: ");
      buf.append(description);
    }
    buf.append(" gefunden werden.");
    return buf.toString();
  }
}
