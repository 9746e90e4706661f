/*
 * Publishes the customer once with a null person and fallback allowed, ignoring the customer's
 * persons and never writing to the ProcessLog.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

public class ExportModeNoPerson
implements ExportMode
{

  public ExportModeNoPerson()
  {
    super();
  }

  public void process( Builder creator
                     , ProcessLog errors
                     , CustomerModel fmodel
                     )
  {
    creator.publish(fmodel,null,true);
  }

}
