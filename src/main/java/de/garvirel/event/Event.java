package de.garvirel.event;

/**
 * Event class as base class for all application events.
 * 
 */
public class Event
{
   /**
    * The source may be null because the constructor does not check it.
    */
   private Object _source;
   
   public Event(Object source)
   {
      this._source = source;
   }
   
   public Object getSource()
   {
      return this._source;
   }
}
