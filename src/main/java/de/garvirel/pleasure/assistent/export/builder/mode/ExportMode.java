/*
 * Strategy that decides for which of a customer's persons the Builder's publish is called,
 * reporting problems through the ProcessLog.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

public interface ExportMode {

  public void process( Builder creator
                     , ProcessLog errors
                     , CustomerModel customer
                     );

}
