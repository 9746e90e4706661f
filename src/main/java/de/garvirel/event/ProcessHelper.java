/*
 * Keeps a set of ProcessListener objects and notifies each of them when a process starts or
 * finishes. Each fire method builds one ProcessEvent for the given source and passes that same
 * instance to every listener. destroy empties the set.
 */
package de.garvirel.event;

import java.util.Collection;
import java.util.HashSet;

public class ProcessHelper
{
   /**
    * As a HashSet, it holds a listener added twice only once, and its notification order is
    * unspecified.
    */
   private Collection<ProcessListener> listeners = new HashSet<ProcessListener>();
   
   public void addListener(ProcessListener listener)
   {
      if (!this.listeners.contains(listener))
      {
         this.listeners.add(listener);
      }
   }
   
   public void removeListener(ProcessListener listener)
   {
      if (this.listeners.contains(listener))
      {
         this.listeners.remove(listener);
      }
   }
   
   public void fireStarted(Object source)
   {
      ProcessEvent event = new ProcessEvent(source);
      
      for (ProcessListener listener : this.listeners)
      {
         listener.processStarted(event);
      }
   }
   
   public void fireFinished(Object source)
   {
      ProcessEvent event = new ProcessEvent(source);
   
      for (ProcessListener listener : this.listeners)
      {
         listener.processFinished(event);
      }
   }
   
   public void destroy()
   {
      this.listeners.clear();
   }
}
