/*
 * Finds the customer's persons that carry a configured catalog item as classification and
 * publishes the customer for them, with separate handling for no match, one match and several
 * matches. fallbackToDefault decides whether an empty match falls back to the default person, and
 * it is also passed on as the publish flag. allowMultiple decides whether several matches are all
 * published or rejected with an error. includeSubElements is forwarded to the attribute lookup.
 * The setters must be called before process for their values to count.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

import java.util.Set;

public class ExportModePersonByAttribute
implements ExportMode
{

  private boolean              allowMultiple     = false;
  private boolean              fallbackToDefault = true;
  private boolean              includeSubElements = false;

  /**
   * A null catalog item makes process do nothing, not even an error entry.
   */
  private CatalogItemModel catalogItem;

  public ExportModePersonByAttribute( CatalogItemModel cti )
  {
    super();
    catalogItem = cti;
  }

  public void setAllowMultiple(boolean b)
  {
    allowMultiple = b;
  }

  public void setFallbackToDefault(boolean b)
  {
    fallbackToDefault = b;
  }

  public void setIncludeSubElements(boolean b)
  {
    includeSubElements = b;
  }

  public void process(Builder builder,ProcessLog errors,CustomerModel customer)
  {
    if(catalogItem!=null)
    {
      Set<PersonModel> l = customer.getPersonsByAttribute(catalogItem,includeSubElements);
      if(l.size()==0)
      {// Fall 1: keine passende Person vorhanden
        if(fallbackToDefault==true)
        {// Fall 1.1: nehme DefaultPerson
          PersonModel defaultPerson = null;
          // The lookup scans for the isDefault flag; if no person is flagged, or the customer has
          // no persons at all, publish receives a null person.
          Set<PersonModel> l2 = customer.getPersons();
          if(l2.size()==1) // Nur eine Person vorhanden => Das Klassifizierungsmerkmal
            {
              defaultPerson = l2.iterator().next(); // an der Person ist irrelevant
            }
          else // mehr als eine Person
          {
            for(PersonModel m: l2)
            { // nehme einfach die DefaultPerson (falls vorhanden)
              if(m.isDefault())
              {
                defaultPerson = m;
                break;
              }
            }
          }
          // Case 1.1 always passes true as the fallback flag, whatever fallbackToDefault is set
          // to.
          builder.publish(customer,defaultPerson,true);
        }
        else
        {// Fall 1.2: Fehler
          errors.add(customer,"Es wurde keine passende Person gefunden.");
        }
      }
      else if(l.size()==1)
      {// Fall 2: eine passende Person vorhanden
        PersonModel pers = l.iterator().next();
        // Cases 2 and 3 pass the configured fallbackToDefault on to publish.
        builder.publish(customer,pers,fallbackToDefault);

      }
      else
      {// Fall 3: mehrere passende Personen vorhanden
        // With allowMultiple false, two or more matches publish nothing and only log one error.
        if(allowMultiple)
        {
          for(PersonModel person: l)
          {
            builder.publish(customer,person,fallbackToDefault);
          }
        }
        else
        {
          errors.add(customer,"Es wurde mehr als eine passende Person gefunden.");
        }
      }
    }
  }

}
