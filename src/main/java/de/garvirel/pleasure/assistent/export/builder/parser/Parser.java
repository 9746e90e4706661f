/*
 * Contract for export parsers that append data of a customer, or of one of its persons, to the
 * export context.
 */
package de.garvirel.pleasure.assistent.export.builder.parser;

import de.garvirel.pleasure.assistent.export.builder.ExportContext;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;

public interface Parser 
{

  public void parse(CustomerModel customer,PersonModel person,ExportContext context,boolean allowFallback);

}
