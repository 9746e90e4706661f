package de.garvirel.event;

/**
 * Event to fire from models to event listeners.
 * 
 */
public class ModelChangeEvent extends Event
{
   /**
    * ModelChangeEvent carries only the source model; it has no payload describing the change.
    */
   public ModelChangeEvent(Object source)
   {
      super(source);
   }
}
