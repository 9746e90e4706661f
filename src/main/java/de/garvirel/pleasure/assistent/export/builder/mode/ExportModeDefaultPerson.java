/*
 * Publishes the customer exactly once with fallback allowed, choosing the person by how many
 * persons the customer has.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;

public class ExportModeDefaultPerson
implements ExportMode
{

  public ExportModeDefaultPerson()
  {
    super();
  }

  public void process( Builder creator
                     , ProcessLog errors
                     , CustomerModel fmodel
                     )
  {
    PersonModel defaultPerson = null;
    Collection<PersonModel> l = fmodel.getPersons();
    // Hierdurch wird die Default-Person abhängig von der Anzahl der Personen gemacht
    if(l.size()==1) 
    {
      // With exactly one person, that person is used even if it is not marked as default.
      defaultPerson = l.iterator().next();
    }
    else
    {
      // With zero persons or several, e.g. three, the person is whatever getDefaultPerson returns,
      // and it is passed on unchecked.
      defaultPerson = fmodel.getDefaultPerson();
    }
    creator.publish(fmodel,defaultPerson,true);
  }

}
