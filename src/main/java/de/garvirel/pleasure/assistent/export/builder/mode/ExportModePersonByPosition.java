/*
 * Walks the customer's procedures and, for each procedure with at least one position in the
 * configured stats group and subgroup, publishes the customer for that procedure's person, never
 * allowing fallback. An optional state set through setState limits this to procedures in that
 * state; with no state set, every procedure is considered.
 */
package de.garvirel.pleasure.assistent.export.builder.mode;

import de.garvirel.pleasure.application.error.ProcessLog;
import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Collection;
import java.util.HashSet;

public class ExportModePersonByPosition
implements ExportMode
{

  private String group;
  private String subGroup;
  private ProcedureState state;

  public ExportModePersonByPosition(String group, String subGroup)
  {
    super();
    this.group = group;
    this.subGroup = subGroup;
  }

  public void setState(ProcedureState state)
  {
    this.state = state;
  }
  
  public void process(Builder builder,ProcessLog errors,CustomerModel customer)
  {
    Collection<ProcedureModel> l = customer.getProcedures();
    for(ProcedureModel procedure: l)
    {
      // Created fresh for each procedure, so the same person is published again for every later
      // procedure that matches; the set only collapses repeated matches within one procedure.
      Collection<PersonModel> persons = new HashSet<PersonModel>();
      boolean publishWithNoPerson = false;
      // A procedure is skipped only when a state is configured and differs from the procedure's
      // state.
      if ((state != null && !state.equals(procedure.getState())))
      {
        // not the desired state
        continue;
      }
      for(PositionModel position: procedure.getPositions())
      {// Liste aller relevanten Verkäufer sammeln ...
        // Both the group and the subgroup must match, e.g. the right group with a different
        // subgroup does not count.
        if( group.equals(position.getStatsGroup()) &&
            subGroup.equals(position.getStatsSubGroup())
          )
        {
          // The person comes from the procedure, not from the position, so every matching position
          // of one procedure adds the same person; a procedure without a person is published once
          // with null.
          if(procedure.getPerson()==null) publishWithNoPerson = true;
          else persons.add(procedure.getPerson());
        }
      }
      if (publishWithNoPerson == true)
      {
        // For a single procedure, the null-person publish runs before any person publish.
        builder.publish(customer,null,false);
      }
      for(PersonModel person: persons)
      {// ... und ExposéItem mit Verkäufer ausgeben
        builder.publish(customer,person,false);
      }
    }
  }

}
