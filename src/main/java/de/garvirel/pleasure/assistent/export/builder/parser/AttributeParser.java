/*
 * Exports customer or person attributes that belong to a configured catalog item. Each attribute
 * becomes one element named attribute- plus the catalog item id, holding the name and, if present,
 * the description. The constructor resolves the item from the id attribute through the shared
 * catalog tree. A data value of self matches only that item; any other value matches the item's
 * children. getAttributesByCatalogItemID decides whether the person's attributes or the customer's
 * person-less attributes are used.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class AttributeParser
extends AbstractParser
{

  private static final int TYPE_CHILD = 0;
  private static final int TYPE_SELF  = 1;

  private CatalogItemModel catalogItem = null;
  private int              type        = TYPE_CHILD;

  public AttributeParser(Element e)
  {
    super(e);
    Attribute dataAttribute = e.attribute("data");
    Attribute idAttribute = e.attribute("id");
    // The data attribute must be present; every value other than self selects child mode.
    if(dataAttribute.getText().equals("self"))
    {
      type   = TYPE_SELF;
    }
    else
    {
      type   = TYPE_CHILD;
    }
    if(idAttribute!=null)
    {
      Long id = null;
      try {
        // An id that cannot be parsed is only logged, so catalogItem stays null and parse later
        // does nothing.
        id = new Long(idAttribute.getText());
      } catch (NumberFormatException exc) {
          log.fatal("Cannot parse \""+idAttribute.getText()+"\" into a Long",exc);
      }
      if(id!=null)
      {
        catalogItem = CatalogTreeModel.sharedInstance().getItemByID(id);
      }
    }
  }

  public void parse(CustomerModel customer,PersonModel person,ExportContext context,boolean allowFallback)
  {
    if(catalogItem!=null)
    {
      Collection<Long> ids;
      if(type==TYPE_CHILD)
      {
        // Child mode matches attributes whose catalog item id is among the ids the tree returns
        // for the item's children.
        ids = CatalogTreeModel.sharedInstance().getChildrenIDs(catalogItem);
      }
      else
      {
        // Self mode uses a one-element set, so the same contains check serves both modes.
        ids = new HashSet<Long>();
        ids.add(catalogItem.getID());
      }
      Collection<AttributeModel> attributes = getAttributesByCatalogItemID(ids,customer,person,allowFallback);
      if(attributes.size()==0)
      {// nothing found
        if(missingIsError)
        {
          StringBuffer sb = new StringBuffer();
          sb.append("Es konnte keine passende Klassifizierung (");
          sb.append(catalogItem.getName());
          sb.append(") gefunden werden.");
          context.getProcessLog().add(customer,sb.toString());
        }
      }
      else
      {
        for(AttributeModel m: attributes)
        {
          // The element name carries the catalog id, so two attributes of the same item become two
          // sibling elements with the same name.
          Element e = context.currentCustomerElement().addElement("attribute-"+m.getCatalogItem().getID());
          e.addElement("name").setText(m.getCatalogItem().getName());
          if(m.getDescription()!=null)
          {
            e.addElement("description").setText(m.getDescription());
          }
        }
      }
    }
  }

  private Collection<AttributeModel> getAttributesByCatalogItemID(Collection ids,CustomerModel customer,PersonModel person,boolean allowFallback)
  {
    Vector<AttributeModel> out = new Vector<AttributeModel>();
    // Without a person, only customer attributes not tied to any person count.
    if(person==null)
    { // no person to match to this attribute, take the ones at the customer
      for(AttributeModel model: customer.getAttributes())
      {
        if(ids.contains(model.getCatalogItem().getID()))
        {
          if(model.getPerson()==null)
          {
            out.add(model);
          }
        }
      }
    }
    else
    {
      for(AttributeModel model: person.getAttributes())
      {
        if(ids.contains(model.getCatalogItem().getID()))
        {
          out.add(model);
        }
      }
      // The customer-level fallback runs only when the person has no matching attribute and the
      // caller allows it, so results from both levels are never mixed.
      if(out.size()==0)
      {
        if(allowFallback)
        {
          for(AttributeModel model: customer.getAttributes())
          {
            if(ids.contains(model.getCatalogItem().getID()))
            {
              if(model.getPerson()==null)
              {
                out.add(model);
              }
            }
          }
        }
      }
    }
    return out;
  }

}
