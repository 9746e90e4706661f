/*
 * Receives progress: a maximum, a numeric or text status, remaining milliseconds, indeterminate
 * mode, and clearing.
 */
package de.garvirel.event;

public interface StatusListener
{
   void setMaxValue(int maxValue);
   void setStatus(String text);
   void setStatus(int value);
   void setEstimatedTime(long millis);
   void setStatusIndeterminate(boolean indeterminate);
   void clearStatus();
}
