/*
 * Implements ProcessListener with empty bodies, so a subclass overrides only what it needs.
 */
package de.garvirel.event;

public class ProcessAdapter implements ProcessListener
{
   @Override
   public void processStarted(ProcessEvent event) { }
   
   @Override
   public void processFinished(ProcessEvent event) { }
}
