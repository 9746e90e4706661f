/*
 * Publishes the customer once per person in the customer's person collection, or once with a null
 * person when the customer has none, always with fallback allowed.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

import java.util.Collection;

public class ExportModeAllPersons
implements ExportMode
{

  public ExportModeAllPersons()
  {
    super();
  }

  public void process( Builder creator
                     , ProcessLog errors
                     , CustomerModel fmodel
                     )
  {
    Collection<PersonModel> l = fmodel.getPersons();
    // An empty collection still leads to one publish call, so a customer without persons is
    // exported instead of skipped.
    if(l.size()>0)
    {
      for(PersonModel m: l)
      {
        creator.publish(fmodel,m,true);
      }
    }
    else
    {
      creator.publish(fmodel,null,true);
    }
  }

}
