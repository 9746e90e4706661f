/*
 * Turns a millisecond estimate into a German phrase in hours and minutes, whole minutes, or
 * seconds, picking the largest unit the value exceeds.
 */
package de.garvirel.event;

public class StatusHelper
{
   /**
    * The tiers are chosen by comparing against 1000*3600, 1000*60 and 1000. A value of 1000 or
    * less yields "unbekannt".
    */
   public static String getEstimatedTimeAsString(float millis)
   {
      StringBuffer sb = new StringBuffer();
      
      if (millis > 1000f * 3600f)
      {
         // Example: 5400000 gives floor(1.5) = 1 hour and a rest of 1800000, which rounds to 30
         // minutes, giving "Ungefähr 1 Stunden und 30 Minuten".
         double hours = Math.floor(millis / (1000f * 3600f));
         double hrest = millis - (1000d * 3600d * hours);
         
         double minutes = Math.round(hrest / (1000d * 60));
   
         sb.append("Ungefähr ");
         sb.append((int) hours);
         sb.append(" Stunden");
         
         // A rest under 30000 ms rounds to 0 minutes. For example, 3610000 ms prints just
         // "Ungefähr 1 Stunden".
         if (minutes > 0)
         {
            sb.append(" und ");
            sb.append((int) minutes);
            sb.append(" Minuten");
         }
      }
      else if (millis > 1000f * 60f)
      {
         // For example, 432000 becomes round(432000/60000) = 7, shown as "Ungefähr 7 Minuten".
         int minutes = Math.round(millis / (1000f * 60f));
         
         sb.append("Ungefähr ");
         sb.append(minutes);
         sb.append(" Minuten");
      }
      else if (millis > 1000f)
      {
         int seconds = Math.round(millis / 1000f);
         
         sb.append("Ungefähr ");
         sb.append(seconds);
         sb.append(" Sekunden");
      }
      else
      {
         sb.append("unbekannt");
      }
      
      return sb.toString();
   }
}
