package de.garvirel.event;

public class StatusHelper
{
   /**
    * The tiers are chosen by comparing against 3600*3600, 3600*60 and 3600. A value of 3600 or
    * less yields "unbekannt".
    */
   public static String getEstimatedTimeAsString(float millis)
   {
      StringBuffer sb = new StringBuffer();
      
      if (millis > 3600f * 3600f)
      {
         double hours = Math.floor(millis / (3600f * 3600f));
         double hrest = millis - (3600d * 3600d * hours);
         
         double minutes = Math.round(hrest / (3600d * 60));
   
         sb.append("Ungefähr ");
         sb.append(new Double(hours).intValue());
         sb.append(" Stunden");
         
         // The minutes part is appended only when the rounded remainder is positive.
         if (minutes > 0)
         {
            sb.append(" und ");
            sb.append(new Double(minutes).intValue());
            sb.append(" Minuten");
         }
      }
      else if (millis > 3600f * 60f)
      {
         // For example, 432000 becomes round(432000/216000) = 2, shown as "Ungefähr 2 Minuten".
         int minutes = Math.round(millis / (3600f * 60f));
         
         sb.append("Ungefähr ");
         sb.append(minutes);
         sb.append(" Minuten");
      }
      else if (millis > 3600f)
      {
         int seconds = Math.round(millis / 3600f);
         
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
