/*
 * A table column bound to one ProcedureState. It shows a position's quantity only when the
 * position is in that state and is otherwise blank. It is always visible, reports width 0, ignores
 * setVisible, and is titled "Lieferung" for DELIVER or the state's own name otherwise.
 */
package de.garvirel.pleasure.stats.type.stock;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.type.position.column.TableColumn;

public class QuantityByStateColumn implements TableColumn<PositionReportModel>
{
   private ProcedureState state;

   public QuantityByStateColumn(ProcedureState state)
   {
      this.state = state;
   }

   public boolean isVisible()
   {
      return true;
   }

   public void setVisible(boolean visible)
   {
   }

   public int getWidth()
   {
      return 0;
   }

   public String getTitle()
   {
      if (state.equals(ProcedureState.DELIVER))
         return "Lieferung";
      else
         return state.getName();
   }

   public Object getValue(PositionReportModel value)
   {
      // A position in any other state, including a null state, yields null.
      if (state.equals(value.getState()))
         return value.getQuantity();

      return null;
   }

   public Class getValueClass()
   {
      return Integer.class;
   }
}
