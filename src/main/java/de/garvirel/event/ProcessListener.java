/*
 * Callbacks for a process's start and finish, each given a ProcessEvent.
 */
package de.garvirel.event;

public interface ProcessListener
{
   public void processStarted(ProcessEvent event);
   public void processFinished(ProcessEvent event);
}
