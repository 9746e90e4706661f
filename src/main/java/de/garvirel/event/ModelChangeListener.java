package de.garvirel.event;

/**
 * Listenerinterface to be implemented if a class wants to be
 * informed for model changes inside a <code>ModelChangeEvent</code>.
 * 
 */
public interface ModelChangeListener
{
   /**
    * The model calls this after it changes.
    */
   void modelChanged(ModelChangeEvent evt);
}
