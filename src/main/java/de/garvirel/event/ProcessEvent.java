/*
 * Passed to ProcessListener callbacks, carrying only the source object given.
 */
package de.garvirel.event;

public class ProcessEvent extends Event
{
   public ProcessEvent(Object source)
   {
      super(source);
   }
}
