/*
 * Implements every StatusListener method as a no-op, so a subclass overrides only the status
 * updates it wants to receive.
 */
package de.garvirel.event;

public class StatusAdapter implements StatusListener
{
   @Override
   public void setMaxValue(int maxValue)
   {
   }
   
   @Override
   public void setStatus(String text)
   {
   }

   @Override
   public void setStatus(int value)
   {
   }

   @Override
   public void setEstimatedTime(long millis)
   {
   }

   @Override
   public void setStatusIndeterminate(boolean indeterminate)
   {
   }

   @Override
   public void clearStatus()
   {
   }
}
