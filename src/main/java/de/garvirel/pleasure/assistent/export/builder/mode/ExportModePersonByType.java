/*
 * Finds the customer's persons by a function string and publishes the customer for them, with
 * separate handling for no match, one match and several matches. With no match, the default person
 * is published only when _fallbackToDefault is set; otherwise an error is logged. Several matches
 * are published one by one only when _allowMultiple is set; otherwise one error is logged. A null
 * type makes process do nothing.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Set;

public class ExportModePersonByType
implements ExportMode
{

  private String             _type;
  private boolean              _allowMultiple = false;
  private boolean              _fallbackToDefault = true;

  public ExportModePersonByType( String type )
  {
    super();
    _type = type;
  }

  public void setAllowMultiple(boolean b)
  {
    _allowMultiple = b;
  }

  public void setFallbackToDefault(boolean b)
  {
    _fallbackToDefault = b;
  }

  public void process(Builder builder,ProcessLog errors,CustomerModel customer)
  {
    if(_type!=null)
    {
      Set<PersonModel> l = customer.getPersonsByFunction(_type);
      if(l.size()==0)
      {// Fall 1: keine passende Person vorhanden
        if(_fallbackToDefault==true)
        {// Fall 1.1: nehme DefaultPerson
          PersonModel defaultPerson = null;
          Set<PersonModel> l2 = customer.getPersons();
          // A sole person counts as the default even without the flag.
          if(l2.size()==1)
              {
                defaultPerson = l2.iterator().next();
              }
              else // default-Person bestimmen
          {
            // With several persons the first one flagged isDefault is taken; if none is flagged,
            // publish gets a null person.
            for(PersonModel m: l2)
            {
              if(m.isDefault())
              {
                defaultPerson = m;
                break;
              }
            }
          }
          // This path always passes true as the fallback flag.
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
        // Cases 2 and 3 forward the configured _fallbackToDefault to publish instead of a fixed
        // value.
        builder.publish(customer,pers,_fallbackToDefault);

      }
      else
      {// Fall 3: mehrere passende Personen vorhanden
        if(_allowMultiple)
        {
          for(PersonModel person: l)
          {
            builder.publish(customer,person,_fallbackToDefault);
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
