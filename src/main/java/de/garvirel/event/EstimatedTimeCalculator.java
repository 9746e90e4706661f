/*
 * Estimates the milliseconds left for a counted job from the time elapsed since its first step.
 * Call setTotal, then next() once per finished step, then getEstimatedTime; reset clears the
 * count, total and start.
 */
package de.garvirel.event;

import java.util.Date;

public class EstimatedTimeCalculator
{
   private int total = 0; 
   private int current = 0;
   private Date startDate = null;
   
   public void reset()
   {
      this.total = 0;
      this.current = 0;
      this.startDate = null;      
   }
   
   public void setTotal(int total)
   {
      this.total = total;
   }
   
   public void next()
   {
      if (this.startDate == null)
      {
         this.startDate = new Date();
      }
      
      this.current++;
   }
   
   public long getEstimatedTime()
   {
      // next() must have run at least once, since it sets startDate. Example: total 200, current
      // 50 gives 25 percent; 10000 ms elapsed gives 400 ms per percent, so 400*75 = 30000 ms.
      float percent = 100f / this.total * this.current;
      
      long startMillis  = this.startDate.getTime();
      long currentMillis = new Date().getTime();
      
      long elapsedMillis = currentMillis - startMillis;
      
      if (percent > 0)
      {
         float millisPerCycle = elapsedMillis / percent;
         float estimatedMillis = millisPerCycle * (100 - percent);
         
         return (long)estimatedMillis;
      }
      else
      {
         return 0;
      }
   }
}
